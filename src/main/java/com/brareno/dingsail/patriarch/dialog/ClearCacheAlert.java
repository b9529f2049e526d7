/*
 * Shows a cancel/confirm dialog and records which button closed it. The static helpers find the
 * dialog in an activity's support fragment manager by one fixed tag. So show adds a new dialog
 * only when none is found, and hide and isShowing act on whatever that lookup returns. The Context
 * overloads do nothing, or return false, unless the context is a BaseActivity.
 */
package com.brareno.dingsail.patriarch.dialog;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import butterknife.OnClick;

import com.brareno.app.BaseActivity;
import com.brareno.dingsail.R;
import com.brareno.dingsail.dialog.DialogFragment;

public class ClearCacheAlert extends DialogFragment {

    private static final String TAG = "ClearCacheAlert";

    /**
     * False until a button is tapped, and true only if the last tap was confirm; dismissing the
     * dialog any other way leaves it unchanged.
     */
    private boolean mShouldClearCache;

    @OnClick({R.id.cancel, R.id.confirm})
    protected void onAlertButtonClick(View view) {
        mShouldClearCache = view.getId() == R.id.confirm;
        dismissAllowingStateLoss();
    }

    public boolean isShouldClearCache() {
        return mShouldClearCache;
    }

    /**
     * Returns null both when nothing has this tag and when the tagged fragment is of another type.
     */
    private static ClearCacheAlert fromActivity(BaseActivity activity) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(TAG);
        if (fragment instanceof ClearCacheAlert) {
            return (ClearCacheAlert) fragment;
        } else {
            return null;
        }
    }

    public static void show(Context context) {
        if (context instanceof BaseActivity)
            show((BaseActivity) context);
    }

    public static void show(BaseActivity activity) {
        if (fromActivity(activity) == null) {
            new ClearCacheAlert().show(activity.getSupportFragmentManager(), TAG);
        }
    }

    public static void hide(Context context) {
        if (context instanceof BaseActivity)
            hide((BaseActivity) context);
    }

    public static void hide(BaseActivity activity) {
        ClearCacheAlert alert;
        if ((alert = fromActivity(activity)) != null) {
            alert.dismissAllowingStateLoss();
        }
    }

    public static boolean isShowing(Context context) {
        return context instanceof BaseActivity && isShowing((BaseActivity) context);
    }

    /**
     * Matches by tag alone, so any dialog shown under this tag counts.
     */
    public static boolean isIndicator(com.brareno.dingsail.dialog.DialogFragment dialogFragment) {
        return TAG.equals(dialogFragment.getTag());
    }

    public static boolean isShowing(BaseActivity activity) {
        return fromActivity(activity) != null;
    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_clear_cache_p;
    }
}
