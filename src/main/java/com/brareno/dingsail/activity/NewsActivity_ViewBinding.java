/*
 * Binds NewsActivity's category RecyclerView, its NewDetailCategory2 detail view and its
 * SwipeRefreshLayout from the decor view or a given root into the activity's fields. unbind()
 * nulls all three and throws if it has already run.
 */
package com.brareno.dingsail.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;
import com.brareno.dingsail.widget.NewDetailCategory2;

/**
 * Binds NewsActivity's category list, the category detail view and the refresh layout. unbind()
 * clears them.
 */
public class NewsActivity_ViewBinding implements Unbinder {
    private NewsActivity target;

    public NewsActivity_ViewBinding(NewsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public NewsActivity_ViewBinding(NewsActivity target, View source) {
        this.target = target;

        // Each lookup is required: a missing id, or a view of another class, throws with the
        // field's name in the message.
        target.mNewsCategories = Utils.findRequiredViewAsType(source, R.id.news_categories, "field 'mNewsCategories'", RecyclerView.class);
        target.mDetailCategory = Utils.findRequiredViewAsType(source, R.id.category_detail, "field 'mDetailCategory'", NewDetailCategory2.class);
        target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        NewsActivity target = this.target;
        // target doubles as the bound flag, so nulling it here makes any later unbind() throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNewsCategories = null;
        target.mDetailCategory = null;
        target.mSwipeRefresh = null;
    }
}
