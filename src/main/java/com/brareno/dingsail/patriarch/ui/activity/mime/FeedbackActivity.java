/*
 * Collects feedback text and up to four images and sends them through FeedbackPresenter.
 * mImageSelectItems is the source list, and adjustRecyclerView rebuilds the adapter from it after
 * each add or delete. Adding an image needs READ_EXTERNAL_STORAGE first, then goes through
 * ImageSelectorActivity and onActivityResult. Submitting shows ResultIndicator, and the presenter
 * callbacks hide it. After success, the screen finishes once that dialog is dismissed.
 */
package com.brareno.dingsail.patriarch.ui.activity.mime;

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
import com.brareno.dingsail.activity.ImageSelectorActivity;
import com.brareno.dingsail.bar.BackBar;
import com.brareno.dingsail.item.ImageAddItem;
import com.brareno.dingsail.item.ImageSelectItem;
import com.brareno.dingsail.item.RecyclerAdapter;
import com.brareno.dingsail.manager.AnalysisManager;
import com.brareno.dingsail.mvp.net.ApiError;
import com.brareno.dingsail.mvp.presenter.FeedbackPresenter;
import com.brareno.dingsail.mvp.view.FeedbackView;
import com.brareno.dingsail.patriarch.dialog.ResultIndicator;
import com.brareno.permissions.AfterPermissionGranted;
import com.brareno.permissions.EasyPermissions;
import com.brareno.util.$;

import java.io.File;
import java.util.ArrayList;

public class FeedbackActivity extends ButterKnifeActivity
    implements ImageSelectItem.OnImageDeleteListener, ImageAddItem.OnImageAddListener,
    FeedbackView {

  @BindView(R.id.recycler_view)
  protected RecyclerView mRecyclerView;
  @BindView(R.id.feedback_content)
  protected EditText mFeedbackContent;
  @BindView(R.id.image_count)
  protected TextView mImageCount;
  private FeedbackPresenter mPresenter;
  /**
   * Set only on success. onDialogDismiss reads it to finish after the success dialog closes.
   */
  private boolean mShouldFinish;

  private final RecyclerAdapter mAdapter;
  private final ImageAddItem mImageAddItem;
  private final ArrayList<ImageSelectItem> mImageSelectItems;
  private static final int REQUEST_PERMISSION_SELECTOR = 0xAA00;

  public static void start(Context context) {
    context.startActivity(new Intent(context, FeedbackActivity.class));
  }

  /**
   * The adapter and item list are built here, so they exist before onCreate attaches the adapter.
   */
  public FeedbackActivity() {
    mAdapter = new RecyclerAdapter();
    mImageAddItem = new ImageAddItem(this);
    mImageSelectItems = new ArrayList<>();
  }

  @Override
  protected int getLayoutResource() {
    return R.layout.activity_feedback_p;
  }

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

    if (ResultIndicator.TAG.equals(dialog.getTag()) && mShouldFinish) finish();
  }

  private void adjustRecyclerView() {
    mAdapter.getItems().clear();
    mAdapter.getItems().addAll(mImageSelectItems);
    // The add tile appears only below four images, so at four the user must delete one to add
    // another.
    if (mImageSelectItems.size() < 4) mAdapter.getItems().add(mImageAddItem);
    mAdapter.notifyDataSetChanged();
    mImageCount.setText(getString(R.string.fmt_feedback_image_count, mImageSelectItems.size()));
  }

  @Override
  public void onImageDelete(ImageSelectItem imageSelectItem, int index) {
    // index matches both the list and the adapter position, because the selected items come first
    // in the adapter.
    mImageSelectItems.remove(index);
    adjustRecyclerView();
  }

  @Override
  protected void onResume() {
    super.onResume();

    AnalysisManager.getInstance().begin(AnalysisManager.Page.FEEDBACK);
  }

  @Override
  protected void onPause() {
    super.onPause();

    AnalysisManager.getInstance().end(AnalysisManager.Page.FEEDBACK);
  }

  private static final String[] PERMISSION_SELECTOR = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};

  @Override
  @AfterPermissionGranted(REQUEST_PERMISSION_SELECTOR)
  public void onImageAdd() {
    if (EasyPermissions.hasPermissions(FeedbackActivity.this, PERMISSION_SELECTOR)) {
      // With the permission held, the selector opens directly. Otherwise the request code ties the
      // later grant to this method through the annotation.
      startActivityForResult(ImageSelectorActivity.createIntent(FeedbackActivity.this, true), REQUEST_SELECTOR);
    } else {
      EasyPermissions.requestPermissions(FeedbackActivity.this, REQUEST_PERMISSION_SELECTOR, PERMISSION_SELECTOR);
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    EasyPermissions.onRequestPermissionsResult(REQUEST_PERMISSION_SELECTOR, permissions, grantResults, this);
  }

  private static final int REQUEST_SELECTOR = 0xee00;

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Ignores other request codes, non-OK results and a null intent.
    if (requestCode == REQUEST_SELECTOR && resultCode == RESULT_OK && data != null) {
      String file = ImageSelectorActivity.getData(data);
      if ($.fileExists(file)) {
        // A path that is already selected is dropped, so a file is never added twice.
        for (ImageSelectItem item : mImageSelectItems) if (file.equals(item.getFile())) return;
        mImageSelectItems.add(new ImageSelectItem(file, this));
        adjustRecyclerView();
      }
    }
  }

  @OnClick(R.id.feedback_confirm)
  protected void onConfirm() {
    String content = mFeedbackContent.getText().toString().trim();
    // The trimmed text must be 5 to 100 characters. For example, "ok" shows the check toast and
    // sends nothing.
    if (content.length() < 5 || content.length() > 100) {
      showToast(R.string.feedback_check);
      return;
    }

    ArrayList<File> files = new ArrayList<>();
    for (ImageSelectItem item : mImageSelectItems) files.add(new File(item.getFile()));
    // Without images, the text-only presenter call is used.
    if (files.isEmpty()) {
      ResultIndicator.show(this);
      mPresenter.feedback(content);
    } else {
      File[] array = new File[files.size()];
      files.toArray(array);
      ResultIndicator.show(this);
      mPresenter.feedback(mFeedbackContent.getText().toString().trim(), array);
    }
  }

  @Override
  public void responseFeedback() {
    ResultIndicator.hide(this, true, R.string.feedback_success);
    mShouldFinish = true;
  }

  @Override
  public void responseFeedbackFailure(Throwable ex) {
    // A failure that is not an ApiError shows the generic server error. An ApiError shows its own
    // message, unless checkLoginExpired returns true; in that case this method shows nothing
    // itself.
    if (!(ex instanceof ApiError)) ResultIndicator.hide(this, false, getString(R.string.server_error));
    else if (!App.shared().checkLoginExpired(ex)) ResultIndicator.hide(this, false, ex.getMessage());
  }
}
