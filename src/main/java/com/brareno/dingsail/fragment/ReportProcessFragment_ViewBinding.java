/*
 * Binds and releases the two view fields of ReportProcessFragment. The constructor looks up each
 * view by id in the given root view and casts it to its declared type, and unbind clears them so
 * the fragment stops holding the views.
 */
package com.brareno.dingsail.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;

public class ReportProcessFragment_ViewBinding implements Unbinder {
    private ReportProcessFragment target;

    @UiThread
    public ReportProcessFragment_ViewBinding(ReportProcessFragment target, View source) {
        this.target = target;
        target.mName = Utils.findRequiredViewAsType(source, R.id.report_process_name, "field 'mName'", AppCompatTextView.class);
        target.mRecycler = Utils.findRequiredViewAsType(source, R.id.report_process_recycler, "field 'mRecycler'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ReportProcessFragment target = this.target;
        // A second unbind fails here because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mName = null;
        target.mRecycler = null;
    }
}
