/*
 * Wires a QuestionPictureConfigActivity to its layout by finding the image view and the two marker
 * views by id and storing them in the activity's fields. It also attaches click listeners that
 * forward each of six clickable views to the matching activity method. Each clickable view is kept
 * in a private field so unbind can detach its listener. unbind then nulls every field and may run
 * only once.
 */
package com.brareno.dingsail.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;
import com.brareno.dingsail.widget.SelectBoundsImageView;

public class QuestionPictureConfigActivity_ViewBinding implements Unbinder {
  private QuestionPictureConfigActivity target;

  /**
   * Each of these six view fields exists only so unbind can remove the listener attached in the
   * constructor.
   */
  private View view7f090230;

  private View view7f0902f3;

  private View view7f0900a7;

  private View view7f090147;

  private View view7f09057b;

  private View view7f090658;

  public QuestionPictureConfigActivity_ViewBinding(QuestionPictureConfigActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public QuestionPictureConfigActivity_ViewBinding(final QuestionPictureConfigActivity target,
      View source) {
    this.target = target;

    View view;
    target.mImageContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mImageContent'", SelectBoundsImageView.class);
    // Each marker view is both stored in a field and routed to onClick, which receives the clicked
    // view to tell the two apart.
    view = Utils.findRequiredView(source, R.id.error_question, "field 'mErrorQuestion' and method 'onClick'");
    target.mErrorQuestion = view;
    view7f090230 = view;
    // The library's DebouncingOnClickListener calls doClick and drops rapid repeat clicks, so a
    // double tap does not run a handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.i_cant, "field 'mICant' and method 'onClick'");
    target.mICant = view;
    view7f0902f3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The cancel button calls onBackPressed directly, so it behaves the same as the system back
    // key.
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onBackPressed'");
    view7f0900a7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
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
    view = Utils.findRequiredView(source, R.id.rotation_image, "method 'onRotationImage'");
    view7f09057b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRotationImage();
      }
    });
    view = Utils.findRequiredView(source, R.id.take_again, "method 'onTakeAgain'");
    view7f090658 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTakeAgain();
      }
    });
  }

  @Override
  public void unbind() {
    QuestionPictureConfigActivity target = this.target;
    // Throws on a second call, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageContent = null;
    target.mErrorQuestion = null;
    target.mICant = null;

    // Removing each listener drops the anonymous listener's reference to the activity, and nulling
    // the field releases the view.
    view7f090230.setOnClickListener(null);
    view7f090230 = null;
    view7f0902f3.setOnClickListener(null);
    view7f0902f3 = null;
    view7f0900a7.setOnClickListener(null);
    view7f0900a7 = null;
    view7f090147.setOnClickListener(null);
    view7f090147 = null;
    view7f09057b.setOnClickListener(null);
    view7f09057b = null;
    view7f090658.setOnClickListener(null);
    view7f090658 = null;
  }
}
