/*
 * Connects a SelfQuestionIndicator's layout to the indicator: it puts views found in source into
 * the target's fields and routes clicks on seven views to its handler methods. unbind later undoes
 * all of this. The constructor looks up each view by id and casts it where the field has a
 * declared type. For every clickable view it also keeps its own reference, so unbind can detach
 * the listener. Each listener is a DebouncingOnClickListener, which ignores further clicks until a
 * re-enable posted to the main thread runs. unbind may run once; a second call finds target null
 * and throws IllegalStateException.
 */
package com.brareno.dingsail.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;
import com.brareno.dingsail.widget.IndicatorView;

public class SelfQuestionIndicator_ViewBinding implements Unbinder {
  private SelfQuestionIndicator target;

  /**
   * This and the six View fields below each hold a clickable view found in the constructor. They
   * exist so unbind can remove the click listeners, including on the two views that have no field
   * on the target.
   */
  private View backView;

  private View finishView;

  private View evaluateView;

  private View topMoreView;

  private View listMoreView;

  private View commentTopView;

  private View closeCommentView;

  /**
   * Every id looked up here must exist in source. The Butter Knife helpers throw
   * IllegalStateException if one is missing or has the wrong type, and they use the quoted
   * description to name the field or method in the message.
   */
  public SelfQuestionIndicator_ViewBinding(final SelfQuestionIndicator target, View source) {
    this.target = target;

    View view;
    // The same local view is reused for each clickable view: find it, cast it into the target
    // field, keep it for unbind, then attach the handler.
    view = Utils.findRequiredView(source, R.id.back, "field 'mBack' and method 'onBack'");
    target.mBack = Utils.castView(view, R.id.back, "field 'mBack'", AppCompatImageButton.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.finish, "field 'mFinish' and method 'onFinish'");
    target.mFinish = Utils.castView(view, R.id.finish, "field 'mFinish'", AppCompatButton.class);
    finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFinish();
      }
    });
    // Views without a click handler are found and cast in one step, so no extra reference is kept
    // for them.
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.dialog_video_recycler, "field 'mRecycler'", RecyclerView.class);
    // The panels are stored as plain View with no cast, so any view type under these ids is
    // accepted.
    target.mPlayerPanel = Utils.findRequiredView(source, R.id.player_panel, "field 'mPlayerPanel'");
    target.mVideoPanel = Utils.findRequiredView(source, R.id.dialog_video_layout, "field 'mVideoPanel'");
    target.mCommentAllPanel = Utils.findRequiredView(source, R.id.comment_all_layout, "field 'mCommentAllPanel'");
    target.mTopTitle = Utils.findRequiredViewAsType(source, R.id.comment_top_title, "field 'mTopTitle'", AppCompatTextView.class);
    target.mTopContent = Utils.findRequiredViewAsType(source, R.id.comment_top_content, "field 'mTopContent'", AppCompatTextView.class);
    target.mEvaluateStar = Utils.findRequiredViewAsType(source, R.id.evaluate_star, "field 'mEvaluateStar'", AppCompatRatingBar.class);
    view = Utils.findRequiredView(source, R.id.evaluate, "field 'mEvaluate' and method 'onEvaluate'");
    target.mEvaluate = Utils.castView(view, R.id.evaluate, "field 'mEvaluate'", AppCompatButton.class);
    evaluateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEvaluate();
      }
    });
    target.mContent = Utils.findRequiredViewAsType(source, R.id.evaluate_content, "field 'mContent'", AppCompatEditText.class);
    target.mContentEnd = Utils.findRequiredViewAsType(source, R.id.evaluate_content_end, "field 'mContentEnd'", AppCompatTextView.class);
    target.mListLable = Utils.findRequiredViewAsType(source, R.id.comment_list_lable, "field 'mListLable'", AppCompatTextView.class);
    target.mListStar = Utils.findRequiredViewAsType(source, R.id.comment_list_star, "field 'mListStar'", AppCompatRatingBar.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.loader_view, "field 'mIndicator'", IndicatorView.class);
    target.mCommentRecycler = Utils.findRequiredViewAsType(source, R.id.comment_list_recycler, "field 'mCommentRecycler'", RecyclerView.class);
    target.mCommentPanel = Utils.findRequiredView(source, R.id.comment_layout, "field 'mCommentPanel'");
    target.mListPanel = Utils.findRequiredView(source, R.id.comment_list_layout, "field 'mListPanel'");
    view = Utils.findRequiredView(source, R.id.comment_top_more, "field 'mTopMore' and method 'onCommentMore'");
    target.mTopMore = Utils.castView(view, R.id.comment_top_more, "field 'mTopMore'", AppCompatButton.class);
    topMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCommentMore();
      }
    });
    view = Utils.findRequiredView(source, R.id.comment_list_more, "field 'mListMore' and method 'onCommentList'");
    target.mListMore = Utils.castView(view, R.id.comment_list_more, "field 'mListMore'", AppCompatButton.class);
    listMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCommentList();
      }
    });
    // comment_top and close are bound only to handlers, not to target fields, so commentTopView
    // and closeCommentView are the only references this binding keeps to them.
    view = Utils.findRequiredView(source, R.id.comment_top, "method 'onCommentTop'");
    commentTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCommentTop();
      }
    });
    view = Utils.findRequiredView(source, R.id.close, "method 'onCloseComment'");
    closeCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseComment();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is cleared before any other work, so a repeated or nested call hits the guard instead
    // of clearing everything twice.
    SelfQuestionIndicator target = this.target;
    if (target == null)  {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Clearing the target's fields drops its references to the view hierarchy once the views are
    // no longer in use.
    target.mBack = null;
    target.mFinish = null;
    target.mRecycler = null;
    target.mPlayerPanel = null;
    target.mVideoPanel = null;
    target.mCommentAllPanel = null;
    target.mTopTitle = null;
    target.mTopContent = null;
    target.mEvaluateStar = null;
    target.mEvaluate = null;
    target.mContent = null;
    target.mContentEnd = null;
    target.mListLable = null;
    target.mListStar = null;
    target.mIndicator = null;
    target.mCommentRecycler = null;
    target.mCommentPanel = null;
    target.mListPanel = null;
    target.mTopMore = null;
    target.mListMore = null;

    // Each listener captured target, so detaching it drops that reference before the view fields
    // themselves are cleared.
    backView.setOnClickListener(null);
    backView = null;
    finishView.setOnClickListener(null);
    finishView = null;
    evaluateView.setOnClickListener(null);
    evaluateView = null;
    topMoreView.setOnClickListener(null);
    topMoreView = null;
    listMoreView.setOnClickListener(null);
    listMoreView = null;
    commentTopView.setOnClickListener(null);
    commentTopView = null;
    closeCommentView.setOnClickListener(null);
    closeCommentView = null;
  }
}
