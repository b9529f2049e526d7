/*
 * Binds NewsListFragment's refresh layout and list from the inflated root, then clears both on
 * unbind. Unbinding is allowed once; a second call throws IllegalStateException.
 */
package com.brareno.dingsail.fragment;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class NewsListFragment_ViewBinding implements Unbinder {

    private NewsListFragment target;

    public NewsListFragment_ViewBinding(NewsListFragment target, View source) {
        this.target = target;
        // Butter Knife fails with the quoted field name when the ID is missing or the view has
        // another type.
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.news_refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mNewsList = Utils.findRequiredViewAsType(source, R.id.news_list, "field 'mNewsList'", SwipeRecyclerView.class);
    }

    @Override
    public void unbind() {
        NewsListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mSwipeRefreshLayout = null;
        target.mNewsList = null;
    }
}
