/*
 * Binds NewVersionAlert's two text fields and its later and now buttons, sending clicks through
 * debounced listeners. unbind clears the fields and the listeners, and throws if called a second
 * time.
 */
package com.brareno.dingsail.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;

public class NewVersionAlert_ViewBinding implements Unbinder {
  private NewVersionAlert target;

  private View view7f0906e5;

  private View view7f0906e6;

  public NewVersionAlert_ViewBinding(final NewVersionAlert target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is missing or the view is not a TextView.
    target.mDesc = Utils.findRequiredViewAsType(source, R.id.new_version_des, "field 'mDesc'", TextView.class);
    target.mVersionTextView = Utils.findRequiredViewAsType(source, R.id.new_version_string, "field 'mVersionTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.update_latter, "method 'onUpdateLatter'");
    view7f0906e5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUpdateLatter();
      }
    });
    view = Utils.findRequiredView(source, R.id.update_now, "method 'onUpdateNow'");
    view7f0906e6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUpdateNow();
      }
    });
  }

  @Override
  public void unbind() {
    // Copies target to a local so its fields can still be cleared after this.target is set to
    // null.
    NewVersionAlert target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDesc = null;
    target.mVersionTextView = null;

    // Removing the listeners stops a late click from reaching the unbound alert.
    view7f0906e5.setOnClickListener(null);
    view7f0906e5 = null;
    view7f0906e6.setOnClickListener(null);
    view7f0906e6 = null;
  }
}
