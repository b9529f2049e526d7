/*
 * Binds the loading screen's views to SearchQuestionLoadingActivity fields and routes debounced
 * clicks on the result_need button to onViewClicked. Every id must exist under the source view, or
 * construction throws. unbind nulls the fields and detaches the listener, and may run only once.
 */
package com.brareno.dingsail.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;

public class SearchQuestionLoadingActivity_ViewBinding implements Unbinder {

  /**
   * Null after unbind, which is how a second unbind call is detected.
   */
  private SearchQuestionLoadingActivity target;

  /**
   * Kept so unbind can remove the click listener.
   */
  private View resultNeedView;

  @UiThread
  public SearchQuestionLoadingActivity_ViewBinding(SearchQuestionLoadingActivity target) {
    // Searches from the window's decor view, so all ids must be in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchQuestionLoadingActivity_ViewBinding(final SearchQuestionLoadingActivity target,
      View source) {
    this.target = target;

    target.mLoading = Utils.findRequiredView(source, R.id.loading, "field 'mLoading'");
    target.mLoadingLabel = Utils.findRequiredView(source, R.id.loading_label, "field 'mLoadingLabel'");
    target.mError = Utils.findRequiredView(source, R.id.error, "field 'mError'");
    target.mErrorLabel = Utils.findRequiredView(source, R.id.error_label, "field 'mErrorLabel'");
    target.mErrorLabelTwo = Utils.findRequiredView(source, R.id.error_label_two, "field 'mErrorLabelTwo'");
    // One lookup serves both the field and the click handler. castView then throws, with the
    // quoted description, if the view is not an AppCompatButton.
    View view = Utils.findRequiredView(source, R.id.result_need, "field 'mNeed' and method 'onViewClicked'");
    target.mNeed = Utils.castView(view, R.id.result_need, "field 'mNeed'", AppCompatButton.class);
    resultNeedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchQuestionLoadingActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields so a repeated unbind throws.
    this.target = null;

    target.mLoading = null;
    target.mLoadingLabel = null;
    target.mError = null;
    target.mErrorLabel = null;
    target.mErrorLabelTwo = null;
    target.mNeed = null;

    // Detaching the listener drops its reference to the activity.
    resultNeedView.setOnClickListener(null);
    resultNeedView = null;
  }
}
