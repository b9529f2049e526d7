/*
 * Shows a dialog announcing a new app version and, once the user confirms, downloads the APK
 * through the system DownloadManager and hands it to the package installer. Three panels (update,
 * download, result) are swapped so that one is visible at a time. The Version comes from the
 * arguments that open() stores. The download needs write-storage permission and a DownloadManager.
 * A RefreshDownloadProgressRunnable polls the download every second and feeds ProgressAnim, which
 * eases the bar toward each polled value. Callers read isNextStep() to learn whether the user
 * postponed (true) or started the update (false).
 */
package com.brareno.dingsail.dialog;

import android.Manifest;
import android.app.DownloadManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.OverScroller;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.brareno.app.butterknife.ButterKnifeDialogFragment;
import com.brareno.dingsail.R;
import com.brareno.dingsail.mvp.modal.Version;
import com.brareno.permissions.AfterPermissionGranted;
import com.brareno.permissions.EasyPermissions;
import com.brareno.util.$;
import com.brareno.widget.mask.MaskButton;

import java.io.File;

/**
 * 检查到最新的版本
 */
public class UpdateIndicator extends ButterKnifeDialogFragment {
    /**
     * Used both as the fragment tag in the FragmentManager and as the arguments key under which
     * the Version is stored.
     */
    public static final String TAG = "update-indicator";
    private static final int REQUEST_WRITE_EXTERNAL_STORAGE = 13107; //写外部存储

    @BindView(R.id.update_panel)
    View mUpdatePanel;
    @BindView(R.id.download_panel)
    View mDownloadPanel;
    @BindView(R.id.result_panel)
    View mResultPanel;
    @BindView(R.id.cancel)
    MaskButton mCancelBtn;
    @BindView(R.id.version)
    TextView mVersionView;
    @BindView(R.id.description)
    TextView mDescriptionView;
    @BindView(R.id.download_progress)
    ProgressBar mDownloadProgress;
    @BindView(R.id.result_message)
    TextView mResultMessage;
    /**
     * Stays null until onActivityCreated reads it from the arguments.
     */
    private Version mVersion = null;
    /**
     * One instance is reused for the whole dialog, and its start() removes any pending run, so no
     * more than one poll loop is queued by it.
     */
    private RefreshDownloadProgressRunnable mRefreshDownloadProgressRunnable = new RefreshDownloadProgressRunnable();
    /**
     * Set once the installer has been launched; onResume then closes the dialog.
     */
    private boolean mDownloadSuccess;
    /**
     * Built lazily by getProgressAnim because its OverScroller needs a Context.
     */
    private ProgressAnim mProgressAnim;
    //是否要下一步
    private boolean mNextStep = true;

    @Override
    protected int getContentView() {
        return R.layout.dialog_update_indicator;
    }

    @Override
    protected void onDidCreateDialog(Bundle savedInstanceState) {
        super.onDidCreateDialog(savedInstanceState);
        //不让点击外部取消
        getDialog().setCanceledOnTouchOutside(false);
        //不让点回退键取消
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true for the back key consumes it, so the dialog cannot be cancelled
                // that way; every other key is left to default handling.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Read back from the arguments, so a dialog that the system recreates still has it.
        mVersion = (Version) requireArguments().getSerializable(TAG);
        mUpdatePanel.setVisibility(View.VISIBLE);
        mDownloadPanel.setVisibility(View.GONE);
        mResultPanel.setVisibility(View.GONE);
        // When isUpdateVersion() is true the cancel button is hidden, and with back and outside
        // touches disabled, confirm is then the only button left.
        mCancelBtn.setVisibility(mVersion.isUpdateVersion() ? View.GONE : View.VISIBLE);
        mVersionView.setText($.nonNullString(mVersion.getVersion()));
        mDescriptionView.setText($.nonNullString(mVersion.getDescription()));
    }

    @OnClick(R.id.cancel)
    protected void onUpdateLater() {
        // True tells the caller, through isNextStep(), to continue after the dialog closes.
        mNextStep = true;
        dismissAllowingStateLoss();
    }

    @OnClick(R.id.confirm)
    protected void onUpdateNow(final View view) {
        mUpdatePanel.setVisibility(View.GONE);
        mDownloadPanel.setVisibility(View.VISIBLE);
        mResultPanel.setVisibility(View.GONE);
        // Cleared before the download starts, so isNextStep() reports false from here on.
        mNextStep = false;
        doUpdate();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets EasyPermissions call doUpdate again when the permission is granted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        // A denial shows the failure panel, because doUpdate is not re-run; the context check
        // skips this once the fragment is detached.
        if (requestCode == REQUEST_WRITE_EXTERNAL_STORAGE && getContext() != null
                && !EasyPermissions.hasPermissions(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            updateFailure();
        }
    }

    public boolean isNextStep() {
        return this.mNextStep;
    }

    /**
     * EasyPermissions re-invokes this method after the request code above is granted, so it must
     * tolerate being entered twice.
     */
    @AfterPermissionGranted(REQUEST_WRITE_EXTERNAL_STORAGE)
    private void doUpdate() {
        if (getContext() == null)
            return;
        // Requests and returns at once; the result arrives later in onRequestPermissionsResult.
        if (!EasyPermissions.hasPermissions(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Ask for one permission

            EasyPermissions.requestPermissions(this,
                    REQUEST_WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            return;
        }
        final DownloadManager manager = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
        // getSystemService may return null, which is handled as a failure.
        if (manager == null) {
            updateFailure();
            return;
        }
        try {
            // A Version with version "1.2" and getAt() "7" gives a file name ending in
            // "-1.2-7.apk" in the public Downloads folder.
            final File outputFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "钉点课堂-" + mVersion.getVersion() + "-" + mVersion.getAt() + ".apk");
            // Removes any file from an earlier download of the same name before a new one is
            // queued.
            $.deleteFile(outputFile);
            // A null URL makes Uri.parse throw, and a scheme other than http or https makes the
            // Request constructor throw; both land in the catch below.
            final DownloadManager.Request request = new DownloadManager.Request(Uri.parse(mVersion.getUrl()));
            request.setMimeType("application/vnd.android.package-archive");
            request.setDestinationUri(Uri.fromFile(outputFile));
            // 通知栏显示
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
            request.setTitle("下载新版本");
            request.setVisibleInDownloadsUi(true);
            //真正开始下载的过程
            final long queueId = manager.enqueue(request);
            // A non-positive id is treated as a failed enqueue.
            if (queueId > 0) {
                mRefreshDownloadProgressRunnable.start(manager, queueId);
            } else {
                updateFailure();
            }
        } catch (Exception e) {
            // Any exception here, for example from a bad URL or unavailable storage, ends in the
            // failure panel.
            updateFailure();
        }
    }

    /**
     * Shows the failure text in the result panel and closes the dialog after 1000 ms;
     * dismissAllowingStateLoss avoids an exception if state was already saved.
     */
    private void updateFailure() {
        mUpdatePanel.setVisibility(View.GONE);
        mDownloadPanel.setVisibility(View.GONE);
        mResultPanel.setVisibility(View.VISIBLE);
        mResultMessage.setText(R.string.update_failure);
        postDelayed(this::dismissAllowingStateLoss, 1000);
    }

    /**
     * Same flow as updateFailure with the cancel text; reached when the download row vanishes or
     * on resume after the installer was opened.
     */
    private void updateCancel() {
        mUpdatePanel.setVisibility(View.GONE);
        mDownloadPanel.setVisibility(View.GONE);
        mResultPanel.setVisibility(View.VISIBLE);
        mResultMessage.setText(R.string.update_cancel);
        postDelayed(this::dismissAllowingStateLoss, 1000);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Once the installer has been started, coming back to this screen closes the dialog.
        if (mDownloadSuccess) {
            updateCancel();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a queued poll so it cannot touch the views after the fragment is destroyed.
        removeAction(mRefreshDownloadProgressRunnable);
    }

    /**
     * Polls one DownloadManager id and reposts itself every 1000 ms until the download succeeds,
     * fails or its row disappears.
     */
    private class RefreshDownloadProgressRunnable implements Runnable {

        private DownloadManager mDownloadManager;
        private long mQueueId;

        void start(DownloadManager downloadManager, long queueId) {
            // Clearing a pending run first keeps repeated start() calls from running two loops.
            removeAction(this);
            mDownloadManager = downloadManager;
            mQueueId = queueId;
            post(this);
            mDownloadProgress.setProgress(0);
        }

        @Override
        public void run() {
            // Restricts the query to the single download this dialog enqueued.
            final DownloadManager.Query query = new DownloadManager.Query().setFilterById(mQueueId);
            Cursor cursor = null;
            try {
                cursor = mDownloadManager.query(query);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        // 已经下载了多少
                        final int loadedBytes = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                        // 一共需要下载多少
                        final int allBytes = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                        //当前下载状态
                        final int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                        //文件保存路径
                        final String path = cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI));
                        // DownloadManager reports a total of -1 until the size is known, so the
                        // bar maximum is only updated from a positive total.
                        if (mDownloadProgress.getMax() != allBytes && allBytes > 0) {
                            mDownloadProgress.setMax(allBytes);
                        }
                        // For example with max 2,000,000 and 500,000 loaded, the bar animates to a
                        // quarter.
                        if (loadedBytes > 0) {
                            getProgressAnim().setProgress(loadedBytes);
                        }
                        if (status == DownloadManager.STATUS_SUCCESSFUL) {
                            //下载完成安装APK
                            Uri uri = Uri.parse(path);
                            // File URIs cannot be handed to another app on newer Android versions,
                            // so a file: path is turned into a content: URI served by the
                            // FileProvider registered under this authority.
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
                                uri = FileProvider.getUriForFile(getContext(), "com.brareno.dingsail.provider", new File(uri.getHost() + uri.getPath()));
                            }
                            // FLAG_GRANT_READ_URI_PERMISSION lets the installer read the content
                            // URI.
                            startActivity(new Intent(Intent.ACTION_VIEW)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                    .setDataAndType(uri, "application/vnd.android.package-archive"));
                            // The loop is not reposted after success, so polling ends here.
                            mDownloadSuccess = true;
                        } else if (status == DownloadManager.STATUS_FAILED) {
                            updateFailure();
                        } else {
                            // Pending, running or paused: check again in one second.
                            postDelayed(this, 1000);
                        }
                    } else {
                        // No row for the id means the download was removed, such as from the
                        // notification.
                        updateCancel();
                    }
                }
            } catch (Exception e) {
                // Covers a missing column from getColumnIndexOrThrow as well as a failed
                // startActivity.
                updateFailure();
            } finally {
                // The cursor is closed on every path, including the exception path.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

    }

    /**
     * Eases the bar from its current value to a new target over 500 ms, using the OverScroller's x
     * coordinate as the progress value and stepping once per animation frame.
     */
    private class ProgressAnim implements Runnable {

        private final OverScroller mScroller = new OverScroller(getContext());

        void setProgress(int progress) {
            // Cancels a pending frame so two animations never run at once.
            UpdateIndicator.this.removeAction(this);
            // With the bar at 100 and a target of 400, it scrolls from 100 by 300 over 500 ms.
            mScroller.startScroll(mDownloadProgress.getProgress(), 0, progress - mDownloadProgress.getProgress(), 0, 500);
            UpdateIndicator.this.post(this);
        }

        @Override
        public void run() {
            // computeScrollOffset returns false once the scroll is finished, which ends the frame
            // chain.
            if (mScroller.computeScrollOffset()) {
                mDownloadProgress.setProgress(mScroller.getCurrX());
                if (!mScroller.isFinished()) {
                    ViewCompat.postOnAnimation(mDownloadProgress, this);
                }
            }
        }
    }

    public ProgressAnim getProgressAnim() {
        if (mProgressAnim == null) {
            mProgressAnim = new ProgressAnim();
        }
        return mProgressAnim;
    }

    /**
     * Shows nothing if a dialog under TAG is already present, so repeated version checks do not
     * stack dialogs.
     */
    public static void open(FragmentManager fm, Version version) {
        final UpdateIndicator indicator = fromFragmentManager(fm, TAG, UpdateIndicator.class);
        if (indicator == null) {
            final UpdateIndicator dialog = new UpdateIndicator();
            final Bundle arguments = new Bundle();
            arguments.putSerializable(TAG, version);
            dialog.setArguments(arguments);
            dialog.show(fm, TAG);
        }
    }
}
