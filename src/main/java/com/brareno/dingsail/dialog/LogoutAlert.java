/*
 * Confirmation dialog for account logout that records which button closed it. Static helpers show,
 * hide and look for the single instance in a BaseActivity under the fixed TAG. Callers read
 * isShouldLogout after dismissal; any dismissal that is not through confirm leaves it false.
 */
package com.brareno.dingsail.dialog;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import butterknife.OnClick;

import com.brareno.app.BaseActivity;
import com.brareno.dingsail.R;

/**
 * 注销账号弹层。
 */
public class LogoutAlert extends DialogFragment {
    private static final String TAG = "LogoutAlert";
    private boolean mShouldLogout;

    public boolean isShouldLogout() {
        return mShouldLogout;
    }

    @OnClick({R.id.cancel, R.id.confirm}) protected void onAlertButtonClick(View view) {
        // Handles both buttons: the flag becomes true only for confirm. It is recorded before
        // dismissing so it is already set when the dialog closes.
        mShouldLogout = view.getId() == R.id.confirm;
        dismissAllowingStateLoss();
    }

    @Override protected int getContentView() {
        return R.layout.dialog_logout;
    }

    private static LogoutAlert fromActivity(BaseActivity activity) {
        // Returns null when no fragment has the tag, or when the fragment under it is of another
        // type.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(TAG);
        if(fragment instanceof LogoutAlert) {
            return (LogoutAlert) fragment;
        }
        return null;
    }

    /**
     * A context that is not a BaseActivity is ignored without any error.
     */
    public static void show(Context context) {
        if(context instanceof BaseActivity) {
            show((BaseActivity) context);
        }
    }

    public static void show(BaseActivity activity) {
        // The tag lookup keeps at most one LogoutAlert per activity.
        if(fromActivity(activity) == null) {
            new LogoutAlert().show(activity.getSupportFragmentManager(), TAG);
        }
    }

    public static void hide(Context context) {
        if(context instanceof BaseActivity) {
            hide((BaseActivity) context);
        }
    }

    public static void hide(BaseActivity activity) {
        LogoutAlert alert = fromActivity(activity);
        if(alert != null) {
            alert.dismissAllowingStateLoss();
        }
    }

    public static boolean isShowing(Context context) {
        return context instanceof BaseActivity && isShowing((BaseActivity) context);
    }

    public static boolean isIndicator(DialogFragment dialog) {
        // Matches any DialogFragment whose tag equals TAG, whatever its class.
        return TAG.equals(dialog.getTag());
    }

    public static boolean isShowing(BaseActivity activity) {
        return fromActivity(activity) != null;
    }

}
