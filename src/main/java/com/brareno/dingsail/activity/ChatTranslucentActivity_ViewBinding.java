/*
 * Binds ChatTranslucentActivity's close view to onBackPressed, on top of the base chat bindings.
 * unbind throws if called twice, detaches the close listener, and then lets the base class clear
 * its own bindings.
 */
package com.brareno.dingsail.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;

public class ChatTranslucentActivity_ViewBinding extends BaseChatActivity_ViewBinding {
  private ChatTranslucentActivity target;

  private View closeView;

  public ChatTranslucentActivity_ViewBinding(ChatTranslucentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChatTranslucentActivity_ViewBinding(final ChatTranslucentActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.close, "method 'onBackPressed'");
    // The close view has no field; it is kept only so unbind can remove its listener.
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    closeView.setOnClickListener(null);
    closeView = null;

    super.unbind();
  }
}
