/*
 * Binds the four view fields of MessageActivity by id from a source view, and sets them back to
 * null on unbind. The one-argument constructor uses the window's decor view as the source.
 */
package com.brareno.dingsail.activity;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;

public class MessageActivity_ViewBinding implements Unbinder {
  private MessageActivity target;

  public MessageActivity_ViewBinding(MessageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MessageActivity_ViewBinding(MessageActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or has another type; the string names the
    // field in that error.
    target.mRecentMessages = Utils.findRequiredViewAsType(source, R.id.recent_messages, "field 'mRecentMessages'", RecyclerView.class);
    target.mSystemMessages = Utils.findRequiredViewAsType(source, R.id.system_messages, "field 'mSystemMessages'", RecyclerView.class);
    target.mRecentTips = Utils.findRequiredViewAsType(source, R.id.recent_messages_tips, "field 'mRecentTips'", AppCompatTextView.class);
    target.mSystemTips = Utils.findRequiredViewAsType(source, R.id.system_messages_tips, "field 'mSystemTips'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    MessageActivity target = this.target;
    // Calling unbind a second time throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecentMessages = null;
    target.mSystemMessages = null;
    target.mRecentTips = null;
    target.mSystemTips = null;
  }
}
