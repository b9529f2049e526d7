/*
 * Finds HomeActivity's TabLayout under the decor view, or under a given root, and stores it in
 * mTabLayout. unbind() nulls it so the activity no longer holds the view.
 */
package com.brareno.dingsail.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Binds HomeActivity's bottom TabLayout. unbind() clears it.
 */
public class HomeActivity_ViewBinding implements Unbinder {
    private HomeActivity target;

    public HomeActivity_ViewBinding(HomeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public HomeActivity_ViewBinding(HomeActivity target, View source) {
        this.target = target;

        // Throws if the layout has no tab_layout view or if that view is not a TabLayout.
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    }

    @Override
    public void unbind() {
        HomeActivity target = this.target;
        // A null target means unbind() already ran, so a repeat call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTabLayout = null;
    }
}
