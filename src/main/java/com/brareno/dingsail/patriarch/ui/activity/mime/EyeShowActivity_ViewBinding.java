/*
 * Binds EyeShowActivity's image, texts and eye buttons by resource id, and routes all four
 * direction buttons to its onViewClicked with the tapped view. unbind() reverses the binding. It
 * must be constructed after the layout is set, because every lookup is required.
 */
package com.brareno.dingsail.patriarch.ui.activity.mime;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;

public class EyeShowActivity_ViewBinding implements Unbinder {
  private EyeShowActivity target;

  private View eyeStartUpView;
  private View eyeStartLeftView;
  private View eyeStartDownView;
  private View eyeStartRightView;

  public EyeShowActivity_ViewBinding(EyeShowActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  public EyeShowActivity_ViewBinding(final EyeShowActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or the view has another type.
    target.mShowE = Utils.findRequiredViewAsType(source, R.id.eye_show_e, "field 'mShowE'", AppCompatImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.eye_title, "field 'mTitle'", AppCompatTextView.class);
    target.mCorrectCount = Utils.findRequiredViewAsType(source, R.id.correct_count, "field 'mCorrectCount'", AppCompatTextView.class);
    target.mErrorCount = Utils.findRequiredViewAsType(source, R.id.error_count, "field 'mErrorCount'", AppCompatTextView.class);
    target.mEyeLeft = Utils.findRequiredViewAsType(source, R.id.eye_left, "field 'mEyeLeft'", AppCompatImageButton.class);
    target.mEyeRight = Utils.findRequiredViewAsType(source, R.id.eye_right, "field 'mEyeRight'", AppCompatImageButton.class);
    View view;
    view = Utils.findRequiredView(source, R.id.eye_start_up, "method 'onViewClicked'");
    // The button views are kept so unbind() can remove their listeners.
    eyeStartUpView = view;
    // ButterKnife's debouncing listener ignores a click that arrives before the previous one has
    // been dispatched, so one tap is not scored twice by next().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.eye_start_left, "method 'onViewClicked'");
    eyeStartLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.eye_start_down, "method 'onViewClicked'");
    eyeStartDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.eye_start_right, "method 'onViewClicked'");
    eyeStartRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    EyeShowActivity target = this.target;
    // A second unbind() throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields and detaching the listeners drops the references between the activity and
    // its views.
    target.mShowE = null;
    target.mTitle = null;
    target.mCorrectCount = null;
    target.mErrorCount = null;
    target.mEyeLeft = null;
    target.mEyeRight = null;

    eyeStartUpView.setOnClickListener(null);
    eyeStartUpView = null;
    eyeStartLeftView.setOnClickListener(null);
    eyeStartLeftView = null;
    eyeStartDownView.setOnClickListener(null);
    eyeStartDownView = null;
    eyeStartRightView.setOnClickListener(null);
    eyeStartRightView = null;
  }
}
