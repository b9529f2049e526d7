/*
 * Looks up the recycler, indicator, message and result views inside a source view and stores them
 * in a LanlavoIndicator's fields, then routes clicks on the search and close views to its onSearch
 * and onClose. Everything is bound in the constructor. unbind undoes it once, nulling the target's
 * fields and detaching both listeners.
 */
package com.brareno.dingsail.dialog;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;
import com.brareno.widget.IndicatorView;
import com.brareno.widget.mask.MaskTextView;

public class LanlavoIndicator_ViewBinding implements Unbinder {
    private LanlavoIndicator target;
    private View view7f0904a7;
    private View view7f0904a3;

    public LanlavoIndicator_ViewBinding(final LanlavoIndicator target, View source) {
        this.target = target;

        // Each lookup fails at once with an error naming the quoted field if the id is missing or
        // the view has another type, so a layout without these views cannot bind.
        target.mRecycler = Utils.findRequiredViewAsType(source, R.id.lanlavo_recycler, "field 'mRecycler'", RecyclerView.class);
        target.mIndicator = Utils.findRequiredViewAsType(source, R.id.lanlavo_indicator, "field 'mIndicator'", IndicatorView.class);
        target.mMessage = Utils.findRequiredViewAsType(source, R.id.result_message, "field 'mMessage'", MaskTextView.class);
        target.mResultView = Utils.findRequiredView(source, R.id.result_icon, "field 'mResultView'");
        view7f0904a7 = Utils.findRequiredView(source, R.id.lanlavo_search, "method 'onSearch'");
        // The debouncing listener ignores a click that comes right after one it just handled, so a
        // quick double tap calls onSearch once.
        view7f0904a7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSearch();
            }
        });
        view7f0904a3 = Utils.findRequiredView(source, R.id.lanlavo_close, "method 'onClose'");
        view7f0904a3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClose();
            }
        });
    }

    @Override
    public void unbind() {
        LanlavoIndicator target = this.target;
        // A second call finds target already null and throws, so unbind must run exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecycler = null;
        target.mIndicator = null;
        target.mMessage = null;
        target.mResultView = null;

        // Clearing the listeners releases the anonymous listeners, which hold the target.
        view7f0904a7.setOnClickListener(null);
        view7f0904a7 = null;
        view7f0904a3.setOnClickListener(null);
        view7f0904a3 = null;
    }
}
