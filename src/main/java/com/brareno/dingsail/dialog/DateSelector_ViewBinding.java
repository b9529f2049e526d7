/*
 * Connects a DateSelector to its inflated layout. It finds the required date picker by id and
 * stores it in the target's field, and routes clicks on the confirm and cancel views to onConfirm
 * and onCancel through debouncing listeners. unbind clears the field and both listeners, and a
 * second call throws IllegalStateException.
 */
package com.brareno.dingsail.dialog;

import android.view.View;
import android.widget.DatePicker;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;

public class DateSelector_ViewBinding implements Unbinder {
    private DateSelector target;

    private View view2131296583;

    private View view2131296423;

    public DateSelector_ViewBinding(final DateSelector target, View source) {
        this.target = target;

        View view;
        target.mDatePicker = Utils.findRequiredViewAsType(source, R.id.date_picker, "field 'mDatePicker'", DatePicker.class);
        // The two click views are kept in fields only so that unbind can detach their listeners.
        view = Utils.findRequiredView(source, R.id.confirm, "method 'onConfirm'");
        view2131296583 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onConfirm();
            }
        });
        view = Utils.findRequiredView(source, R.id.cancel, "method 'onCancel'");
        view2131296423 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCancel();
            }
        });
    }

    @Override
    public void unbind() {
        DateSelector target = this.target;
        // A null target means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDatePicker = null;

        view2131296583.setOnClickListener(null);
        view2131296583 = null;
        view2131296423.setOnClickListener(null);
        view2131296423 = null;
    }
}
