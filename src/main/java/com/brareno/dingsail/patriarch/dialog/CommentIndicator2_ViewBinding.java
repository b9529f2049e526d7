/*
 * Connects CommentIndicator2's view fields and click handlers to a layout root. The constructor
 * finds each required id, casts it to the field's type, and, for clickable views, keeps the view
 * and attaches a listener that forwards to the matching target method. unbind reverses this: it
 * clears the target's view fields and the listeners on the kept views, and throws if it is run a
 * second time.
 */
package com.brareno.dingsail.patriarch.dialog;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;
import com.brareno.dingsail.patriarch.weight.PIndicatorView;

/**
 * Set by the constructor and cleared by unbind; a null value marks the bindings as already
 * cleared.
 */
public class CommentIndicator2_ViewBinding implements Unbinder {
  private CommentIndicator2 target;

  /**
   * Clickable views are kept here so that unbind can remove their listeners after the target's
   * fields are nulled; comment_list_more has no target field, so this is its only reference.
   */
  private View commentStarOneView;

  private View commentStarTwoView;

  private View commentStarThreeView;

  private View commentStarFourView;

  private View commentStarFiveView;

  private View evaluateView;

  private View closeView;

  private View commentListMoreView;

  @UiThread
  public CommentIndicator2_ViewBinding(final CommentIndicator2 target, View source) {
    this.target = target;

    target.mContent = Utils.findRequiredViewAsType(source, R.id.evaluate_content, "field 'mContent'", AppCompatEditText.class);
    target.mListTitle = Utils.findRequiredViewAsType(source, R.id.comment_list_title, "field 'mListTitle'", AppCompatTextView.class);
    target.mListContent = Utils.findRequiredViewAsType(source, R.id.comment_list_content, "field 'mListContent'", AppCompatTextView.class);
    target.mListLable = Utils.findRequiredViewAsType(source, R.id.comment_list_lable, "field 'mListLable'", AppCompatTextView.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.loader_view, "field 'mIndicator'", PIndicatorView.class);
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.comment_list_recycler, "field 'mRecycler'", RecyclerView.class);
    target.mCommentPanel = Utils.findRequiredViewAsType(source, R.id.comment_layout, "field 'mCommentPanel'", RelativeLayout.class);
    target.mListPanel = Utils.findRequiredViewAsType(source, R.id.comment_list_layout, "field 'mListPanel'", ConstraintLayout.class);
    // A clickable view is found once as a plain View, so the same object becomes the field, the
    // kept reference and the listener owner.
    View view = Utils.findRequiredView(source, R.id.comment_star_one, "field 'commentStarOne' and method 'onViewClicked'");
    target.commentStarOne = Utils.castView(view, R.id.comment_star_one, "field 'commentStarOne'", AppCompatImageView.class);
    commentStarOneView = view;
    // The debouncing listener ignores rapid repeat clicks, so a double tap does not run the
    // handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view so that onViewClicked(View) can switch on its id to choose the
        // star count.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.comment_star_two, "field 'commentStarTwo' and method 'onViewClicked'");
    target.commentStarTwo = Utils.castView(view, R.id.comment_star_two, "field 'commentStarTwo'", AppCompatImageView.class);
    commentStarTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.comment_star_three, "field 'commentStarThree' and method 'onViewClicked'");
    target.commentStarThree = Utils.castView(view, R.id.comment_star_three, "field 'commentStarThree'", AppCompatImageView.class);
    commentStarThreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.comment_star_four, "field 'commentStarFour' and method 'onViewClicked'");
    target.commentStarFour = Utils.castView(view, R.id.comment_star_four, "field 'commentStarFour'", AppCompatImageView.class);
    commentStarFourView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.comment_star_five, "field 'commentStarFive' and method 'onViewClicked'");
    target.commentStarFive = Utils.castView(view, R.id.comment_star_five, "field 'commentStarFive'", AppCompatImageView.class);
    commentStarFiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.commentStarTitle = Utils.findRequiredViewAsType(source, R.id.comment_star_title, "field 'commentStarTitle'", AppCompatImageView.class);
    view = Utils.findRequiredView(source, R.id.evaluate, "field 'evaluate' and method 'onEvaluate'");
    target.evaluate = Utils.castView(view, R.id.evaluate, "field 'evaluate'", AppCompatButton.class);
    evaluateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The evaluate button either submits or closes, depending on the mode chosen in
        // onActivityCreated.
        target.onEvaluate();
      }
    });
    view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'onViewClicked'");
    target.close = Utils.castView(view, R.id.close, "field 'close'", AppCompatImageView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The close icon calls the no-argument overload, which posts the dismissal, not the star
        // handler that takes a View.
        target.onViewClicked();
      }
    });
    target.evaluateBottomTips = Utils.findRequiredViewAsType(source, R.id.evaluate_bottom_tips, "field 'evaluateBottomTips'", AppCompatTextView.class);
    target.evaluateLable = Utils.findRequiredViewAsType(source, R.id.evaluate_lable, "field 'evaluateLable'", AppCompatTextView.class);
    // Bound only for clicks; the target has no field for this view.
    view = Utils.findRequiredView(source, R.id.comment_list_more, "method 'onCommentList'");
    commentListMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCommentList();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentIndicator2 target = this.target;
    // Reading and clearing target first makes a second unbind fail here instead of nulling fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, target code that reads these fields, such as setStar, sees null; refreshUi
    // checks getView first.
    target.mContent = null;
    target.mListTitle = null;
    target.mListContent = null;
    target.mListLable = null;
    target.mIndicator = null;
    target.mRecycler = null;
    target.mCommentPanel = null;
    target.mListPanel = null;
    target.commentStarOne = null;
    target.commentStarTwo = null;
    target.commentStarThree = null;
    target.commentStarFour = null;
    target.commentStarFive = null;
    target.commentStarTitle = null;
    target.evaluate = null;
    target.close = null;
    target.evaluateBottomTips = null;
    target.evaluateLable = null;

    // Removing the listeners stops the kept views from calling back into the target once it is
    // released.
    commentStarOneView.setOnClickListener(null);
    commentStarOneView = null;
    commentStarTwoView.setOnClickListener(null);
    commentStarTwoView = null;
    commentStarThreeView.setOnClickListener(null);
    commentStarThreeView = null;
    commentStarFourView.setOnClickListener(null);
    commentStarFourView = null;
    commentStarFiveView.setOnClickListener(null);
    commentStarFiveView = null;
    evaluateView.setOnClickListener(null);
    evaluateView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    commentListMoreView.setOnClickListener(null);
    commentListMoreView = null;
  }
}
