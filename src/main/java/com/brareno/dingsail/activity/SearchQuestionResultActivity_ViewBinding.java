/*
 * Fills SearchQuestionResultActivity's web view and indicator fields from its layout and clears
 * them in unbind(). Both lookups are required, so a missing id or a view of another type throws
 * IllegalStateException. A second unbind() throws too, because target is nulled on the first.
 */
package com.brareno.dingsail.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;
import com.brareno.widget.IndicatorView;

/**
 * Binds SearchQuestionResultActivity's web view and loading indicator. unbind() clears them.
 */
public class SearchQuestionResultActivity_ViewBinding implements Unbinder {
    private SearchQuestionResultActivity target;

    public SearchQuestionResultActivity_ViewBinding(SearchQuestionResultActivity target) {
        // Uses the window's decor view, so call it after the content view is set.
        this(target, target.getWindow().getDecorView());
    }

    public SearchQuestionResultActivity_ViewBinding(SearchQuestionResultActivity target, View source) {
        this.target = target;

        target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
        target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", IndicatorView.class);
    }

    @Override
    public void unbind() {
        SearchQuestionResultActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mWebView = null;
        target.mIndicator = null;
    }
}
