/*
 * Wires EyeShowActivity's bound fields and its four direction buttons to views in the layout, in
 * ButterKnife's binding form. The constructor looks up each required view by id and fails if one
 * is missing or has the wrong type. Each button gets a debouncing listener that passes the clicked
 * view to onViewClicked, which tells the buttons apart by id. unbind reverses all of this, and it
 * can run only once.
 */
package com.brareno.dingsail.activity;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;

public class EyeShowActivity_ViewBinding implements Unbinder {
  /**
   * Kept only for unbind, which nulls it, so a second unbind throws.
   */
  private EyeShowActivity target;

  /**
   * The button views are kept so unbind can remove their listeners.
   */
  private View upView;
  private View leftView;
  private View downView;
  private View rightView;

  public EyeShowActivity_ViewBinding(EyeShowActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public EyeShowActivity_ViewBinding(final EyeShowActivity target, View source) {
    this.target = target;

    // The description string names the field in the error raised when the view is missing or has
    // another type.
    target.mShowE = Utils.findRequiredViewAsType(source, R.id.eye_show_e, "field 'mShowE'", AppCompatImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.eye_title, "field 'mTitle'", AppCompatTextView.class);
    target.mCorrectCount = Utils.findRequiredViewAsType(source, R.id.correct_count, "field 'mCorrectCount'", AppCompatTextView.class);
    target.mErrorCount = Utils.findRequiredViewAsType(source, R.id.error_count, "field 'mErrorCount'", AppCompatTextView.class);
    target.mEyeLeft = Utils.findRequiredViewAsType(source, R.id.eye_left, "field 'mEyeLeft'", AppCompatImageButton.class);
    target.mEyeRight = Utils.findRequiredViewAsType(source, R.id.eye_right, "field 'mEyeRight'", AppCompatImageButton.class);
    View view;
    view = Utils.findRequiredView(source, R.id.eye_start_up, "method 'onViewClicked'");
    upView = view;
    // The debouncing listener ignores rapid repeat taps, so one tap scores only one answer.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.eye_start_left, "method 'onViewClicked'");
    leftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.eye_start_down, "method 'onViewClicked'");
    downView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.eye_start_right, "method 'onViewClicked'");
    rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copies the field to a local so the activity fields can still be cleared after this.target is
    // set to null.
    EyeShowActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mShowE = null;
    target.mTitle = null;
    target.mCorrectCount = null;
    target.mErrorCount = null;
    target.mEyeLeft = null;
    target.mEyeRight = null;

    // Removing the listeners drops their references to the activity.
    upView.setOnClickListener(null);
    upView = null;
    leftView.setOnClickListener(null);
    leftView = null;
    downView.setOnClickListener(null);
    downView = null;
    rightView.setOnClickListener(null);
    rightView = null;
  }
}
