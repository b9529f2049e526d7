/*
 * Binds a VideoQuestionIndicator to its layout. The constructor looks up each required view under
 * the given root and stores typed references in the target's fields. It also attaches debounced
 * click listeners that forward to the target's handler methods. unbind reverses this by nulling
 * those fields and removing every listener it set. The constructor needs the layout to exist
 * already, and unbind may run only once per instance, because a second call throws.
 */
package com.brareno.dingsail.dialog;

import android.view.View;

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

public class VideoQuestionIndicator_ViewBinding implements Unbinder {
  /**
   * Held so unbind can reach the target's fields. It is set to null at the start of unbind, which
   * is what makes a second call detectable.
   */
  private VideoQuestionIndicator target;

  /**
   * This and the following View fields keep each clickable view so unbind can detach its listener
   * without looking the view up again.
   */
  private View backView;

  private View finishView;

  private View evaluateView;

  private View commentTopMoreView;

  private View commentListMoreView;

  private View commentTopView;

  private View closeView;

  /**
   * Each lookup is independent of the others. castView also throws, naming the field, when a view
   * is not of the expected type.
   */
  public VideoQuestionIndicator_ViewBinding(final VideoQuestionIndicator target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from source, so a layout lacking any of these
    // ids fails here instead of leaving a null field. The quoted text names the field and method
    // in that error.
    view = Utils.findRequiredView(source, R.id.back, "field 'mBack' and method 'onBack'");
    target.mBack = Utils.castView(view, R.id.back, "field 'mBack'", AppCompatImageButton.class);
    backView = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
    // thread, so a quick double tap does not call onBack twice.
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
    // Views bound only to fields, with no click handler, get no View field here, because unbind
    // only has to clear the target's reference to them.
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.dialog_video_recycler, "field 'mRecycler'", RecyclerView.class);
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
    commentTopMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCommentMore();
      }
    });
    view = Utils.findRequiredView(source, R.id.comment_list_more, "field 'mListMore' and method 'onCommentList'");
    target.mListMore = Utils.castView(view, R.id.comment_list_more, "field 'mListMore'", AppCompatButton.class);
    commentListMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCommentList();
      }
    });
    // comment_top and close are bound to methods only, so the target gets no field for them. Only
    // the local View fields hold them, for unbind.
    view = Utils.findRequiredView(source, R.id.comment_top, "method 'onCommentTop'");
    commentTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCommentTop();
      }
    });
    view = Utils.findRequiredView(source, R.id.close, "method 'onCloseComment'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseComment();
      }
    });
  }

  @Override
  public void unbind() {
    VideoQuestionIndicator target = this.target;
    // Because target is cleared first, a repeated unbind hits this check and throws instead of
    // touching fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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

    // Removing the listeners drops the anonymous classes' references to target, so the views no
    // longer hold it and later clicks do nothing.
    backView.setOnClickListener(null);
    backView = null;
    finishView.setOnClickListener(null);
    finishView = null;
    evaluateView.setOnClickListener(null);
    evaluateView = null;
    commentTopMoreView.setOnClickListener(null);
    commentTopMoreView = null;
    commentListMoreView.setOnClickListener(null);
    commentListMoreView = null;
    commentTopView.setOnClickListener(null);
    commentTopView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
