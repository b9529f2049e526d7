/*
 * Connects PageQuestionActivity's mRecyclerView to the view with id scores, and clears that field
 * again on unbind.
 */
package com.brareno.dingsail.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;

public class PageQuestionActivity_ViewBinding implements Unbinder {
    private PageQuestionActivity target;

    public PageQuestionActivity_ViewBinding(PageQuestionActivity target) {
        // Without a source view, views are looked up in the window's decor view, which covers the
        // whole activity layout.
        this(target, target.getWindow().getDecorView());
    }

    public PageQuestionActivity_ViewBinding(PageQuestionActivity target, View source) {
        this.target = target;

        // Fails if the layout has no scores view or that view is not a RecyclerView.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.scores, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        PageQuestionActivity target = this.target;
        // target is nulled on the first call, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
    }
}
