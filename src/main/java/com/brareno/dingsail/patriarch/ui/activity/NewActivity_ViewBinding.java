/*
 * Connects a NewActivity to its layout. The constructor looks up five views by id in a root view
 * and writes each one straight into the activity's field. A view that is missing, or of the wrong
 * type, makes construction fail at once. unbind() nulls those fields and drops the activity, so it
 * can run only once.
 */
package com.brareno.dingsail.patriarch.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;
import com.brareno.dingsail.patriarch.weight.PIndicatorView;

/**
 * Binds NewActivity's web view, title, date, source and loading indicator. unbind() clears
 * them.
 */
public class NewActivity_ViewBinding implements Unbinder {
    private NewActivity target;

    public NewActivity_ViewBinding(NewActivity target) {
        // The decor view is used as the root, so this constructor has to run after the activity
        // has set its content view.
        this(target, target.getWindow().getDecorView());
    }

    public NewActivity_ViewBinding(NewActivity target, View source) {
        this.target = target;

        target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mDatetime = Utils.findRequiredViewAsType(source, R.id.datetime, "field 'mDatetime'", TextView.class);
        target.mSrc = Utils.findRequiredViewAsType(source, R.id.src, "field 'mSrc'", TextView.class);
        // The layout's indicator id must hold a PIndicatorView; any other class fails the type
        // check.
        target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", PIndicatorView.class);
    }

    @Override
    public void unbind() {
        NewActivity target = this.target;
        // The target field doubles as the bound flag: a second unbind finds it null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mWebView = null;
        target.mTitle = null;
        target.mDatetime = null;
        target.mSrc = null;
        target.mIndicator = null;
    }
}
