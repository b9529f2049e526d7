/*
 * Connects ContactOrg's views to its handlers. The phone text view is stored in mOrgPhoneView and
 * gets a long-click listener that calls onCallOrgPhone, and both the close and confirm views call
 * onClose. Each view is kept in a field so unbind can detach its listener before dropping the
 * reference.
 */
package com.brareno.dingsail.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;

public class ContactOrg_ViewBinding implements Unbinder {
    private ContactOrg target;

    private View viewOrgPhone;
    private View viewClose;
    private View viewConfirm;

    @UiThread
    public ContactOrg_ViewBinding(final ContactOrg target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.org_phone, "field 'mOrgPhoneView' and method 'onCallOrgPhone'");
        target.mOrgPhoneView = Utils.castView(view, R.id.org_phone, "field 'mOrgPhoneView'", TextView.class);
        viewOrgPhone = view;
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View p0) {
                return target.onCallOrgPhone();
            }
        });
        view = Utils.findRequiredView(source, R.id.close, "method 'onClose'");
        viewClose = view;
        // DebouncingOnClickListener is ButterKnife's click listener that drops repeat clicks
        // arriving in quick succession, so a fast double tap on close or confirm calls onClose
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClose();
            }
        });
        view = Utils.findRequiredView(source, R.id.confirm, "method 'onClose'");
        viewConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClose();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ContactOrg target = this.target;
        // target is nulled on the first unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mOrgPhoneView = null;

        // Removing the listeners stops the views from holding references back to the dialog after
        // unbinding.
        viewOrgPhone.setOnLongClickListener(null);
        viewOrgPhone = null;
        viewClose.setOnClickListener(null);
        viewClose = null;
        viewConfirm.setOnClickListener(null);
        viewConfirm = null;
    }
}
