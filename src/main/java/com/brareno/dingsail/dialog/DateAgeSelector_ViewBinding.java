/*
 * Binds the DateAgeSelector dialog's content: the wheel date picker (a DateTimePickerView, not the
 * platform DatePicker) becomes its field, and debouncing listeners route confirm to onConfirm and
 * cancel to onCancel. The source view must hold all three ids; a missing one, or a date_picker of
 * another type, makes the constructor throw IllegalStateException.
 */
package com.brareno.dingsail.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;
import com.brareno.widget.pickerview.DateTimePickerView;

/**
 * Binds DateAgeSelector's wheel date picker and routes taps on confirm and cancel to onConfirm
 * and onCancel. unbind() detaches the listeners.
 */
public class DateAgeSelector_ViewBinding implements Unbinder {
    private DateAgeSelector target;

    private View viewConfirm;

    private View viewCancel;

    public DateAgeSelector_ViewBinding(final DateAgeSelector target, View source) {
        this.target = target;

        View view;
        // AgeSelector's binding reads the same id as a DatePicker, so each dialog needs a layout
        // whose date_picker is of the type its own binding checks for.
        target.datePicker = Utils.findRequiredViewAsType(source, R.id.date_picker, "field 'datePicker'", DateTimePickerView.class);
        view = Utils.findRequiredView(source, R.id.confirm, "method 'onConfirm'");
        viewConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onConfirm();
            }
        });
        view = Utils.findRequiredView(source, R.id.cancel, "method 'onCancel'");
        viewCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCancel();
            }
        });
    }

    @Override
    public void unbind() {
        DateAgeSelector target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulled first so a second unbind() throws at the check instead of touching views already
        // cleared.
        this.target = null;

        target.datePicker = null;

        viewConfirm.setOnClickListener(null);
        viewConfirm = null;
        viewCancel.setOnClickListener(null);
        viewCancel = null;
    }
}
