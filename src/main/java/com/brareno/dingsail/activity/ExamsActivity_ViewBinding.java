/*
 * Binds ExamsActivity's four result views from a root view; since there are no click handlers,
 * unbind only nulls those fields and throws if it is called twice.
 */
package com.brareno.dingsail.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;

public class ExamsActivity_ViewBinding implements Unbinder {
    private ExamsActivity target;

    public ExamsActivity_ViewBinding(ExamsActivity target) {
        // The decor view is the root, so the search covers the whole window.
        this(target, target.getWindow().getDecorView());
    }

    public ExamsActivity_ViewBinding(ExamsActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has a different type, so a layout
        // mismatch fails at bind time.
        target.mTestScore = Utils.findRequiredViewAsType(source, R.id.test_score, "field 'mTestScore'", TextView.class);
        target.mTestSubject = Utils.findRequiredViewAsType(source, R.id.test_subject, "field 'mTestSubject'", TextView.class);
        target.mTestDatetime = Utils.findRequiredViewAsType(source, R.id.test_datetime, "field 'mTestDatetime'", TextView.class);
        target.mContentWebView = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContentWebView'", WebView.class);
    }

    @Override
    public void unbind() {
        ExamsActivity target = this.target;
        // Guards against a second unbind on the same instance.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTestScore = null;
        target.mTestSubject = null;
        target.mTestDatetime = null;
        target.mContentWebView = null;
    }
}
