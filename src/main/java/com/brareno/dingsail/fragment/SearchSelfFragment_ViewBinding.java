/*
 * Fills SearchSelfFragment's indicator and web view fields from the fragment's view; the indicator
 * is looked up first, so if both ids are missing the error names mIndicator. Either view absent or
 * of another type makes the constructor throw IllegalStateException, and unbind() clears both
 * fields and throws if run twice.
 */
package com.brareno.dingsail.fragment;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;
import com.brareno.widget.IndicatorView;

/**
 * Binds SearchSelfFragment's loading indicator and web view. unbind() clears them.
 */
public class SearchSelfFragment_ViewBinding implements Unbinder {
    private SearchSelfFragment target;

    public SearchSelfFragment_ViewBinding(SearchSelfFragment target, View source) {
        this.target = target;

        target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", IndicatorView.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
    }

    @Override
    public void unbind() {
        SearchSelfFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIndicator = null;
        target.mWebView = null;
    }
}
