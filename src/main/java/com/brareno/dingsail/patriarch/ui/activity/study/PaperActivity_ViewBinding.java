/*
 * Generated ButterKnife binder for PaperActivity. It looks up the title and the list by id and
 * routes clicks on the back view to onBackPressed. unbind clears the fields and the listener, and
 * throws if it is called twice.
 */
package com.brareno.dingsail.patriarch.ui.activity.study;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;

public class PaperActivity_ViewBinding implements Unbinder {
  private PaperActivity target;

  private View backView;

  /**
   * Uses the decor view as the lookup root, so the layout must already be set.
   */
  public PaperActivity_ViewBinding(PaperActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Fails with an exception naming the field when an id is missing or the view has the wrong type.
   */
  public PaperActivity_ViewBinding(final PaperActivity target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.paper_title, "field 'mTitle'", AppCompatTextView.class);
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.paper_recycler, "field 'mRecycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onBackPressed'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
  }

  /**
   * Detaches the listener as well as the fields, because the listener captures the activity.
   */
  @Override
  public void unbind() {
    PaperActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mRecycler = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
