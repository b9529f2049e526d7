/*
 * Binds EyeResultActivity's four fields from a layout root and routes clicks on eye_result and
 * eye_result_finish to onViewClicked through debouncing listeners. unbind may run only once; it
 * nulls the fields and removes both listeners through the kept view references.
 */
package com.brareno.dingsail.activity;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;

public class EyeResultActivity_ViewBinding implements Unbinder {
  private EyeResultActivity target;

  private View finishView;

  private View resultView;

  public EyeResultActivity_ViewBinding(EyeResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The two clickable views are found with findRequiredView, which throws if the id is absent, and
   * then cast to their field types; the two text-only fields use findRequiredViewAsType.
   */
  public EyeResultActivity_ViewBinding(final EyeResultActivity target, View source) {
    this.target = target;

    View view;
    target.mResultLeft = Utils.findRequiredViewAsType(source, R.id.eye_result_left, "field 'mResultLeft'", AppCompatTextView.class);
    target.mResultRight = Utils.findRequiredViewAsType(source, R.id.eye_result_right, "field 'mResultRight'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.eye_result_finish, "field 'mResultFinish' and method 'onViewClicked'");
    target.mResultFinish = Utils.castView(view, R.id.eye_result_finish, "field 'mResultFinish'", AppCompatTextView.class);
    finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.eye_result, "field 'mResult' and method 'onViewClicked'");
    target.mResult = Utils.castView(view, R.id.eye_result, "field 'mResult'", AppCompatButton.class);
    resultView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EyeResultActivity target = this.target;
    // Calling unbind twice throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mResultLeft = null;
    target.mResultRight = null;
    target.mResultFinish = null;
    target.mResult = null;

    // Detaching the listeners drops the views' references to the anonymous listeners that capture
    // target.
    finishView.setOnClickListener(null);
    finishView = null;
    resultView.setOnClickListener(null);
    resultView = null;
  }
}
