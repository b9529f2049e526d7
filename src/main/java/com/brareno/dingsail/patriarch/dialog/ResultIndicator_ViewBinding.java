/*
 * Connects ResultIndicator's four view fields to the views in an inflated layout and disconnects
 * them again. The constructor looks up each view by id in source and casts the icon and message to
 * their widget types; Butter Knife's Utils fails when a required view is absent. unbind sets the
 * fields back to null, which is why ResultIndicator checks mIndicator before touching views.
 * Calling unbind a second time throws IllegalStateException.
 */
package com.brareno.dingsail.patriarch.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;

public class ResultIndicator_ViewBinding implements Unbinder {
    private ResultIndicator target;

    public ResultIndicator_ViewBinding(ResultIndicator target, View source) {
        this.target = target;

        target.mIndicator = Utils.findRequiredView(source, R.id.indicator, "field 'mIndicator'");
        target.mResultPanel = Utils.findRequiredView(source, R.id.result_panel, "field 'mResultPanel'");
        target.mResultIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mResultIcon'", ImageView.class);
        target.mResultMessage = Utils.findRequiredViewAsType(source, R.id.message, "field 'mResultMessage'", TextView.class);
    }

    @Override
    public void unbind() {
        ResultIndicator target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIndicator = null;
        target.mResultPanel = null;
        target.mResultIcon = null;
        target.mResultMessage = null;
    }
}
