/*
 * Connects a ClearConversationIndicator to its view. The constructor fills its content panel,
 * result panel, result icon and result message fields from the layout. It wires cancel to
 * dismissAllowingStateLoss and confirm to onConfirm, and unbind undoes all of it.
 */
package com.brareno.dingsail.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;

public class ClearConversationIndicator_ViewBinding implements Unbinder {
  private ClearConversationIndicator target;

  private View view7f0900a7;

  private View view7f090147;

  @UiThread
  public ClearConversationIndicator_ViewBinding(final ClearConversationIndicator target,
      View source) {
    this.target = target;

    View view;
    // Each lookup fails if its id is missing, so the layout must contain all of these views; only
    // result_message is also checked to be a TextView.
    target.mContentPanel = Utils.findRequiredView(source, R.id.content, "field 'mContentPanel'");
    target.mResultPanel = Utils.findRequiredView(source, R.id.result_panel, "field 'mResultPanel'");
    target.mResultIcon = Utils.findRequiredView(source, R.id.result_icon, "field 'mResultIcon'");
    target.mResultMessage = Utils.findRequiredViewAsType(source, R.id.result_message, "field 'mResultMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cancel, "method 'dismissAllowingStateLoss'");
    view7f0900a7 = view;
    // DebouncingOnClickListener drops a click arriving right after another, so quick repeated taps
    // do not each call the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dismissAllowingStateLoss();
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm, "method 'onConfirm'");
    view7f090147 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Kept in a local before the field is cleared, so the target's view fields can still be nulled
    // below.
    ClearConversationIndicator target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentPanel = null;
    target.mResultPanel = null;
    target.mResultIcon = null;
    target.mResultMessage = null;

    // Removing the listeners keeps these buttons from reaching the released indicator.
    view7f0900a7.setOnClickListener(null);
    view7f0900a7 = null;
    view7f090147.setOnClickListener(null);
    view7f090147 = null;
  }
}
