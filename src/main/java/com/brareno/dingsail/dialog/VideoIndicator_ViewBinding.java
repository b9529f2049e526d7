/*
 * Links VideoIndicator's fields to the views of its layout and routes six clickable views to its
 * handlers, each through a debouncing listener. unbind clears all eighteen fields and removes all
 * six listeners, and it may run only once.
 */
package com.brareno.dingsail.dialog;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;
import com.brareno.dingsail.widget.IndicatorView;

public class VideoIndicator_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; that null is what makes a second unbind call throw.
   */
  private VideoIndicator target;

  /**
   * This and the following view fields exist only so unbind can remove each click listener later.
   */
  private View viewEvaluate;

  private View viewFinish;

  private View viewCommentTopMore;

  private View viewCommentListMore;

  private View viewClose;

  private View viewCommentTop;

  /**
   * Each required lookup throws if the id is absent from the layout or the view has a different
   * type, and the message names the field or method involved.
   */
  public VideoIndicator_ViewBinding(final VideoIndicator target, View source) {
    this.target = target;

    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.dialog_video_recycler, "field 'mRecycler'", RecyclerView.class);
    target.mPlayerPanel = Utils.findRequiredView(source, R.id.player_panel, "field 'mPlayerPanel'");
    target.mVideoPanel = Utils.findRequiredView(source, R.id.dialog_video_layout, "field 'mVideoPanel'");
    target.mCommentAllPanel = Utils.findRequiredView(source, R.id.comment_all_layout, "field 'mCommentAllPanel'");
    target.mTopTitle = Utils.findRequiredViewAsType(source, R.id.comment_top_title, "field 'mTopTitle'", AppCompatTextView.class);
    target.mTopContent = Utils.findRequiredViewAsType(source, R.id.comment_top_content, "field 'mTopContent'", AppCompatTextView.class);
    target.mEvaluateStar = Utils.findRequiredViewAsType(source, R.id.evaluate_star, "field 'mEvaluateStar'", AppCompatRatingBar.class);
    View view;
    // The evaluate view is stored both as mEvaluate and as the click source for onEvaluate.
    view = Utils.findRequiredView(source, R.id.evaluate, "field 'mEvaluate' and method 'onEvaluate'");
    target.mEvaluate = Utils.castView(view, R.id.evaluate, "field 'mEvaluate'", AppCompatButton.class);
    viewEvaluate = view;
    // Debouncing ignores clicks that arrive together, so one tap calls onEvaluate only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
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
    // comment_top_more is kept as mTopMore and sends clicks to onCommentMore.
    view = Utils.findRequiredView(source, R.id.comment_top_more, "field 'mTopMore' and method 'onCommentMore'");
    target.mTopMore = Utils.castView(view, R.id.comment_top_more, "field 'mTopMore'", AppCompatButton.class);
    viewCommentTopMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        target.onCommentMore();
      }
    });
    // comment_list_more is kept as mListMore and sends clicks to onCommentList.
    view = Utils.findRequiredView(source, R.id.comment_list_more, "field 'mListMore' and method 'onCommentList'");
    target.mListMore = Utils.castView(view, R.id.comment_list_more, "field 'mListMore'", AppCompatButton.class);
    viewCommentListMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        target.onCommentList();
      }
    });
    // finish has no field; it is bound only for clicks, which go to onViewClicked.
    view = Utils.findRequiredView(source, R.id.finish, "method 'onViewClicked'");
    viewFinish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        target.onViewClicked();
      }
    });
    // close is bound only for clicks, which go to onCloseComment.
    view = Utils.findRequiredView(source, R.id.close, "method 'onCloseComment'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        target.onCloseComment();
      }
    });
    // comment_top is a different id from comment_top_more and has its own handler, onCommentTop.
    view = Utils.findRequiredView(source, R.id.comment_top, "method 'onCommentTop'");
    viewCommentTop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        target.onCommentTop();
      }
    });
  }

  /**
   * Reads target into a local before clearing it, so the fields can still be reset after
   * this.target becomes null.
   */
  @Override
  public void unbind() {
    VideoIndicator target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field lets the views be released while the target object lives on.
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

    // Removing each listener drops the views' references to the target; the saved view fields are
    // then cleared too.
    viewEvaluate.setOnClickListener(null);
    viewEvaluate = null;
    viewCommentTopMore.setOnClickListener(null);
    viewCommentTopMore = null;
    viewCommentListMore.setOnClickListener(null);
    viewCommentListMore = null;
    viewFinish.setOnClickListener(null);
    viewFinish = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewCommentTop.setOnClickListener(null);
    viewCommentTop = null;
  }
}
