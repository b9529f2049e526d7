/*
 * Writes the banner found by id in the inflated root into the fragment; the lookup throws when the
 * view is missing or has another type.
 */
package com.brareno.dingsail.patriarch.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.brareno.dingsail.R;

/**
 * Binds FragmentHome's banner. unbind() clears it.
 */
public class FragmentHome_ViewBinding implements Unbinder {
    private FragmentHome target;

    public FragmentHome_ViewBinding(FragmentHome target, View source) {
        this.target = target;

        target.convenientBanner = Utils.findRequiredViewAsType(source, R.id.convenientBanner, "field 'convenientBanner'", ConvenientBanner.class);
    }

    @Override
    public void unbind() {
        FragmentHome target = this.target;
        // target is null only after an earlier unbind(), so a repeated call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.convenientBanner = null;
    }
}
