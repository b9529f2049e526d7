/*
 * Offers static helpers that show, hide and query one progress dialog per activity, found by its
 * fragment tag. The overloads that take a plain Context act only when it is a BaseActivity;
 * otherwise they do nothing or report false.
 */
package com.brareno.dingsail.dialog;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.brareno.app.BaseActivity;
import com.brareno.dingsail.R;

/**
 * 进度提示对话框
 */
public class Indicator extends DialogFragment
{
    public static final String TAG = "Indicator";

    public static void show(Context context)
    {
        if (context instanceof BaseActivity)
            show(((BaseActivity) context));
    }

    public static void show(BaseActivity activity)
    {
        // Creation is skipped while an Indicator is already under the tag, so repeated show calls
        // leave a single dialog.
        if (null == fromActivity(activity))
        {
            new Indicator().show(activity.getSupportFragmentManager(), TAG);
        }
    }

    private static Indicator fromActivity(BaseActivity activity)
    {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(TAG);

        // The instanceof check also filters out null and any other fragment that uses the same
        // tag.
        if (fragment instanceof Indicator)
            return (Indicator) fragment;

        return null;
    }

    public static void hide(Context context)
    {
        if (context instanceof BaseActivity)
            hide(((BaseActivity) context));
    }

    public static void hide(BaseActivity activity)
    {
        Indicator indicator = fromActivity(activity);
        if (indicator != null)
            indicator.dismissAllowingStateLoss();
    }

    public static boolean isShowing(Context context)
    {
        return context instanceof BaseActivity && isShowing(((BaseActivity) context));
    }

    /**
     * Matches any dialog fragment by its tag alone, so no activity is needed.
     */
    public static boolean isIndicator(DialogFragment fragment)
    {
        return TAG.equals(fragment.getTag());
    }

    public static boolean isShowing(BaseActivity activity)
    {
        return fromActivity(activity) != null;
    }

    @Override
    protected void onDidCreateDialog(Bundle savedInstanceState)
    {
        super.onDidCreateDialog(savedInstanceState);
        // Outside taps do not dismiss the indicator; hide removes it.
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    protected boolean isModal()
    {
        return true;
    }

    @Override
    protected int getContentView()
    {
        return R.layout.dialog_indicator;
    }
}
