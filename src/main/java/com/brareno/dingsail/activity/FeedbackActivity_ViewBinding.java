/*
 * Connects FeedbackActivity's fields to views in its layout and sends taps on the confirm view to
 * onConfirm; unbind undoes both. Each lookup is required, so the constructor must run after the
 * activity's layout is in place. unbind clears the target first, so a second call throws.
 */
package com.brareno.dingsail.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  private View view7f090147;

  /**
   * Uses the window's decor view as the search root, so every bound id must be somewhere in the
   * activity's content.
   */
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mFeedbackContent = Utils.findRequiredViewAsType(source, R.id.feedback_content, "field 'mFeedbackContent'", EditText.class);
    target.mImageCount = Utils.findRequiredViewAsType(source, R.id.image_count, "field 'mImageCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.confirm, "method 'onConfirm'");
    view7f090147 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirm();
      }
    });
  }

  @Override
  public void unbind() {
    FeedbackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mFeedbackContent = null;
    target.mImageCount = null;

    // Removing the listener drops its hold on the activity, which the anonymous class reaches
    // through target.
    view7f090147.setOnClickListener(null);
    view7f090147 = null;
  }
}
