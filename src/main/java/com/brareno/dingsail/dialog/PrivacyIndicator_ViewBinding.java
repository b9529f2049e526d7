/*
 * Stores the confirm and cancel text views of a source view in a PrivacyIndicator's fields. The
 * dialog sets its own click handling, so only the fields are bound here, and unbind just nulls
 * them.
 */
package com.brareno.dingsail.dialog;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;

public class PrivacyIndicator_ViewBinding implements Unbinder {
    private PrivacyIndicator target;

    public PrivacyIndicator_ViewBinding(PrivacyIndicator target, View source) {
        this.target = target;

        target.confirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'confirm'", AppCompatTextView.class);
        target.cancle = Utils.findRequiredViewAsType(source, R.id.cancle, "field 'cancle'", AppCompatTextView.class);
    }

    @Override
    public void unbind() {
        PrivacyIndicator target = this.target;
        // Unbinding twice throws, since target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.confirm = null;
        target.cancle = null;
    }
}
