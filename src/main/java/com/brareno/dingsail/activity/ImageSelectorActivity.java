/*
 * Lets the user pick an image from the device's media store, grouped by parent folder, and hands
 * it back to the caller. onCreate queries every image newest first. It builds one folder item per
 * parent directory, plus a leading item that holds every image, and fills the image grid with all
 * of them. A slide-up folder panel is toggled through a one-shot ToggleHelper kept in mHelper,
 * which is non-null only while an animation runs and blocks other toggles and back presses until
 * then. A tapped image either returns its absolute path at once (file mode) or goes to
 * ImageClipActivity, whose result is forwarded.
 */
package com.brareno.dingsail.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brareno.app.BaseItem;
import com.brareno.app.butterknife.ButterKnifeActivity;
import com.brareno.dingsail.R;
import com.brareno.dingsail.bar.BackBar;
import com.brareno.dingsail.item.ImageFolderItem;
import com.brareno.dingsail.item.ImageItem;
import com.brareno.dingsail.item.RecyclerAdapter;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ImageSelectorActivity extends ButterKnifeActivity {

    private static final String KEY_FILE_MODE = "file-mode";
    private static final String KEY_DATA = "data";

    /**
     * Request code linking the startActivityForResult call in onClickImage to the check in
     * onActivityResult.
     */
    private static final int REQUEST_CLIP = 0xff00;

    @BindView(R.id.select_folder)
    Button mAlbumName;
    @BindView(R.id.panel)
    View mPanel;
    @BindView(R.id.dim)
    View mDim;
    @BindView(R.id.folders)
    RecyclerView mFolders;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private RecyclerAdapter mFolderAdapter;
    private RecyclerAdapter mImageAdapter;

    /**
     * Read once from the launching intent; when true, a tapped image's path is returned directly
     * instead of going through clipping.
     */
    private boolean mFileMode;

    /**
     * Non-null only while a panel animation is in flight, and cleared by
     * ToggleHelper.onAnimationEnd; onSelectFolder, onClickFolder and onBackPressed use it as a
     * lock.
     */
    private ToggleHelper mHelper;

    /**
     * Defaults to fileMode false, so picked images go through clipping.
     */
    public static Intent createIntent(Context context) {
        return createIntent(context, false);
    }

    public static Intent createIntent(Context context, boolean fileMode) {
        Intent intent = new Intent(context, ImageSelectorActivity.class);
        intent.putExtra(KEY_FILE_MODE, fileMode);
        return intent;
    }

    /**
     * Delegates to ImageClipActivity.getData, because in clip mode the result this activity
     * returns is the intent ImageClipActivity produced.
     */
    public static String getData(Intent intent) {
        return ImageClipActivity.getData(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showBar(BackBar.create(R.string.picture, this::onBackPressed));

        mFileMode = getIntent().getBooleanExtra(KEY_FILE_MODE, false);

        mFolderAdapter = new RecyclerAdapter();
        mImageAdapter  = new RecyclerAdapter();

        // The catch-all folder is first and starts selected, matching the grid, which initially
        // shows every image.
        ImageFolderItem allFolder = new ImageFolderItem("所有图片");
        mAlbumName.setText(allFolder.getFolderName());
        allFolder.setSelected(true);
        mFolderAdapter.getItems().add(allFolder);

        // Keyed by the parent's absolute path, so two same-named folders in different places get
        // separate items, though both are labelled with the bare name.
        Map<String, ImageFolderItem> map = new HashMap<>();
        ContentResolver resolver = getContentResolver();
        String[] projections = new String[] { MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATE_ADDED, MediaStore.Images.Media.DATA };
        // Sorting by DATE_ADDED descending makes every list built below newest first, and orders
        // the folders by each one's newest image.
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projections, null, null, MediaStore.Images.Media.DATE_ADDED + " desc");
        if (cursor != null) {
            // On an empty cursor moveToFirst fails and isAfterLast is true, so the loop never runs
            // and only the all-images folder is listed.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // Index 2 is the DATA column, following the order of the projection.
                String path = cursor.getString(2);
                File file = new File(path);
                File folder = file.getParentFile();
                ImageFolderItem item = map.get(folder.getAbsolutePath());
                if (item == null) {
                    System.out.println("---> " + folder.getAbsolutePath());
                    item = new ImageFolderItem(folder.getName());
                    map.put(folder.getAbsolutePath(), item);
                    mFolderAdapter.getItems().add(item);
                }
                // Each file goes into its own folder and into the all-images folder, so the latter
                // holds the sum: 3 images in one folder and 2 in another give 5.
                item.getFiles().add(file);
                allFolder.getFiles().add(file);

                mImageAdapter.getItems().add(new ImageItem(file));

                cursor.moveToNext();
            }
            cursor.close();
        }

        mFolders.setAdapter(mFolderAdapter);
        mRecyclerView.setAdapter(mImageAdapter);
    }

    @OnClick(R.id.select_folder)
    protected void onSelectFolder() {
        if (mHelper == null) {
            mHelper = new ToggleHelper(this);
            mHelper.toggle();
        }
    }

    @Override
    public void onBackPressed() {
        if (mHelper != null) {
            return;
        }

        if (mPanel.getVisibility() == View.VISIBLE) {
            mHelper = new ToggleHelper(this);
            mHelper.toggle();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CLIP && resultCode == RESULT_OK) {
            if (data != null && ImageClipActivity.getData(data) != null) {
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    /**
     * Ignored mid-animation. Otherwise it toggles the panel, marks only the tapped folder as
     * selected, and rebuilds the grid from that folder's files with new ImageItem objects.
     */
    public void onClickFolder(ImageFolderItem item) {
        if (mHelper == null) {
            mHelper = new ToggleHelper(this);
            mHelper.toggle();

            for (BaseItem i : mFolderAdapter.getItems()) {
                ((ImageFolderItem) i).setSelected(i == item);
            }
            mFolderAdapter.notifyDataSetChanged();

            mAlbumName.setText(item.getFolderName());

            mImageAdapter.getItems().clear();
            for (File file : item.getFiles()) {
                mImageAdapter.getItems().add(new ImageItem(file));
            }
            mImageAdapter.notifyDataSetChanged();
        }
    }

    public void onClickImage(File file) {
        if (!mFileMode) {
            startActivityForResult(ImageClipActivity.createIntent(this, file), REQUEST_CLIP);
        } else {
            Intent intent = new Intent();
            // The path goes under the "data" key, and the selector finishes without starting the
            // clip screen.
            intent.putExtra(KEY_DATA, file.getAbsolutePath());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_image_selector;
    }

    /**
     * Each instance builds and starts a single AnimatorSet. When that set ends, the instance
     * removes itself from the host's mHelper, so every toggle needs a new helper.
     */
    private static class ToggleHelper implements Animator.AnimatorListener {

        private final ImageSelectorActivity mHost;
        private final AnimatorSet mSet = new AnimatorSet();

        ToggleHelper(ImageSelectorActivity activity) {
            mSet.addListener(this);
            mHost = activity;
        }

        void toggle() {
            // The direction is chosen by the panel's visibility at call time.
            if (mHost.mPanel.getVisibility() == View.VISIBLE) {
                closePanel();
            } else {
                openPanel();
            }
            mSet.start();
        }

        private void openPanel() {
            // The panel is made visible and raised before the set starts so the fade and slide are
            // seen; the list starts offset by its measured height and slides to 0 (e.g. 480 to 0
            // over 250 ms).
            mHost.mPanel.setVisibility(View.VISIBLE);
            mHost.mPanel.bringToFront();

            ObjectAnimator a0 = ObjectAnimator.ofFloat(mHost.mDim, "alpha", 0f, 1f).setDuration(250);
            ObjectAnimator a1 = ObjectAnimator.ofFloat(mHost.mFolders, "translationY", mHost.mFolders.getMeasuredHeight(), 0f).setDuration(250);
            mSet.playTogether(a0, a1);
        }

        private void closePanel() {
            // Closing leaves the panel visible; onAnimationEnd hides it once the slide has
            // finished.
            ObjectAnimator a0 = ObjectAnimator.ofFloat(mHost.mDim, "alpha", 1f, 0f).setDuration(250);
            ObjectAnimator a1 = ObjectAnimator.ofFloat(mHost.mFolders, "translationY", 0f, mHost.mFolders.getMeasuredHeight()).setDuration(250);
            mSet.playTogether(a0, a1);
        }

        @Override
        public void onAnimationStart(Animator animation) {
            // ignore
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            mHost.mHelper = null;

            // A non-zero final offset means a close ran: with a 480 px list the set ends at 480,
            // so the panel is hidden and the grid raised; after opening it ends at 0 and the panel
            // stays.
            if (mHost.mFolders.getTranslationY() != 0) {
                mHost.mPanel.setVisibility(View.INVISIBLE);
                mHost.mRecyclerView.bringToFront();
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            // ignore
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
            // ignore
        }

    }

}
