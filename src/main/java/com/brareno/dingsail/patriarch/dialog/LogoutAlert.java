/*
 * Logout confirmation dialog that exists at most once per activity, keyed by a fixed fragment tag.
 * The static helpers accept any Context but only act when it is a BaseActivity; for other
 * contexts, show and hide do nothing and isShowing returns false. Either button dismisses the
 * dialog, and the caller reads isShouldLogout afterwards to learn which one was pressed.
 */
package com.brareno.dingsail.patriarch.dialog;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import butterknife.OnClick;

import com.brareno.app.BaseActivity;
import com.brareno.dingsail.R;
import com.brareno.dingsail.dialog.DialogFragment;

public class LogoutAlert extends DialogFragment {
    private static final String TAG = "LogoutAlert";

    /**
     * Starts false, so a dialog closed without a button press reports that no logout was chosen.
     */
    private boolean mShouldLogout;

    public boolean isShouldLogout() {
        return mShouldLogout;
    }

    @OnClick({R.id.cancel, R.id.confirm})
    protected void onAlertButtonClick(View view) {
        // True only for the confirm button; cancel sets it back to false.
        mShouldLogout = view.getId() == R.id.confirm;
        dismissAllowingStateLoss();
    }

    /**
     * Returns null when no fragment holds the tag or when the fragment under it is of another
     * class.
     */
    private static LogoutAlert fromActivity(BaseActivity activity) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(TAG);
        if (fragment instanceof LogoutAlert) {
            return (LogoutAlert) fragment;
        }

        return null;
    }

    public static void show(Context context) {
        if (context instanceof BaseActivity) {
            show((BaseActivity) context);
        }
    }

    public static void show(BaseActivity activity) {
        // Skips showing when one is already attached, so repeated calls never stack two alerts.
        if (fromActivity(activity) == null) {
            new LogoutAlert().show(activity.getSupportFragmentManager(), TAG);
        }
    }

    public static void hide(Context context) {
        if (context instanceof BaseActivity) {
            hide((BaseActivity) context);
        }
    }

    public static void hide(BaseActivity activity) {
        LogoutAlert fragment = fromActivity(activity);
        if (fragment != null) {
            fragment.dismissAllowingStateLoss();
        }
    }

    public static boolean isShowing(Context context) {
        return context instanceof BaseActivity && isShowing((BaseActivity) context);
    }

    /**
     * Compares only the tag, so it identifies this alert by name without checking the fragment's
     * class.
     */
    public static boolean isIndicator(com.brareno.dingsail.dialog.DialogFragment fragment) {
        return TAG.equals(fragment.getTag());
    }

    public static boolean isShowing(BaseActivity activity) {
        return fromActivity(activity) != null;
    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_logout_p;
    }
}
