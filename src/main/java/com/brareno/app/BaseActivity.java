/*
 * Base screen: onCreate sets the subclass layout, makes the toolbar the action bar with its title
 * and home icon hidden and custom views enabled, and remembers an optional toolbar container. Bar
 * fragments are swapped into that container under one fixed tag, so showBar, currBar and clearBar
 * all act on the same fragment. getResources resets the configuration to defaults whenever
 * fontScale is not 1. Thread posting, toasts and resource lookups delegate to BaseApplication's
 * static helpers.
 */
package com.brareno.app;

import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.ArrayRes;
import androidx.annotation.BoolRes;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IntegerRes;
import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.brareno.helper.BarHelper;
import com.brareno.helper.MainThreadHelper;
import com.brareno.helper.ResourceHelper;
import com.brareno.helper.ToastHelper;

public abstract class BaseActivity extends AppCompatActivity
        implements ResourceHelper, BarHelper, MainThreadHelper, ToastHelper {

    private static final String TAG_BAR = "tag-bar";

    /**
     * Null when the layout has no toolbar_container view, in which case showBar does nothing.
     */
    private FrameLayout mToolbarContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int layoutResource = getLayoutResource();
        // A value of zero or less skips setContentView, so the lookups below only find views that
        // are already set.
        if (layoutResource > 0) {
            setContentView(layoutResource);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // With the title hidden and custom views enabled, the bar shows a custom view rather
            // than the activity title.
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
        }

        // Looked up once, after setContentView, so showBar depends on onCreate having run.
        mToolbarContainer = findViewById(R.id.toolbar_container);
    }

    protected final boolean hasToolbarContainer() {
        return mToolbarContainer != null;
    }

    protected abstract int getLayoutResource();

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.fontScale != 1) {
            // Calling the override below resets the scale before super handles the change.
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();

        // Any scale other than 1, for example 1.3 from the system setting, makes the code apply a
        // fresh default Configuration. That resets every field, not only fontScale.
        if (configuration.fontScale != 1) {
            configuration = new Configuration();
            configuration.setToDefaults();
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }

        return resources;
    }

    @Override
    public void showBar(BaseBar bar) {
        if (hasToolbarContainer()) {
            // replace swaps out whatever bar is in the container. commitAllowingStateLoss lets
            // this run after state is saved, but the change may be lost if the activity is later
            // restored.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.toolbar_container, bar, TAG_BAR)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public BaseBar currBar() {
        Fragment barFrg = getSupportFragmentManager().findFragmentByTag(TAG_BAR);
        // Null when no fragment has the tag or the fragment is not a BaseBar.
        return barFrg instanceof BaseBar ? ((BaseBar) barFrg) : null;
    }

    @Override
    public void clearBar() {
        Fragment barFrg = getSupportFragmentManager().findFragmentByTag(TAG_BAR);
        // Nothing is removed when no bar is present.
        if (barFrg instanceof BaseBar) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .remove(barFrg)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public final void showToast(@StringRes int resId) {
        showToast(getString(resId));
    }

    @Override
    public final void showToast(@StringRes int resId, Object... formatArgs) {
        showToast(getString(resId, formatArgs));
    }

    @Override
    public final void showToast(String msg) {
        // Off the main thread, the toast is posted through BaseApplication so that it is built and
        // shown on the main thread.
        if (isMainThread()) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        } else {
            post(() -> Toast.makeText(this, msg, Toast.LENGTH_SHORT).show());
        }
    }

    @Override
    public final void post(Runnable action) {
        BaseApplication.post(action);
    }

    @Override
    public final void postDelayed(Runnable action, long delayMills) {
        BaseApplication.postDelayed(action, delayMills);
    }

    @Override
    public final void removeAction(Runnable action) {
        BaseApplication.removeAction(action);
    }

    @Override
    public final boolean isMainThread() {
        return BaseApplication.isMainThread();
    }

    @Override
    public final Resources.Theme getSupportTheme() {
        // This and the getters below read BaseApplication.sResourceHelper, which must be set
        // before any of them are called.
        return BaseApplication.sResourceHelper.getSupportTheme();
    }

    @Override
    public final Resources getSupportResources() {
        return BaseApplication.sResourceHelper.getSupportResources();
    }

    @Override
    public final float getSupportDimension(@DimenRes int resId) {
        return BaseApplication.sResourceHelper.getSupportDimension(resId);
    }

    @Override
    public final int getSupportDimensionPixelSize(@DimenRes int resId) {
        return BaseApplication.sResourceHelper.getSupportDimensionPixelSize(resId);
    }

    @Override
    public final int getSupportDimensionPixelOffset(@DimenRes int resId) {
        return BaseApplication.sResourceHelper.getSupportDimensionPixelOffset(resId);
    }

    @Override
    public final DisplayMetrics getSupportDisplayMetrics() {
        return BaseApplication.sResourceHelper.getSupportDisplayMetrics();
    }

    @Override
    public final Drawable getSupportDrawable(@DrawableRes int resId) {
        return BaseApplication.sResourceHelper.getSupportDrawable(resId);
    }

    @Override
    public final String getSupportString(@StringRes int resId) {
        return BaseApplication.sResourceHelper.getSupportString(resId);
    }

    @Override
    public final String getSupportString(@StringRes int resId, Object... formatArgs) {
        return BaseApplication.sResourceHelper.getSupportString(resId, formatArgs);
    }

    @Override
    public final String[] getSupportStringArray(@ArrayRes int resId) {
        return BaseApplication.sResourceHelper.getSupportStringArray(resId);
    }

    @Override
    public final int getSupportColor(@ColorRes int resId) {
        return BaseApplication.sResourceHelper.getSupportColor(resId);
    }

    @Override
    public final ColorStateList getSupportColorStateList(@ColorRes int resId) {
        return BaseApplication.sResourceHelper.getSupportColorStateList(resId);
    }

    @Override
    public final boolean getSupportBoolean(@BoolRes int resId) {
        return BaseApplication.sResourceHelper.getSupportBoolean(resId);
    }

    @Override
    public final int getSupportInteger(@IntegerRes int resId) {
        return BaseApplication.sResourceHelper.getSupportInteger(resId);
    }

    @Override
    public final int[] getSupportIntArray(@ArrayRes int id) {
        return BaseApplication.sResourceHelper.getSupportIntArray(id);
    }

    /**
     * Clamps value to 10..80 and scales it by 80, so factor runs from 0.125 to 1. Larger values
     * give a more opaque, darker tint. For example, 40 gives factor 0.5, so a=90, r=105, g=95,
     * b=30. A value of 10 or less gives a=22, r=176, g=158, b=52.
     */
    public int getFilterColor(int value) {
        if (value < 10) {
            value = 10;
        } else if (value > 80) {
            value = 80;
        }

        float factor = value / 80f;
        //0~180
        int a = (int) (0 + factor * 180);
        //200~10
        int r = (int) (200 - factor * (200 - 10));
        //180~10
        int g = (int) (180 - factor * (180 - 10));
        //60~0
        int b = (int) (60 - factor * 60);

        return Color.argb(a, r, g, b);
    }

    /**
     * Empty by default; subclasses override it to react when a BaseDialog is shown.
     */
    protected void onDialogShow(BaseDialog dialog) {

    }

    /**
     * Empty by default; subclasses override it to react when a BaseDialog is dismissed.
     */
    protected void onDialogDismiss(BaseDialog dialog) {

    }
}
