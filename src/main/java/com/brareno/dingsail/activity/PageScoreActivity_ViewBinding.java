/*
 * Connects PageScoreActivity's mRecyclerView to the view with id scores, and clears that field on
 * unbind.
 */
package com.brareno.dingsail.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;

public class PageScoreActivity_ViewBinding implements Unbinder {
    private PageScoreActivity target;

    public PageScoreActivity_ViewBinding(PageScoreActivity target) {
        // With no source view given, lookups run against the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public PageScoreActivity_ViewBinding(PageScoreActivity target, View source) {
        this.target = target;

        // Throws if scores is absent from the layout or is not a RecyclerView.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.scores, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        PageScoreActivity target = this.target;
        // A repeated unbind throws, because the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
    }
}
