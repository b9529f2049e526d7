/*
 * Binds CommonIndicator's message text and its confirm and cancel buttons by id when constructed,
 * and clears those fields again in unbind.
 */
package com.brareno.dingsail.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;
import com.brareno.widget.mask.MaskButton;

public class CommonIndicator_ViewBinding implements Unbinder {
    private CommonIndicator target;

    @UiThread
    public CommonIndicator_ViewBinding(CommonIndicator target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or the view is not of
        // the given type, and names the field in the message.
        target.mContentView = Utils.findRequiredViewAsType(source, R.id.message, "field 'mContentView'", TextView.class);
        target.mConfirmBtn = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'mConfirmBtn'", AppCompatButton.class);
        target.mCancelBtn = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'mCancelBtn'", MaskButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommonIndicator target = this.target;
        // unbind can run only once; a second call finds target already cleared and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContentView = null;
        target.mConfirmBtn = null;
        target.mCancelBtn = null;
    }
}
