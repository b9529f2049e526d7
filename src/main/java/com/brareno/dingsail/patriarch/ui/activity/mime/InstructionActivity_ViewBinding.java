/*
 * Binds InstructionActivity's WebView field to the view with the content id, using the window's
 * decor view as the default root. unbind clears that field once and throws if it is called again.
 */
package com.brareno.dingsail.patriarch.ui.activity.mime;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;

public class InstructionActivity_ViewBinding implements Unbinder {
  private InstructionActivity target;

  public InstructionActivity_ViewBinding(InstructionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InstructionActivity_ViewBinding(InstructionActivity target, View source) {
    this.target = target;

    target.mContentWebView = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContentWebView'", WebView.class);
  }

  @Override
  public void unbind() {
    InstructionActivity target = this.target;
    // The null target marks bindings that were already cleared, so a repeated unbind fails loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentWebView = null;
  }
}
