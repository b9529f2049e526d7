/*
 * Binds EyeTestActivity's two result labels and routes clicks on the start button to its
 * no-argument onViewClicked, using the decor view as the lookup root. unbind clears the fields and
 * the listener, and throws if called twice.
 */
package com.brareno.dingsail.activity;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;

public class EyeTestActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a null value means the bindings are already cleared.
   */
  private EyeTestActivity target;

  /**
   * Kept so unbind can detach the start button's listener.
   */
  private View startView;

  public EyeTestActivity_ViewBinding(EyeTestActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EyeTestActivity_ViewBinding(final EyeTestActivity target, View source) {
    this.target = target;

    target.mTestLeft = Utils.findRequiredViewAsType(source, R.id.eye_test_left, "field 'mTestLeft'", AppCompatTextView.class);
    target.mTestRight = Utils.findRequiredViewAsType(source, R.id.eye_test_right, "field 'mTestRight'", AppCompatTextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.eye_test_start, "method 'onViewClicked'");
    startView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is dropped because the target method takes no argument.
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    EyeTestActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTestLeft = null;
    target.mTestRight = null;

    startView.setOnClickListener(null);
    startView = null;
  }
}
