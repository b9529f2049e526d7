/*
 * Looks up the category list and finish button in source, sets the list on the target and sends
 * finish taps to onViewClicked; unbind then clears both.
 */
package com.brareno.dingsail.patriarch.dialog;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;

/**
 * Binds NewsDragIndicator's draggable category list and routes a tap on finish to
 * onViewClicked. unbind() detaches the listener.
 */
public class NewsDragIndicator_ViewBinding implements Unbinder {
    private NewsDragIndicator target;

    /**
     * Kept so unbind can remove the listener.
     */
    private View viewFinish;

    public NewsDragIndicator_ViewBinding(final NewsDragIndicator target, View source) {
        this.target = target;

        View view;
        // Throws if the view is missing or of another type.
        target.mRecycler = Utils.findRequiredViewAsType(source, R.id.new_drag_recycler, "field 'mRecycler'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.finish, "method 'onViewClicked'");
        viewFinish = view;
        // Repeated fast taps are dropped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        NewsDragIndicator target = this.target;
        // A second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecycler = null;

        viewFinish.setOnClickListener(null);
        viewFinish = null;
    }
}
