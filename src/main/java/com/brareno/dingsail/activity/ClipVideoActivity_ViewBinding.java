/*
 * Binds ClipVideoActivity's views by id into its fields and sends taps on the back view to
 * onViewClicked. The constructor fills the fields using ButterKnife's Utils, which fails when a
 * required view is missing or has the wrong type. unbind clears the same fields and the click
 * listener, and may be called only once.
 */
package com.brareno.dingsail.activity;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;
import com.brareno.dingsail.widget.ShadowView;

public class ClipVideoActivity_ViewBinding implements Unbinder {
  private ClipVideoActivity target;

  private View backView;

  public ClipVideoActivity_ViewBinding(ClipVideoActivity target) {
    // Uses the window's decor view as the root to search for ids.
    this(target, target.getWindow().getDecorView());
  }

  public ClipVideoActivity_ViewBinding(final ClipVideoActivity target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", AppCompatTextView.class);
    target.mEncourage = Utils.findRequiredViewAsType(source, R.id.encourage, "field 'mEncourage'", AppCompatTextView.class);
    target.mEncourageLabel = Utils.findRequiredViewAsType(source, R.id.encourage_label, "field 'mEncourageLabel'", AppCompatTextView.class);
    target.mDatetime = Utils.findRequiredViewAsType(source, R.id.datetime, "field 'mDatetime'", AppCompatTextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.comment = Utils.findRequiredViewAsType(source, R.id.clip_comment, "field 'comment'", ShadowView.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.clip_share, "field 'share'", ShadowView.class);
    target.mPlayerPanel = Utils.findRequiredView(source, R.id.player_panel, "field 'mPlayerPanel'");
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks, so one tap finishes the
    // activity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ClipVideoActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mEncourage = null;
    target.mEncourageLabel = null;
    target.mDatetime = null;
    target.mRecyclerView = null;
    target.comment = null;
    target.share = null;
    target.mPlayerPanel = null;

    // Removing the listener stops the back view from keeping the activity reachable.
    backView.setOnClickListener(null);
    backView = null;
  }
}
