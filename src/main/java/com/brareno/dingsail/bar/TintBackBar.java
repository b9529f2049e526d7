/*
 * A BackBar variant that differs only in layout. Its factories mirror BackBar's but build a
 * TintBackBar and set the inherited protected fields, so title display and back-click handling
 * come from BackBar.
 */
package com.brareno.dingsail.bar;

import androidx.annotation.ColorInt;
import androidx.annotation.StringRes;

import com.brareno.dingsail.R;

public class TintBackBar extends BackBar {

    @Override
    protected int getLayoutResource() {
        // Replaces BackBar's layout; the title and back handling inherited from BackBar rely on
        // the views in it.
        return R.layout.bar_back_tint;
    }

    public static TintBackBar create(String title, BackBar.OnBackListener backListener) {
        TintBackBar bar = new TintBackBar();
        bar.mOnBackListener = backListener;
        bar.mTitle = title;
        return bar;
    }

    public static TintBackBar create(String title, @ColorInt int tintColor, BackBar.OnBackListener backListener) {
        TintBackBar bar = new TintBackBar();
        bar.mOnBackListener = backListener;
        bar.mTitle = title;
        return bar;
    }

    public static TintBackBar create(@StringRes int title, BackBar.OnBackListener backListener) {
        TintBackBar bar = new TintBackBar();
        bar.mOnBackListener = backListener;
        bar.mTitle = bar.getSupportString(title);
        return bar;
    }
}
