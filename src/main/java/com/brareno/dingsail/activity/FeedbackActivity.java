/*
 * Collects a feedback text of 10 to 100 characters and up to four images, and sends them through
 * FeedbackPresenter. Images are picked in ImageSelectorActivity after the storage-read permission
 * is granted and kept in mImageSelectItems. The adapter mirrors that list, with an add tile at the
 * end while fewer than four are held. A ResultIndicator covers the upload. On success the screen
 * finishes when that indicator is dismissed; a failure shows a message unless App reports a login
 * expiry.
 */
package com.brareno.dingsail.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brareno.app.BaseDialog;
import com.brareno.app.butterknife.ButterKnifeActivity;
import com.brareno.dingsail.App;
import com.brareno.dingsail.R;
import com.brareno.dingsail.bar.BackBar;
import com.brareno.dingsail.dialog.ResultIndicator;
import com.brareno.dingsail.item.ImageAddItem;
import com.brareno.dingsail.item.ImageSelectItem;
import com.brareno.dingsail.item.RecyclerAdapter;
import com.brareno.dingsail.manager.AnalysisManager;
import com.brareno.dingsail.mvp.net.ApiError;
import com.brareno.dingsail.mvp.presenter.FeedbackPresenter;
import com.brareno.dingsail.mvp.view.FeedbackView;
import com.brareno.permissions.AfterPermissionGranted;
import com.brareno.permissions.EasyPermissions;
import com.brareno.util.$;

import java.io.File;
import java.util.ArrayList;

public class FeedbackActivity extends ButterKnifeActivity implements ImageSelectItem.OnImageDeleteListener, ImageAddItem.OnImageAddListener, FeedbackView {
    public static void start(Context context) {
        context.startActivity(new Intent(context, FeedbackActivity.class));
    }

    private static final String[] PERMISSION_SELECTOR = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * This code and REQUEST_SELECTOR keep the permission request apart from the picker result.
     */
    private static final int REQUEST_PERMISSION_SELECTOR = 0x00aa_00;
    private static final int REQUEST_SELECTOR = 0x00ee_00;

    @BindView(R.id.recycler_view) protected RecyclerView mRecyclerView;
    @BindView(R.id.feedback_content) protected EditText mFeedbackContent;
    @BindView(R.id.image_count) protected TextView mImageCount;
    /**
     * Rebuilt from mImageSelectItems on every change, so that list is the source of truth.
     */
    private final RecyclerAdapter mAdapter = new RecyclerAdapter();
    private final ImageAddItem mImageAddItem = new ImageAddItem(this);
    private final ArrayList<ImageSelectItem> mImageSelectItems = new ArrayList<>();
    private FeedbackPresenter mPresenter;
    /**
     * Set only on success, and read when the indicator is dismissed.
     */
    private boolean mShouldFinish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showBar(BackBar.create(R.string.feedback, this::onBackPressed));
        mRecyclerView.setAdapter(mAdapter);
        adjustRecyclerView();
        mPresenter = new FeedbackPresenter(this);
    }

    @Override
    protected void onDialogDismiss(BaseDialog dialog) {
        super.onDialogDismiss(dialog);
        // Finishing waits until the success indicator closes, so the message is seen; other
        // dialogs, or a failed send, leave the screen open.
        if (ResultIndicator.TAG.equals(dialog.getTag()) && mShouldFinish) {
            finish();
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_feedback;
    }

    /**
     * Puts the selected images at positions 0 to n-1, then the add tile if n is below 4. Example:
     * with 4 images there is no add tile and the counter shows 4.
     */
    private void adjustRecyclerView() {
        mAdapter.getItems().clear();
        mAdapter.getItems().addAll(mImageSelectItems);
        if (mImageSelectItems.size() < 4)
            mAdapter.getItems().add(mImageAddItem);
        mAdapter.notifyDataSetChanged();
        mImageCount.setText(getString(R.string.fmt_feedback_image_count, mImageSelectItems.size()));
    }

    @Override
    public void onImageDelete(ImageSelectItem view, int position) {
        // The position indexes mImageSelectItems directly. This holds because rebuilding puts the
        // selected images first and the add tile last.
        mImageSelectItems.remove(position);
        adjustRecyclerView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with end() in onPause, so the page is timed only while it is in the foreground.
        AnalysisManager.getInstance().begin(AnalysisManager.Page.FEEDBACK);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalysisManager.getInstance().end(AnalysisManager.Page.FEEDBACK);
    }

    @Override
    @AfterPermissionGranted(REQUEST_PERMISSION_SELECTOR)
    public void onImageAdd() {
        if (EasyPermissions.hasPermissions(this, PERMISSION_SELECTOR)) {
            startActivityForResult(ImageSelectorActivity.createIntent(this, true), REQUEST_SELECTOR);
        } else {
            EasyPermissions.requestPermissions(this, REQUEST_PERMISSION_SELECTOR, PERMISSION_SELECTOR);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(REQUEST_PERMISSION_SELECTOR, permissions, grantResults, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other request codes and empty results are ignored.
        if (requestCode == REQUEST_SELECTOR && resultCode == RESULT_OK && data != null) {
            String file = ImageSelectorActivity.getData(data);
            if ($.fileExists(file)) {
                // A path already in the list returns early, so the same image is never added
                // twice.
                for (ImageSelectItem each : mImageSelectItems)
                    if (file.equals(each.getFile()))
                        return;
                mImageSelectItems.add(new ImageSelectItem(file, this));
                adjustRecyclerView();
            }
        }
    }

    @OnClick(R.id.feedback_confirm)
    protected void onConfirm() {
        //最多不超过100个字，最少不少于10个字
        String content = mFeedbackContent.getText().toString().trim();
        // The length is measured after trimming. Example: 9 letters padded with spaces are still
        // rejected.
        if (content.length() < 10 || content.length() > 100) {
            showToast(R.string.feedback_check);
            return;
        }
        ArrayList<File> arrayList = new ArrayList<>();
        for (ImageSelectItem each : mImageSelectItems)
            arrayList.add(new File(each.getFile()));
        // With no images, the text-only overload is used.
        if (arrayList.isEmpty()) {
            ResultIndicator.show(this);
            mPresenter.feedback(content);
        } else {
            File[] files = new File[arrayList.size()];
            arrayList.toArray(files);
            ResultIndicator.show(this);
            mPresenter.feedback(mFeedbackContent.getText().toString().trim(), files);
        }
    }

    @Override
    public void responseFeedback() {
        // Shows success; finishing is left to onDialogDismiss once this indicator closes.
        ResultIndicator.hide(this, true, R.string.feedback_success);
        mShouldFinish = true;
    }

    @Override
    public void responseFeedbackFailure(Throwable error) {
        // Errors that are not ApiError get the generic server message. An ApiError shows its own
        // message, unless checkLoginExpired returns true, in which case nothing is shown here.
        if (!(error instanceof ApiError)) {
            ResultIndicator.hide(this, false, getString(R.string.server_error));
        } else if (!App.shared().checkLoginExpired(error)) {
            ResultIndicator.hide(this, false, error.getMessage());
        }
    }
}
