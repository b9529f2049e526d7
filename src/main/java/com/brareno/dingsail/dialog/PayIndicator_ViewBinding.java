/*
 * Binds nine views from a source view onto a PayIndicator's fields. Clicks on six views (the two
 * check icons, confirm, close and the two pay rows) all go to its single onViewClicked, which
 * tells them apart by id. unbind reverses this once: it nulls the target's fields and detaches
 * every listener, using the six clicked views kept in this object.
 */
package com.brareno.dingsail.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;
import com.brareno.dingsail.widget.countdownview.CountdownView;
import com.brareno.widget.corner.CornerImageView;

public class PayIndicator_ViewBinding implements Unbinder {
    private PayIndicator target;
    private View view7f0904bb;
    private View view7f0904b2;
    private View view7f090147;
    private View view7f0904b4;
    private View view7f0904ba;
    private View view7f0904b1;

    public PayIndicator_ViewBinding(final PayIndicator target, View source) {
        this.target = target;

        View view;
        // A view that is both a field and a click target is found once with findRequiredView.
        // castView then checks its type and fails with an error naming the quoted field.
        view = Utils.findRequiredView(source, R.id.pay_wx_check, "field 'mWxCheck' and method 'onViewClicked'");
        target.mWxCheck = Utils.castView(view, R.id.pay_wx_check, "field 'mWxCheck'", CornerImageView.class);
        // Kept so unbind can detach this listener later.
        view7f0904bb = view;
        // The debouncing listener ignores a click that comes right after one it just handled,
        // which keeps a double tap on confirm from starting two payments.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // The clicked view is passed through, so onViewClicked can switch on its id.
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.pay_ali_check, "field 'mAliCheck' and method 'onViewClicked'");
        target.mAliCheck = Utils.castView(view, R.id.pay_ali_check, "field 'mAliCheck'", CornerImageView.class);
        view7f0904b2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        // Views that only change visibility are bound as plain View, with no type check.
        target.mSelectPanel = Utils.findRequiredView(source, R.id.select_panel, "field 'mSelectPanel'");
        target.mResultIcon = Utils.findRequiredViewAsType(source, R.id.result_icon, "field 'mResultIcon'", AppCompatImageView.class);
        target.mResultMessage = Utils.findRequiredViewAsType(source, R.id.result_message, "field 'mResultMessage'", TextView.class);
        target.mResultPanel = Utils.findRequiredView(source, R.id.result_panel, "field 'mResultPanel'");
        target.mCountTimer = Utils.findRequiredViewAsType(source, R.id.pay_count_timer, "field 'mCountTimer'", CountdownView.class);
        view = Utils.findRequiredView(source, R.id.confirm, "field 'mConfirm' and method 'onViewClicked'");
        target.mConfirm = Utils.castView(view, R.id.confirm, "field 'mConfirm'", AppCompatButton.class);
        view7f090147 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.pay_close, "field 'mClose' and method 'onViewClicked'");
        target.mClose = Utils.castView(view, R.id.pay_close, "field 'mClose'", AppCompatImageButton.class);
        view7f0904b4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        // The pay_wx and pay_ali rows are only click targets and have no field in the dialog.
        view = Utils.findRequiredView(source, R.id.pay_wx, "method 'onViewClicked'");
        view7f0904ba = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.pay_ali, "method 'onViewClicked'");
        view7f0904b1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    @Override
    public void unbind() {
        PayIndicator target = this.target;
        // A second call throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mWxCheck = null;
        target.mAliCheck = null;
        target.mSelectPanel = null;
        target.mResultIcon = null;
        target.mResultMessage = null;
        target.mResultPanel = null;
        target.mCountTimer = null;
        target.mConfirm = null;
        target.mClose = null;

        // Each stored view loses its listener, so none of them keeps a reference to the dialog.
        view7f0904bb.setOnClickListener(null);
        view7f0904bb = null;
        view7f0904b2.setOnClickListener(null);
        view7f0904b2 = null;
        view7f090147.setOnClickListener(null);
        view7f090147 = null;
        view7f0904b4.setOnClickListener(null);
        view7f0904b4 = null;
        view7f0904ba.setOnClickListener(null);
        view7f0904ba = null;
        view7f0904b1.setOnClickListener(null);
        view7f0904b1 = null;
    }
}
