/*
 * Binds the AgeSelector dialog's content: the date picker becomes its field, and debouncing
 * listeners route confirm to onConfirm and cancel to onClose. The source passed in must be the
 * inflated content holding all three ids; a missing one, or a date_picker that is not a
 * DatePicker, makes the constructor throw IllegalStateException.
 */
package com.brareno.dingsail.dialog;

import android.view.View;
import android.widget.DatePicker;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;

/**
 * Binds AgeSelector's date picker and routes taps on confirm and cancel to onConfirm and
 * onClose. unbind() detaches the listeners.
 */
public class AgeSelector_ViewBinding implements Unbinder {
    private AgeSelector target;

    private View viewConfirm;

    private View viewCancel;

    public AgeSelector_ViewBinding(final AgeSelector target, View source) {
        this.target = target;

        View view;
        target.datePicker = Utils.findRequiredViewAsType(source, R.id.date_picker, "field 'datePicker'", DatePicker.class);
        view = Utils.findRequiredView(source, R.id.confirm, "method 'onConfirm'");
        viewConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onConfirm();
            }
        });
        // Cancel is wired to onClose, not to a method named after the button.
        view = Utils.findRequiredView(source, R.id.cancel, "method 'onClose'");
        viewCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClose();
            }
        });
    }

    @Override
    public void unbind() {
        AgeSelector target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.datePicker = null;

        // Each stored view is detached from its listener, which holds the dialog, before its
        // reference is dropped.
        viewConfirm.setOnClickListener(null);
        viewConfirm = null;
        viewCancel.setOnClickListener(null);
        viewCancel = null;
    }
}
