/*
 * Modal progress dialog that can turn into a short-lived result message. The show overloads open
 * one instance per tag; if one exists, they either bring back its spinner or push back its pending
 * dismiss. The hide overloads look up the instance by tag. With a null message they dismiss it at
 * once; otherwise they write the message and icon state and post willDismiss, which fades in the
 * result panel and dismisses a second later. Warning and success use their own tags and the
 * mOnlyShowResult flag, skip the spinner and close after one second. Delayed dismisses post
 * mDismissRunnable so they can be cancelled by removing it.
 */
package com.brareno.dingsail.dialog;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;

import com.brareno.app.BaseActivity;
import com.brareno.dingsail.App;
import com.brareno.dingsail.R;
import com.brareno.util.$;

public class ResultIndicator extends DialogFragment {
    public static final String TAG = "ResultIndicator";

    @BindView(R.id.indicator)
    protected View mIndicator;
    @BindView(R.id.result_panel)
    protected View mResultPanel;
    @BindView(R.id.icon)
    protected ImageView mResultIcon;
    @BindView(R.id.message)
    protected TextView mResultMessage;

    /**
     * One reference per dialog. Posting and removing must use this same object, because a new
     * method reference would not match a pending one.
     */
    private final Runnable mDismissRunnable = this::dismissAllowingStateLoss;

    /**
     * Set only by showWarning and showSuccess before show; onActivityCreated then shows the
     * message directly.
     */
    private boolean mOnlyShowResult;
    private String mResultString;
    /**
     * Makes willDismiss choose between closing at once and showing the result panel first.
     */
    private boolean mWillShowResult;

    @Override
    protected int getContentView() {
        return R.layout.dialog_indicator_result;
    }

    @Override
    protected boolean isModal() {
        return true;
    }

    /**
     * A dismiss still pending on the application's handler would run on a fragment that left its
     * activity (the screen finished meanwhile), so it goes with the fragment.
     */
    @Override
    public void onDestroy() {
        removeAction(mDismissRunnable);
        super.onDestroy();
    }

    @Override
    protected void onDidCreateDialog(Bundle savedInstanceState) {
        super.onDidCreateDialog(savedInstanceState);
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Result-only instances skip the spinner and close one second after the message appears.
        if (mOnlyShowResult) {
            mIndicator.setVisibility(View.GONE);
            mResultPanel.setVisibility(View.VISIBLE);
            mResultMessage.setText($.nonNullString(mResultString));
            postDelayed(mDismissRunnable, 1000);
        }
    }

    private void willShowAgain() {
        // mIndicator is null before the views are bound and after unbind, so the call does nothing
        // then.
        if (mIndicator == null) return;
        // Cancelling the pending dismiss keeps a restored spinner from closing shortly afterwards.
        removeAction(mDismissRunnable);
        mIndicator.setVisibility(View.VISIBLE);
        mResultPanel.setVisibility(View.GONE);
    }

    private void willDismiss() {
        if (!mWillShowResult) {
            dismissAllowingStateLoss();
            return;
        } else if (mIndicator != null) {
            mIndicator.setVisibility(View.GONE);
            mResultPanel.setVisibility(View.VISIBLE);

            // Fades the panel from transparent to opaque over 250 ms. The dismiss below comes 1000
            // ms after posting, so the message stays fully visible for about 750 ms.
            ObjectAnimator animator = ObjectAnimator.ofFloat(mResultPanel, "alpha", 0.0f, 1.0f);
            animator.setDuration(250);
            animator.start();
        }
        // Also reached when the views are gone, so such a dialog still closes.
        postDelayed(mDismissRunnable, 1000);
    }

    private static ResultIndicator fromActivity(BaseActivity activity) {
        return fromActivity(activity, TAG);
    }

    private static ResultIndicator fromActivity(FragmentActivity activity, String tag) {
        Fragment instance = activity.getSupportFragmentManager().findFragmentByTag(tag);
        // The instanceof test also rejects a missing fragment (null) and a fragment of another
        // type under the same tag.
        if (!(instance instanceof ResultIndicator)) return null;

        return (ResultIndicator) instance;
    }

    /**
     * Creates the dialog under tag if none exists, otherwise pushes its pending dismiss one second
     * out. If delay is 0 or message is non-empty, hide runs after delay with the given result and
     * message; otherwise the dialog is dismissed after delay. Example: show(activity, false, null,
     * 0) posts hide with a null message, which dismisses; show(activity, 3000) dismisses after
     * 3000 ms.
     */
    public static void show(FragmentActivity activity, String tag, boolean result, String message, int delay) {
        ResultIndicator indicator = fromActivity(activity, tag);
        if (indicator == null) {
            indicator = new ResultIndicator();
            indicator.mResultString = message;
            indicator.show(activity.getSupportFragmentManager(), tag);
        } else {
            App.removeAction(indicator.mDismissRunnable);
            App.postDelayed(indicator.mDismissRunnable, 1000);
        }

        if (delay == 0 || !TextUtils.isEmpty(message)) {
            App.postDelayed(() -> ResultIndicator.hide(activity, tag, result, message), delay);
        } else {
            // indicator is non-null here, since it was either found or just created.
            App.postDelayed(indicator.mDismissRunnable, delay);
        }
    }

    public static void show(FragmentActivity activity, int delay) {
        show(activity, false, null, delay);
    }

    public static void show(FragmentActivity activity, boolean result, String message, int delay) {
        show(activity, TAG, result, message, delay);
    }

    public static void show(Context context) {
        if (context instanceof BaseActivity) {
            show((BaseActivity) context);
        }
    }

    /**
     * If an instance is present, its spinner is restored instead of a second dialog being opened.
     */
    public static void show(BaseActivity activity) {
        ResultIndicator indicator = fromActivity(activity);
        if (indicator == null) {
            new ResultIndicator().show(activity.getSupportFragmentManager(), TAG);
        } else {
            indicator.post(indicator::willShowAgain);
        }
    }

    /**
     * The spinner is shown first, because mOnlyShowResult stays false on this path.
     */
    public static void show(BaseActivity activity, String msg) {
        ResultIndicator indicator = fromActivity(activity);
        if (indicator == null) {
            ResultIndicator result = new ResultIndicator();
            result.mResultString = msg;
            result.show(activity.getSupportFragmentManager(), TAG);
        } else {
            indicator.post(indicator::willShowAgain);
        }
    }


    public static void showWarning(Activity activity, String warning) {
        if (activity instanceof BaseActivity){
            showWarning((BaseActivity) activity, warning);
        }
    }

    public static void showWarning(BaseActivity activity, String warning) {
        // A separate tag lets a warning exist alongside a progress dialog under TAG. Calling again
        // while it shows keeps it open for one more second from that call.
        String tag = TAG + "-Warning";
        ResultIndicator indicator = fromActivity(activity, tag);
        if (indicator == null) {
            ResultIndicator result = new ResultIndicator();
            result.mOnlyShowResult = true;
            result.mResultString = warning;
            result.show(activity.getSupportFragmentManager(), tag);
        } else {
            App.removeAction(indicator.mDismissRunnable);
            App.postDelayed(indicator.mDismissRunnable, 1000);
        }
    }

    public static void showSuccess(Activity activity, String success) {
        if (activity instanceof BaseActivity){
            showSuccess((BaseActivity) activity, success);
        }
    }

    public static void showSuccess(BaseActivity activity, String success) {
        // Mirrors showWarning under the -Success tag, so a warning and a success never replace
        // each other.
        String tag = TAG + "-Success";
        ResultIndicator indicator = fromActivity(activity, tag);
        if (indicator == null) {
            ResultIndicator result = new ResultIndicator();
            result.mOnlyShowResult = true;
            result.mResultString = success;
            result.show(activity.getSupportFragmentManager(), tag);
        } else {
            App.removeAction(indicator.mDismissRunnable);
            App.postDelayed(indicator.mDismissRunnable, 1000);
        }
    }

    public static void hide(Context context, boolean result, String message) {
        if (context instanceof BaseActivity) hide((BaseActivity) context, result, message);
    }

    public static void hide(Context context, boolean result, @StringRes int res) {
        // Resolves the resource id with the given context before delegating.
        hide(context, result, context.getString(res));
    }

    public static void hide(Context context) {
        // A null message leads to a plain dismiss, with no result panel.
        hide(context, false, null);
    }

    private static void hide(BaseActivity activity, boolean result, String message) {
        hide(activity, TAG, result, message);
    }

    private static void hide(FragmentActivity activity, String tag, boolean result, String message) {
        ResultIndicator indicator = fromActivity(activity, tag);
        if (indicator == null) return;

        if (message == null) {
            indicator.dismissAllowingStateLoss();
            return;
        } else if (indicator.mIndicator != null) {
            indicator.mResultIcon.setSelected(result);
            indicator.mResultMessage.setText(message);
        }
        // Always true at this point, because a null message has already returned above.
        indicator.mWillShowResult = message != null;
        indicator.post(indicator::willDismiss);
    }

    public static boolean isShowing(Context context) {
        return context instanceof BaseActivity && isShowing((BaseActivity) context);
    }

    public static boolean isIndicator(DialogFragment fragment) {
        // Matches only the default tag, not the -Warning or -Success tags.
        return TAG.equals(fragment.getTag());
    }

    public static boolean isShowing(BaseActivity activity) {
        // Looks only under the default tag.
        return fromActivity(activity) != null;
    }

}
