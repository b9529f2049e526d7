/*
 * Connects a CustomerIndicator to its phone text view and routes taps on the contacts and close
 * views to onViewClicked, which tells them apart by view id; unbind() reverses this.
 */
package com.brareno.dingsail.patriarch.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;

public class CustomerIndicator_ViewBinding implements Unbinder {
  private CustomerIndicator target;

  private View contactsView;

  private View closeView;

  public CustomerIndicator_ViewBinding(final CustomerIndicator target, View source) {
    this.target = target;

    target.mPhone = Utils.findRequiredViewAsType(source, R.id.customer_phone, "field 'mPhone'", TextView.class);
    View view;
    // Only the method is bound here, so the view is kept just long enough to attach and later
    // remove its debounced listener.
    view = Utils.findRequiredView(source, R.id.customer_contacts, "method 'onViewClicked'");
    contactsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.customer_close, "method 'onViewClicked'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CustomerIndicator target = this.target;
    // A second unbind() throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhone = null;

    contactsView.setOnClickListener(null);
    contactsView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
