/*
 * Fills NewsDetailActivity's title, date and source texts, its WebView and its IndicatorView from
 * a root view, by default the window's decor view. No listeners are set, so unbind() only nulls
 * the five fields, and it throws on a second call.
 */
package com.brareno.dingsail.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;
import com.brareno.widget.IndicatorView;

/**
 * Binds NewsDetailActivity's title, date, source, web view and loading indicator. unbind()
 * clears them.
 */
public class NewsDetailActivity_ViewBinding implements Unbinder {
    private NewsDetailActivity target;

    public NewsDetailActivity_ViewBinding(NewsDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public NewsDetailActivity_ViewBinding(NewsDetailActivity target, View source) {
        this.target = target;

        // The lookups run in order and stop with an exception at the first missing or mistyped
        // view. Fields assigned before that point keep their values.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mDatetime = Utils.findRequiredViewAsType(source, R.id.datetime, "field 'mDatetime'", TextView.class);
        target.mSrc = Utils.findRequiredViewAsType(source, R.id.src, "field 'mSrc'", TextView.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
        target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", IndicatorView.class);
    }

    @Override
    public void unbind() {
        NewsDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
        target.mDatetime = null;
        target.mSrc = null;
        // Only the reference is cleared; the WebView itself is not stopped or destroyed here.
        target.mWebView = null;
        target.mIndicator = null;
    }
}
