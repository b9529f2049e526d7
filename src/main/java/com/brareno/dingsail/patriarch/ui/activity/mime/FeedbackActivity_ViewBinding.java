/*
 * Binds the feedback screen's views by looking up the list, text box and image counter by id under
 * a root view and storing them in the activity's fields. It also routes taps on the confirm button
 * to onConfirm through a debouncing listener. unbind undoes all of this and can run only once.
 */
package com.brareno.dingsail.patriarch.ui.activity.mime;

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

  private View mConfirmView;

  /**
   * With no root view given, the window's decor view is used, so ids anywhere in the activity's
   * layout are searched.
   */
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mFeedbackContent = Utils.findRequiredViewAsType(source, R.id.feedback_content, "field 'mFeedbackContent'", EditText.class);
    target.mImageCount = Utils.findRequiredViewAsType(source, R.id.image_count, "field 'mImageCount'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.confirm, "method 'onConfirm'");
    mConfirmView = view;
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
    // A second unbind finds the target already nulled and throws instead of silently repeating the
    // teardown.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mFeedbackContent = null;
    target.mImageCount = null;

    // The confirm view is kept in its own field so its listener can be detached here after the
    // activity's fields are gone.
    mConfirmView.setOnClickListener(null);
    mConfirmView = null;
  }
}
