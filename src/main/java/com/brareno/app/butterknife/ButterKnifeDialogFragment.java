/*
 * Abstract dialog base that binds ButterKnife to its root view after creation, plus a helper for
 * looking up a shown dialog by tag.
 */
package com.brareno.app.butterknife;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;

import com.brareno.app.BaseDialog;

public abstract class ButterKnifeDialogFragment extends BaseDialog {

    @Override
    protected void onDidCreateView(View rootView, Bundle savedInstanceState) {
        super.onDidCreateView(rootView, savedInstanceState);
        ButterKnife.bind(this, rootView);
    }

    protected static <T extends ButterKnifeDialogFragment> T fromFragmentManager(FragmentManager fm, String tag, Class<T> clazz) {
        Fragment page = fm.findFragmentByTag(tag);
        // The class must match exactly, so an instance of a subclass of clazz also gives null, as
        // does a missing tag; the cast below is therefore checked.
        if (page == null || !clazz.equals(page.getClass())) {
            return null;
        }
        @SuppressWarnings("unchecked")
        T t = (T) page;
        return t;
    }
}
