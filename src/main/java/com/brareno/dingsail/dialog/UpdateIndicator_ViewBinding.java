/*
 * Links UpdateIndicator's fields to the views of its layout and routes the cancel and confirm
 * clicks to onUpdateLater and onUpdateNow; unbind undoes all of it.
 */
package com.brareno.dingsail.dialog;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;
import com.brareno.widget.mask.MaskButton;

public class UpdateIndicator_ViewBinding implements Unbinder {
  private UpdateIndicator target;

  /**
   * Kept only so unbind can remove the listener later; the same view is also stored in mCancelBtn.
   */
  private View viewCancel;

  private View viewConfirm;

  /**
   * Each lookup throws if the id is missing or the view has the wrong type, with a message naming
   * the field.
   */
  public UpdateIndicator_ViewBinding(final UpdateIndicator target, View source) {
    this.target = target;

    target.mUpdatePanel = Utils.findRequiredView(source, R.id.update_panel, "field 'mUpdatePanel'");
    target.mDownloadPanel = Utils.findRequiredView(source, R.id.download_panel, "field 'mDownloadPanel'");
    target.mResultPanel = Utils.findRequiredView(source, R.id.result_panel, "field 'mResultPanel'");
    View view;
    view = Utils.findRequiredView(source, R.id.cancel, "field 'mCancelBtn' and method 'onUpdateLater'");
    target.mCancelBtn = Utils.castView(view, R.id.cancel, "field 'mCancelBtn'", MaskButton.class);
    viewCancel = view;
    // DebouncingOnClickListener ignores clicks that arrive together, so a double tap cannot call
    // the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        target.onUpdateLater();
      }
    });
    target.mVersionView = Utils.findRequiredViewAsType(source, R.id.version, "field 'mVersionView'", TextView.class);
    target.mDescriptionView = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescriptionView'", TextView.class);
    target.mDownloadProgress = Utils.findRequiredViewAsType(source, R.id.download_progress, "field 'mDownloadProgress'", ProgressBar.class);
    target.mResultMessage = Utils.findRequiredViewAsType(source, R.id.result_message, "field 'mResultMessage'", TextView.class);
    // The confirm view has no field; the clicked view itself is passed to onUpdateNow.
    view = Utils.findRequiredView(source, R.id.confirm, "method 'onUpdateNow'");
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        target.onUpdateNow(p);
      }
    });
  }

  /**
   * May run only once; a second call throws because target is already null.
   */
  @Override
  public void unbind() {
    UpdateIndicator target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUpdatePanel = null;
    target.mDownloadPanel = null;
    target.mResultPanel = null;
    target.mCancelBtn = null;
    target.mVersionView = null;
    target.mDescriptionView = null;
    target.mDownloadProgress = null;
    target.mResultMessage = null;

    // Removing the listeners keeps the views from holding the fragment after unbinding.
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}
