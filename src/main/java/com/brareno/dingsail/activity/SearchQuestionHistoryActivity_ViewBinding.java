/*
 * Wires SearchQuestionHistoryActivity to its layout: the constructor writes the found views into
 * the activity's fields and hooks the search button, and unbind() undoes both, once. Each lookup
 * is required, so a layout lacking one of the four ids, or holding a view of another type under
 * one of them, makes the constructor throw IllegalStateException.
 */
package com.brareno.dingsail.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;
import com.brareno.widget.IndicatorView;

/**
 * Binds SearchQuestionHistoryActivity's indicator, search field and web view, and routes a tap
 * on the search button to onSearchClick. unbind() detaches the listener and clears the fields.
 */
public class SearchQuestionHistoryActivity_ViewBinding implements Unbinder {
    private SearchQuestionHistoryActivity target;

    /**
     * Kept only so unbind() can take the listener off again, since that listener captures the
     * activity.
     */
    private View viewSearchViewSearch;

    public SearchQuestionHistoryActivity_ViewBinding(SearchQuestionHistoryActivity target) {
        // Looks up in the window's decor view, so this form finds the views only once the
        // activity's content view has been set.
        this(target, target.getWindow().getDecorView());
    }

    public SearchQuestionHistoryActivity_ViewBinding(final SearchQuestionHistoryActivity target, View source) {
        this.target = target;

        View view;
        target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", IndicatorView.class);
        target.mSearch = Utils.findRequiredViewAsType(source, R.id.search, "field 'mSearch'", EditText.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
        view = Utils.findRequiredView(source, R.id.search_view_search, "method 'onSearchClick'");
        viewSearchViewSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSearchClick();
            }
        });
    }

    @Override
    public void unbind() {
        SearchQuestionHistoryActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that a second unbind() fails at the check above instead of
        // running again.
        this.target = null;

        target.mIndicator = null;
        target.mSearch = null;
        target.mWebView = null;

        viewSearchViewSearch.setOnClickListener(null);
        viewSearchViewSearch = null;
    }
}
