/*
 * Connects a CommentIndicator to the views of its inflated layout: the constructor looks up each
 * required view by id, stores it in the target's fields and attaches click listeners, and unbind()
 * reverses all of that. The five star images share one handler, onViewClicked, which receives the
 * clicked view so it can tell them apart, while the evaluate button and the close button each call
 * their own method. The view references kept here exist only so that unbind() can later detach the
 * listeners it added.
 */
package com.brareno.dingsail.patriarch.dialog;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;

public class CommentIndicator_ViewBinding implements Unbinder {
  /**
   * Holds the bound dialog until unbind() clears it; null afterwards marks the binding as already
   * released.
   */
  private CommentIndicator target;

  /**
   * Listener-bearing views are kept separately from the target's fields because unbind() nulls
   * those fields before it detaches the listeners.
   */
  private View starOneView;

  private View starTwoView;

  private View starThreeView;

  private View starFourView;

  private View starFiveView;

  private View evaluateView;

  private View closeView;

  /**
   * Must run after the layout is inflated; a missing id or a view of the wrong class fails here,
   * and the description string names the field or method involved.
   */
  public CommentIndicator_ViewBinding(final CommentIndicator target, View source) {
    this.target = target;

    View starOne = Utils.findRequiredView(source, R.id.comment_star_one, "field 'commentStarOne' and method 'onViewClicked'");
    target.commentStarOne = Utils.castView(starOne, R.id.comment_star_one, "field 'commentStarOne'", AppCompatImageView.class);
    starOneView = starOne;
    // A debounced listener, so several rapid taps collapse into a single onViewClicked call
    // instead of one per tap.
    starOne.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    View starTwo = Utils.findRequiredView(source, R.id.comment_star_two, "field 'commentStarTwo' and method 'onViewClicked'");
    target.commentStarTwo = Utils.castView(starTwo, R.id.comment_star_two, "field 'commentStarTwo'", AppCompatImageView.class);
    starTwoView = starTwo;
    starTwo.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    View starThree = Utils.findRequiredView(source, R.id.comment_star_three, "field 'commentStarThree' and method 'onViewClicked'");
    target.commentStarThree = Utils.castView(starThree, R.id.comment_star_three, "field 'commentStarThree'", AppCompatImageView.class);
    starThreeView = starThree;
    starThree.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    View starFour = Utils.findRequiredView(source, R.id.comment_star_four, "field 'commentStarFour' and method 'onViewClicked'");
    target.commentStarFour = Utils.castView(starFour, R.id.comment_star_four, "field 'commentStarFour'", AppCompatImageView.class);
    starFourView = starFour;
    starFour.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    View starFive = Utils.findRequiredView(source, R.id.comment_star_five, "field 'commentStarFive' and method 'onViewClicked'");
    target.commentStarFive = Utils.castView(starFive, R.id.comment_star_five, "field 'commentStarFive'", AppCompatImageView.class);
    starFiveView = starFive;
    starFive.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These views have no click handling, so they are looked up and cast in one step and no
    // reference is kept for unbind().
    target.commentStarTitle = Utils.findRequiredViewAsType(source, R.id.comment_star_title, "field 'commentStarTitle'", AppCompatImageView.class);
    target.evaluateBottomTips = Utils.findRequiredViewAsType(source, R.id.evaluate_bottom_tips, "field 'evaluateBottomTips'", AppCompatTextView.class);
    target.evaluateContent = Utils.findRequiredViewAsType(source, R.id.evaluate_content, "field 'evaluateContent'", AppCompatEditText.class);
    // Kept as a plain View with no cast, so any widget type can serve as the bottom line.
    target.evaluateBottomLine = Utils.findRequiredView(source, R.id.evaluate_bottom_line, "field 'evaluateBottomLine'");
    target.evaluateLable = Utils.findRequiredViewAsType(source, R.id.evaluate_lable, "field 'evaluateLable'", AppCompatTextView.class);
    // Unlike the stars, this button calls onEvaluate with no arguments, because it does not need
    // to know which view was clicked.
    View evaluate = Utils.findRequiredView(source, R.id.evaluate, "field 'evaluate' and method 'onEvaluate'");
    target.evaluate = Utils.castView(evaluate, R.id.evaluate, "field 'evaluate'", AppCompatButton.class);
    evaluateView = evaluate;
    evaluate.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEvaluate();
      }
    });
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", ConstraintLayout.class);
    View close = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'onClose'");
    target.close = Utils.castView(close, R.id.close, "field 'close'", AppCompatImageButton.class);
    closeView = close;
    close.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
      }
    });
  }

  /**
   * Calling this a second time throws, because target is cleared on the first call.
   */
  @Override
  public void unbind() {
    CommentIndicator target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are reset, so the binding counts as released from this point on.
    this.target = null;

    target.commentStarOne = null;
    target.commentStarTwo = null;
    target.commentStarThree = null;
    target.commentStarFour = null;
    target.commentStarFive = null;
    target.commentStarTitle = null;
    target.evaluateBottomTips = null;
    target.evaluateContent = null;
    target.evaluateBottomLine = null;
    target.evaluateLable = null;
    target.evaluate = null;
    target.contentLayout = null;
    target.close = null;

    // Listeners are removed before the references are dropped, so a tap arriving after unbind()
    // can no longer reach the dialog.
    starOneView.setOnClickListener(null);
    starOneView = null;
    starTwoView.setOnClickListener(null);
    starTwoView = null;
    starThreeView.setOnClickListener(null);
    starThreeView = null;
    starFourView.setOnClickListener(null);
    starFourView = null;
    starFiveView.setOnClickListener(null);
    starFiveView = null;
    evaluateView.setOnClickListener(null);
    evaluateView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
