/*
 * Binds InstructionActivity's WebView field to the view with id content and fails with an
 * exception if that view is absent or of another type. unbind clears the field again and throws if
 * it is called twice.
 */
package com.brareno.dingsail.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;

public class InstructionActivity_ViewBinding implements Unbinder {
  private InstructionActivity target;

  public InstructionActivity_ViewBinding(InstructionActivity target) {
    // Uses the window's decor view as the lookup root.
    this(target, target.getWindow().getDecorView());
  }

  public InstructionActivity_ViewBinding(InstructionActivity target, View source) {
    this.target = target;

    target.mContentWebView = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContentWebView'", WebView.class);
  }

  @Override
  public void unbind() {
    InstructionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentWebView = null;
  }
}
