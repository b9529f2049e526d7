/*
 * Binds EyeTestActivity's two result text views and its start button, and clears them again in
 * unbind().
 */
package com.brareno.dingsail.patriarch.ui.activity.mime;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;

public class EyeTestActivity_ViewBinding implements Unbinder {
  private EyeTestActivity target;

  private View eyeTestStartView;

  public EyeTestActivity_ViewBinding(EyeTestActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EyeTestActivity_ViewBinding(final EyeTestActivity target, View source) {
    this.target = target;

    target.mTestLeft = Utils.findRequiredViewAsType(source, R.id.eye_test_left, "field 'mTestLeft'", AppCompatTextView.class);
    target.mTestRight = Utils.findRequiredViewAsType(source, R.id.eye_test_right, "field 'mTestRight'", AppCompatTextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.eye_test_start, "method 'onViewClicked'");
    eyeTestStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The click is forwarded without the view, because the handler takes no arguments.
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    EyeTestActivity target = this.target;
    // Calling unbind() twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTestLeft = null;
    target.mTestRight = null;

    // Detaching the listener drops its reference to the activity.
    eyeTestStartView.setOnClickListener(null);
    eyeTestStartView = null;
  }
}
