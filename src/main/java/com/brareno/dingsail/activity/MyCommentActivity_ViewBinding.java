/*
 * Looks up MyCommentActivity's list and refresh layout under the given root, by default the
 * window's decor view, and assigns the activity's two protected fields. unbind() nulls them and
 * throws if called twice.
 */
package com.brareno.dingsail.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;

/**
 * Binds MyCommentActivity's list (courses to review, or reviews) and its pull-to-refresh layout.
 * unbind() clears them.
 */
public class MyCommentActivity_ViewBinding implements Unbinder {
    private MyCommentActivity target;

    /**
     * Because the root defaults to the decor view, the content view must already be set when this
     * runs.
     */
    public MyCommentActivity_ViewBinding(MyCommentActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MyCommentActivity_ViewBinding(MyCommentActivity target, View source) {
        this.target = target;

        // Throws if recycler_view is missing or is not a RecyclerView, naming mRecyclerView in the
        // message.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        MyCommentActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mSwipeRefresh = null;
    }
}
