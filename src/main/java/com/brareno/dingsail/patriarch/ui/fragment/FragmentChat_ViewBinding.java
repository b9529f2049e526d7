/*
 * Looks up the fragment's two views by id in the inflated root and writes them into its fields;
 * unbind() later nulls those fields so the fragment keeps no reference to a view hierarchy it no
 * longer shows.
 */
package com.brareno.dingsail.patriarch.ui.fragment;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;

/**
 * Binds FragmentChat's conversation list and its empty-list tip.
 */
public class FragmentChat_ViewBinding implements Unbinder {
  private FragmentChat target;

  public FragmentChat_ViewBinding(FragmentChat target, View source) {
    this.target = target;

    target.mChatList = Utils.findRequiredViewAsType(source, R.id.chat_list, "field 'mChatList'", RecyclerView.class);
    target.mChatTips = Utils.findRequiredViewAsType(source, R.id.chat_tips, "field 'mChatTips'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    FragmentChat target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a second unbind() finds null and throws instead of clearing
    // twice.
    this.target = null;

    target.mChatList = null;
    target.mChatTips = null;
  }
}
