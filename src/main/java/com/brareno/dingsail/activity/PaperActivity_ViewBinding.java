/*
 * Connects PaperActivity's title text view and question RecyclerView to the paper_title and
 * paper_recycler views, and clears both fields on unbind.
 */
package com.brareno.dingsail.activity;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;

public class PaperActivity_ViewBinding implements Unbinder {
    private PaperActivity target;

    public PaperActivity_ViewBinding(PaperActivity target) {
        // Without an explicit source view, both lookups search the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public PaperActivity_ViewBinding(PaperActivity target, View source) {
        this.target = target;

        // Each lookup throws if its id is absent or has a different view type, so the activity
        // never gets a null title or list.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.paper_title, "field 'mTitle'", AppCompatTextView.class);
        target.mRecycler = Utils.findRequiredViewAsType(source, R.id.paper_recycler, "field 'mRecycler'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        PaperActivity target = this.target;
        // The first unbind nulls target, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
        target.mRecycler = null;
    }
}
