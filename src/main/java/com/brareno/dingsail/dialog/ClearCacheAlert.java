/*
 * Shows a dialog asking whether to clear the cache. Static helpers show, hide and query it through
 * the activity's fragment manager, using TAG to find the one instance. A button click records the
 * answer in mShouldClearCache and then dismisses. The Context overloads act only when the context
 * is a BaseActivity; otherwise they do nothing or report false.
 */
package com.brareno.dingsail.dialog;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import butterknife.OnClick;

import com.brareno.app.BaseActivity;
import com.brareno.dingsail.R;

public class ClearCacheAlert extends DialogFragment {

    /*
      用作标识DialogFragment
     */
    private static final String TAG = "ClearCacheAlert";

    /**
     * False until a button is pressed, and true only when that button was confirm.
     */
    private boolean mShouldClearCache;
    public boolean isShouldClearCache() {
        return mShouldClearCache;
    }

    @OnClick({R.id.cancel, R.id.confirm})
    protected void onAlertButtonClick(View view) {
        // Both buttons share this handler, and the view id decides the answer, so cancel gives
        // false.
        mShouldClearCache = view.getId() == R.id.confirm;

        dismissAllowingStateLoss();
    }

    /*
     从Activity中获取当前添加的DialogFragment，这里为ClearCacheAlert
     */
    private static ClearCacheAlert fromActivity(BaseActivity activity) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(TAG);
        // A fragment under TAG that is not a ClearCacheAlert counts as absent.
        if (fragment instanceof ClearCacheAlert) {
            return (ClearCacheAlert) fragment;
        }
        return null;
    }

    /*
     显示ClearCacheAlert，会先检查是否有添加，没有添加的情况下才会显示对应的Fragment
     */
    public static void show(Context context) {
        if (context instanceof BaseActivity) show(((BaseActivity) context));
    }

    public static void show(BaseActivity activity) {
        ClearCacheAlert alert = fromActivity(activity);
        // Adding only when none is found keeps repeated calls from stacking a second alert.
        if (alert == null) {
            ClearCacheAlert clearCacheAlert = new ClearCacheAlert();
            clearCacheAlert.show(activity.getSupportFragmentManager(), TAG);
        }
    }

    /*
     隐藏ClearCacheAlert，会先检查Fragment本身是否存在，存在的情况下才会将Fragment从Activity中移除
     */
    public static void hide(Context context) {
        if (context instanceof BaseActivity) hide((BaseActivity) context);
    }

    public static void hide(BaseActivity activity) {
        ClearCacheAlert alert = fromActivity(activity);
        if (alert != null) {
            alert.dismissAllowingStateLoss();
        }
    }

    public static boolean isShowing(Context context) {
        return context instanceof BaseActivity && isShowing(((BaseActivity) context));
    }

    /*
     判断传入的DialogFragment是否为此指示器
     */
    public static boolean isIndicator(DialogFragment dialogFragment) {
        // Compares tags only, so any dialog fragment shown under the same tag string matches.
        return TAG.equals(dialogFragment.getTag());
    }

    public static boolean isShowing(BaseActivity activity) {
        return fromActivity(activity) != null;
    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_clear_cache;
    }
}
