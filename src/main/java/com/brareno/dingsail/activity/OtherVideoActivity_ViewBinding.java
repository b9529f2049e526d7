/*
 * Connects OtherVideoActivity's views and click handlers by view id. The constructor looks up each
 * required view, stores it on the activity's fields and attaches a DebouncingOnClickListener that
 * forwards to the matching handler, and unbind undoes all of this. A missing or wrongly typed view
 * makes the constructor throw, using the description strings given with each lookup.
 */
package com.brareno.dingsail.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;
import com.brareno.dingsail.widget.LikeContainer;
import com.brareno.dingsail.widget.ShadowView;

public class OtherVideoActivity_ViewBinding implements Unbinder {
  private OtherVideoActivity target;

  /**
   * The clicked views are held here as well, so unbind can clear their listeners after nulling the
   * activity's fields; the share view is held only here.
   */
  private View mLeaveWordView;

  private View mCommentClickView;

  private View mShowMediaView;

  private View mLikeClickView;

  private View mBackView;

  private View mShareClickView;

  public OtherVideoActivity_ViewBinding(OtherVideoActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public OtherVideoActivity_ViewBinding(final OtherVideoActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.leave_word, "field 'mShareView' and method 'onLeaveWord'");
    target.mShareView = Utils.castView(view, R.id.leave_word, "field 'mShareView'", ShadowView.class);
    mLeaveWordView = view;
    // Debouncing drops rapid repeat clicks before they reach the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLeaveWord();
      }
    });
    view = Utils.findRequiredView(source, R.id.comment, "field 'mCommentView' and method 'onCommtent'");
    target.mCommentView = Utils.castView(view, R.id.comment, "field 'mCommentView'", ShadowView.class);
    mCommentClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCommtent();
      }
    });
    target.mShareTxt = Utils.findRequiredViewAsType(source, R.id.leave_word_txt, "field 'mShareTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.show_media, "field 'mMedia' and method 'onShowMedia'");
    target.mMedia = view;
    mShowMediaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowMedia();
      }
    });
    target.mLikeContainer = Utils.findRequiredViewAsType(source, R.id.like_container, "field 'mLikeContainer'", LikeContainer.class);
    view = Utils.findRequiredView(source, R.id.like, "field 'mLike' and method 'onLikeOrUnlike'");
    target.mLike = view;
    mLikeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view, since onLikeOrUnlike reads its selected state.
        target.onLikeOrUnlike(p0);
      }
    });
    target.mPlayerPanel = Utils.findRequiredView(source, R.id.player_panel, "field 'mPlayerPanel'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.back, "field 'mBack' and method 'onViewClicked'");
    target.mBack = view;
    mBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // Share is bound only as a click target and has no activity field.
    view = Utils.findRequiredView(source, R.id.share, "method 'onShare'");
    mShareClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShare();
      }
    });
  }

  @Override
  public void unbind() {
    OtherVideoActivity target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mShareView = null;
    target.mCommentView = null;
    target.mShareTxt = null;
    target.mMedia = null;
    target.mLikeContainer = null;
    target.mLike = null;
    target.mPlayerPanel = null;
    target.mRecyclerView = null;
    target.mBack = null;

    // Clearing the listeners stops the views from holding references that reach the activity.
    mLeaveWordView.setOnClickListener(null);
    mLeaveWordView = null;
    mCommentClickView.setOnClickListener(null);
    mCommentClickView = null;
    mShowMediaView.setOnClickListener(null);
    mShowMediaView = null;
    mLikeClickView.setOnClickListener(null);
    mLikeClickView = null;
    mBackView.setOnClickListener(null);
    mBackView = null;
    mShareClickView.setOnClickListener(null);
    mShareClickView = null;
  }
}
