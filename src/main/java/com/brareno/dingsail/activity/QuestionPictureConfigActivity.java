/*
 * Shows a captured picture full screen, lets the user rotate it and pick a region, and returns
 * that region to the caller as a JPEG file path plus a status code. Callers build the launch
 * intent with createIntent and read the reply with getData and getStatus, which share this class's
 * private extra keys. The bitmap decoded in onCreate stays in mContent until onDestroy recycles
 * it. The two marker views act as a pair in which at most one is selected, and that state decides
 * the status sent on confirm.
 */
package com.brareno.dingsail.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.brareno.app.butterknife.ButterKnifeActivity;
import com.brareno.dingsail.App;
import com.brareno.dingsail.R;
import com.brareno.dingsail.widget.SelectBoundsImageView;
import com.brareno.util.$;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class QuestionPictureConfigActivity extends ButterKnifeActivity {
    private static final String KEY_SUBJECT = "key-subject";
    private static final String KEY_IMAGE = "key-image";

    /**
     * Reply extras: KEY_DATA carries the saved file's absolute path and KEY_STATUS the marker code
     * chosen in onConfirm.
     */
    private static final String KEY_DATA = "key-data";
    private static final String KEY_STATUS = "key-status";

    @BindView(R.id.content)
    SelectBoundsImageView mImageContent;

    @BindView(R.id.error_question)
    View mErrorQuestion;

    @BindView(R.id.i_cant)
    View mICant;

    private Bitmap mContent;

    public static Intent createIntent(Context context, String image, String subject) {
        return new Intent(context, QuestionPictureConfigActivity.class)
                .putExtra(KEY_SUBJECT, subject)
                .putExtra(KEY_IMAGE, image);
    }

    public static String getData(Intent intent) {
        return intent.getStringExtra(KEY_DATA);
    }

    /**
     * Yields 0 when the reply has no status extra, the same value onConfirm sends when the
     * error-question marker is selected.
     */
    public static int getStatus(Intent intent) {
        return intent.getIntExtra(KEY_STATUS, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hides the navigation and status bars; the sticky immersive flag only exists from KitKat
        // on, hence the version check.
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.systemUiVisibility |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        attrs.systemUiVisibility |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            attrs.systemUiVisibility |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        getWindow().setAttributes(attrs);

        String image = getIntent().getStringExtra(KEY_IMAGE);
        if (image == null) {
            finish();
        }

        // decodeFile returns null when the path cannot be decoded, for example when the file is
        // missing.
        mContent = BitmapFactory.decodeFile(image);
        if (mContent == null) {
            finish();
        }

        mImageContent.setImageBitmap(mContent);
    }

    @Override
    @OnClick(R.id.cancel)
    public void onBackPressed() {
        // Both the cancel button and system back report RESULT_OK with a null data intent, so
        // callers get no path in that case.
        setResult(RESULT_OK, null);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Frees the picture's pixel memory; the null check covers a decode that failed.
        if (mContent != null) {
            mContent.recycle();
            mContent = null;
        }
    }

    @OnClick(R.id.confirm)
    void onConfirm() {
        // A null selection only shows a toast and leaves the screen open.
        Bitmap bitmap = mImageContent.getSelectBitmap();
        if (bitmap == null) {
            showToast("没有选择到内容");
        } else {
            File imageCache = App.shared().getImageCache();
            $.deleteDir(imageCache, false);
            // Names the file from the current time in milliseconds, giving a name of the form
            // <millis>_search.jpg.
            File out = new File(imageCache, System.currentTimeMillis() + "_search.jpg");
            try {
                // Stops early when the file is absent and cannot be created.
                if (!out.exists() && !out.createNewFile()) {
                    showToast("压缩失败");
                    return;
                }

                FileOutputStream stream = new FileOutputStream(out);
                boolean compressed;
                // Closing in finally releases the stream even if compress throws; quality 100 is
                // the highest JPEG setting.
                try {
                    compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                } finally {
                    stream.close();
                }
                if (compressed) {
                    Intent data = new Intent();
                    data.putExtra(KEY_DATA, out.getAbsolutePath());
                    // Status is 0 if the error-question marker is selected, else 2 if the i-cant
                    // marker is selected, else -1. onClick keeps at most one of them selected, so
                    // the order of the checks never hides a second choice.
                    data.putExtra(KEY_STATUS,
                            mErrorQuestion.isSelected()
                                    ? 0
                                    : mICant.isSelected() ? 2 : -1);
                    setResult(RESULT_OK, data);
                    finish();
                } else {
                    showToast("压缩失败");
                }
            } catch (IOException ignored) {
                showToast("出错了");
            }
        }
    }

    @OnClick(R.id.rotation_image)
    void onRotationImage() {
        // Each tap asks the view to rotate its image by 90 degrees.
        mImageContent.setRotationImageBy(90);
    }

    @OnClick(R.id.take_again)
    void onTakeAgain() {
        // Closes without calling setResult, so the caller receives the default cancelled result.
        finish();
    }
    @OnClick({R.id.error_question, R.id.i_cant})
    void onClick(View view) {
        // Selecting one marker clears the other; clicking a marker that is already selected just
        // clears it. Example: error-question is selected and i-cant is clicked, so i-cant is
        // unselected, error-question is cleared, and then i-cant becomes selected.
        if (!view.isSelected()) {
            if (view == mErrorQuestion) {
                mICant.setSelected(false);
            } else {
                mErrorQuestion.setSelected(false);
            }
        }
        view.setSelected(!view.isSelected());
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_question_picture_config;
    }
}
