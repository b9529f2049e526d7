/*
 * Declares one lookup per kind of resource, each keyed by a resource id that its androidx
 * annotation checks, so code holding any implementer can read resources without knowing what kind
 * of screen or item it is.
 */
package com.brareno.helper;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import androidx.annotation.ArrayRes;
import androidx.annotation.BoolRes;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IntegerRes;
import androidx.annotation.StringRes;

/**
 * Resource lookups (theme, dimensions, drawables, strings, colours, booleans, integers and arrays)
 * that activities, fragments, dialogs, popups, adapters and items answer from one shared source.
 */
public interface ResourceHelper {

    Resources.Theme getSupportTheme();

    Resources getSupportResources();

    float getSupportDimension(@DimenRes int resId);

    int getSupportDimensionPixelSize(@DimenRes int resId);

    int getSupportDimensionPixelOffset(@DimenRes int resId);

    DisplayMetrics getSupportDisplayMetrics();

    Drawable getSupportDrawable(@DrawableRes int resId);

    String getSupportString(@StringRes int resId);

    /**
     * A call with only resId binds to the overload above, since Java prefers a match without
     * varargs; this one also takes format arguments.
     */
    String getSupportString(@StringRes int resId, Object... formatArgs);

    String[] getSupportStringArray(@ArrayRes int resId);

    int getSupportColor(@ColorRes int resId);

    ColorStateList getSupportColorStateList(@ColorRes int resId);

    boolean getSupportBoolean(@BoolRes int resId);

    int getSupportInteger(@IntegerRes int resId);

    /**
     * This and getSupportStringArray both take an array id; the return type says which kind of
     * array the caller expects.
     */
    int[] getSupportIntArray(@ArrayRes int resId);
}
