/*
 * Adds ChatActivity's name view and its back and clear click handlers on top of the base chat
 * bindings. The super constructor binds the base views first. unbind clears this class's field and
 * listeners before calling super.unbind.
 */
package com.brareno.dingsail.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;

public class ChatActivity_ViewBinding extends BaseChatActivity_ViewBinding {
  private ChatActivity target;

  private View backView;

  private View clearView;

  public ChatActivity_ViewBinding(ChatActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChatActivity_ViewBinding(final ChatActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mNameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'mNameView'", TextView.class);
    // The back view has no field of its own; it is kept only so its listener can be detached.
    view = Utils.findRequiredView(source, R.id.back, "method 'onBackPressed'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.clear, "method 'onClearMessage'");
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearMessage();
      }
    });
  }

  @Override
  public void unbind() {
    ChatActivity target = this.target;
    // Rejects a second unbind, because target is nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNameView = null;

    backView.setOnClickListener(null);
    backView = null;
    clearView.setOnClickListener(null);
    clearView = null;

    // Runs last, so the base bindings are cleared after this subclass's own.
    super.unbind();
  }
}
