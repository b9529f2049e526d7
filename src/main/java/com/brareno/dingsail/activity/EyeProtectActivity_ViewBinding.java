/*
 * Connects EyeProtectActivity's annotated fields and click handlers to the views under a layout
 * root, which is the activity's decor view when the one-argument constructor is used. Each view is
 * looked up by id, cast to the field's type and stored; clickable ones get a listener forwarding
 * to onColorClicked or onViewClicked. References kept for the clickable views let unbind detach
 * those listeners later. unbind also nulls every bound field and may run only once.
 */
package com.brareno.dingsail.activity;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;
import com.brareno.widget.corner.CornerImageButton;

public class EyeProtectActivity_ViewBinding implements Unbinder {
  private EyeProtectActivity target;

  private View colorOneView;

  private View colorTwoView;

  private View colorThreeView;

  private View colorFourView;

  private View testView;

  private View tipsView;

  public EyeProtectActivity_ViewBinding(EyeProtectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * findRequiredView throws IllegalStateException when an id is absent from source, and the
   * description string goes into its message; castView also fails when the view has a different
   * type.
   */
  public EyeProtectActivity_ViewBinding(final EyeProtectActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.eye_color_one, "field 'mColorOne' and method 'onColorClicked'");
    target.mColorOne = Utils.castView(view, R.id.eye_color_one, "field 'mColorOne'", CornerImageButton.class);
    colorOneView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks; doClick forwards the clicked view,
    // and onColorClicked switches on that view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onColorClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.eye_color_two, "field 'mColorTwo' and method 'onColorClicked'");
    target.mColorTwo = Utils.castView(view, R.id.eye_color_two, "field 'mColorTwo'", CornerImageButton.class);
    colorTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onColorClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.eye_color_three, "field 'mColorThree' and method 'onColorClicked'");
    target.mColorThree = Utils.castView(view, R.id.eye_color_three, "field 'mColorThree'", CornerImageButton.class);
    colorThreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onColorClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.eye_color_four, "field 'mColorFour' and method 'onColorClicked'");
    target.mColorFour = Utils.castView(view, R.id.eye_color_four, "field 'mColorFour'", CornerImageButton.class);
    colorFourView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onColorClicked(p0);
      }
    });
    // These views take no click listener, so only the field is set.
    target.mStudyEdit = Utils.findRequiredViewAsType(source, R.id.eye_study_edit, "field 'mStudyEdit'", AppCompatEditText.class);
    target.mRestEdit = Utils.findRequiredViewAsType(source, R.id.eye_rest_edit, "field 'mRestEdit'", AppCompatEditText.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.eye_seekbar, "field 'mSeekBar'", AppCompatSeekBar.class);
    target.mText = Utils.findRequiredViewAsType(source, R.id.eye_custom, "field 'mText'", AppCompatTextView.class);
    target.mTipsTitle = Utils.findRequiredViewAsType(source, R.id.color_tips_title, "field 'mTipsTitle'", AppCompatTextView.class);
    target.mTips = Utils.findRequiredViewAsType(source, R.id.color_tips, "field 'mTips'", AppCompatTextView.class);
    // eye_test and eye_tips have no field; the view is kept only so unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.eye_test, "method 'onViewClicked'");
    testView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.eye_tips, "method 'onViewClicked'");
    tipsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EyeProtectActivity target = this.target;
    // A second unbind throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.mColorOne = null;
    target.mColorTwo = null;
    target.mColorThree = null;
    target.mColorFour = null;
    target.mStudyEdit = null;
    target.mRestEdit = null;
    target.mSeekBar = null;
    target.mText = null;
    target.mTipsTitle = null;
    target.mTips = null;

    // Removing each listener drops the view's reference to the anonymous listener, which captures
    // target.
    colorOneView.setOnClickListener(null);
    colorOneView = null;
    colorTwoView.setOnClickListener(null);
    colorTwoView = null;
    colorThreeView.setOnClickListener(null);
    colorThreeView = null;
    colorFourView.setOnClickListener(null);
    colorFourView = null;
    testView.setOnClickListener(null);
    testView = null;
    tipsView.setOnClickListener(null);
    tipsView = null;
  }
}
