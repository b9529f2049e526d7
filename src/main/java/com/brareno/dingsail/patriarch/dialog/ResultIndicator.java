/*
 * Shows a modal dialog that first displays a progress indicator and then swaps to a result panel
 * (icon plus message) before closing itself. Existing dialogs are found again through the
 * activity's fragment manager by tag, so repeated show calls reuse the dialog already present
 * instead of stacking new ones. Warnings and successes use their own tags and show only the result
 * panel. The static show methods open or refresh a dialog, and the hide methods fill in the result
 * and post willDismiss. The timed close is always the one mDismissRunnable, which onDestroy
 * cancels.
 */
package com.brareno.dingsail.patriarch.dialog;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;

import com.brareno.app.BaseActivity;
import com.brareno.dingsail.App;
import com.brareno.dingsail.R;
import com.brareno.dingsail.dialog.DialogFragment;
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
     * Text for the result panel. It is stored only when a new dialog is created and is displayed
     * by onActivityCreated only in result-only mode, passed through $.nonNullString first.
     */
    private String mResultString;
    /**
     * Set only by showWarning and showSuccess before the dialog is shown; onActivityCreated reads
     * it to skip the progress stage.
     */
    private boolean mOnlyShowResult; // 仅仅显示 result
    /**
     * Stays false until hide passes a non-null message; while it is false, willDismiss closes the
     * dialog at once instead of showing the result panel.
     */
    private boolean mWillShowResult;

    /**
     * Kept as one object so that the exact instance that was posted can later be handed to
     * removeAction to cancel or reschedule the pending dismiss.
     */
    private final Runnable mDismissRunnable = this::dismissAllowingStateLoss;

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
        // Tapping outside the dialog does not close it; only the timed or explicit dismiss paths
        // do.
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Result-only dialogs skip the progress stage: the panel and message appear as soon as the
        // views exist, and the dialog closes after 1000 ms.
        if (mOnlyShowResult) {
            mIndicator.setVisibility(View.GONE);
            mResultPanel.setVisibility(View.VISIBLE);
            mResultMessage.setText($.nonNullString(mResultString));
            postDelayed(mDismissRunnable, 1000);
        }
    }

    /**
     * Brings a reused dialog back to its progress state and cancels any dismiss still pending from
     * an earlier result. The null check skips this while the views are not bound, such as before
     * creation or after unbind.
     */
    private void willShowAgain() {
        if (mIndicator != null) {
            removeAction(mDismissRunnable);
            mIndicator.setVisibility(View.VISIBLE);
            mResultPanel.setVisibility(View.GONE);
        }
    }

    private void willDismiss() {
        // With no result to show, because hide has not yet passed a message, the dialog closes
        // immediately.
        if (!mWillShowResult) {
            dismissAllowingStateLoss();
            return;
        }
        // The fade-in runs only while the views are bound, but the delayed dismiss is posted
        // either way, so the result stays up for 1000 ms including the 250 ms fade.
        if (mIndicator != null) {
            mIndicator.setVisibility(View.GONE);
            mResultPanel.setVisibility(View.VISIBLE);

            ObjectAnimator anim = ObjectAnimator.ofFloat(mResultPanel, "alpha", 0, 1);
            anim.setDuration(250);
            anim.start();
        }
        postDelayed(mDismissRunnable, 1000);
    }

    private static ResultIndicator fromActivity(BaseActivity activity) {
        return fromActivity(activity, TAG);
    }

    /**
     * Returns null when nothing is registered under the tag or the fragment there is another type;
     * callers take null to mean a new dialog must be created.
     */
    private static ResultIndicator fromActivity(FragmentActivity activity, String tag) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment instanceof ResultIndicator) {
            return (ResultIndicator) fragment;
        }
        return null;
    }


    /**
     * 如果后面消息很多，只显示后面最新的一个，前面的都去除掉
     */
    public static void show(final FragmentActivity activity, final String tag, final boolean success, final String message, /*ms*/int second) {
        // Looks up the dialog under the caller's tag, so different tags get independent dialogs.
        ResultIndicator indic = fromActivity(activity, tag);
        if (indic == null) {
            indic = new ResultIndicator();
            indic.mResultString = message;
            indic.show(activity.getSupportFragmentManager(), tag);
        } else {
            /* 删除上一个消息加上 1000ms, 然后再显示新的消息 */
            App.removeAction(indic.mDismissRunnable);
            // A reused dialog keeps its earlier mResultString; only its pending dismiss is pushed
            // back to 1000 ms from now.
            App.postDelayed(indic.mDismissRunnable, 1000);
        }

        // Worked example: show(activity, 0) arrives with a null message and second 0, so the else
        // branch posts hide with a null message after 0 ms, which dismisses the dialog. A nonzero
        // second with a null or empty message instead posts the dismiss after that many
        // milliseconds. A non-empty message always goes through hide, which shows the result.
        if (second != 0 && TextUtils.isEmpty(message)) {
            App.postDelayed(indic.mDismissRunnable, second);
        } else {
            App.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hide(activity, tag, success, message);
                }
            }, second);
        }
    }

    public static void show(FragmentActivity activity, int second) {
        show(activity, false, null, second);
    }

    public static void show(FragmentActivity activity, boolean succeed, String message, int second) {
        show(activity, TAG, succeed, message, second);
    }

    /**
     * Does nothing when the context is not a BaseActivity.
     */
    public static void show(Context context) {
        if (context instanceof BaseActivity) {
            show((BaseActivity) context);
        }
    }

    public static void show(BaseActivity activity) {
        ResultIndicator indicator = fromActivity(activity);
        if (indicator == null) {
            indicator = new ResultIndicator();
            indicator.show(activity.getSupportFragmentManager(), TAG);
        } else {
            // An already present dialog is reset to its progress state on a posted task rather
            // than replaced.
            indicator.post(indicator::willShowAgain);
        }
    }

    public static void show(BaseActivity activity, String load) {
        ResultIndicator indicator = fromActivity(activity);
        if (indicator == null) {
            indicator = new ResultIndicator();
            // The load text is stored only on a new dialog; a reused one keeps its earlier text.
            indicator.mResultString = load;
            indicator.show(activity.getSupportFragmentManager(), TAG);
        } else {
            indicator.post(indicator::willShowAgain);
        }
    }

    public static void showWarning(Activity activity, String warning) {
        if (activity instanceof BaseActivity) {
            showWarning((BaseActivity) activity, warning);
        }
    }

    public static void showWarning(BaseActivity activity, String warning) {
        // A separate tag lets a warning appear alongside the progress dialog. A second warning
        // while one is visible only reschedules the dismiss 1000 ms out, and the first warning's
        // text stays on screen.
        String WarningTag = TAG + "-Warning";
        ResultIndicator indicator = fromActivity(activity, WarningTag);
        if (indicator == null) {
            indicator = new ResultIndicator();
            indicator.mOnlyShowResult = true;
            indicator.mResultString = warning;
            indicator.show(activity.getSupportFragmentManager(), WarningTag);
        } else {
            App.removeAction(indicator.mDismissRunnable);
            App.postDelayed(indicator.mDismissRunnable, 1000);
        }
    }

    public static void showSuccess(Activity activity, String warning) {
        if (activity instanceof BaseActivity) {
            showSuccess((BaseActivity) activity, warning);
        }
    }

    public static void showSuccess(BaseActivity activity, String warning) {
        // Uses the same scheme as showWarning under its own tag, so a success and a warning can be
        // open together.
        String SuccessTag = TAG + "-Success";
        ResultIndicator indicator = fromActivity(activity, SuccessTag);
        if (indicator == null) {
            indicator = new ResultIndicator();
            indicator.mOnlyShowResult = true;
            indicator.mResultString = warning;
            indicator.show(activity.getSupportFragmentManager(), SuccessTag);
        } else {
            App.removeAction(indicator.mDismissRunnable);
            App.postDelayed(indicator.mDismissRunnable, 1000);
        }
    }


    public static void hide(Context context, boolean successful, String message) {
        if (context instanceof BaseActivity) {
            hide((BaseActivity) context, successful, message);
        }
    }

    public static void hide(Context context, boolean successful, int message) {
        // Resolving the resource yields a non-null string, so this overload always takes the
        // result path of hide.
        hide(context, successful, context.getString(message));
    }

    public static void hide(Context context) {
        // A null message makes hide dismiss the dialog at once, without showing a result.
        hide(context, false, null);
    }

    private static void hide(BaseActivity activity, boolean successful, String message) {
        hide(activity, TAG, successful, message);
    }

    /**
     * Same as hide(activity, successful, message), but for the dialog under the given tag.
     */
    private static void hide(FragmentActivity activity, String tag, boolean successful, String message) {
        ResultIndicator indicator = ResultIndicator.fromActivity(activity, tag);
        if (indicator != null) {
            if (message == null) {
                indicator.dismissAllowingStateLoss();
            } else {
                // The views are touched only while bound. The flag and the posted willDismiss are
                // set regardless, so willDismiss still shows the panel state and schedules the
                // close.
                if (indicator.mIndicator != null) {
                    indicator.mResultIcon.setSelected(successful);
                    indicator.mResultMessage.setText(message);
                }
                indicator.mWillShowResult = message != null;
                indicator.post(indicator::willDismiss);
            }
        }
    }

    public static boolean isShowing(Context context) {
        return context instanceof BaseActivity && isShowing((BaseActivity) context);
    }

    public static boolean isIndicator(com.brareno.dingsail.dialog.DialogFragment fragment) {
        // Matches only the plain TAG, so dialogs tagged ResultIndicator-Warning or
        // ResultIndicator-Success are not counted.
        return TAG.equals(fragment.getTag());
    }

    public static boolean isShowing(BaseActivity activity) {
        // Only the progress dialog under TAG counts; dialogs shown under other tags are not seen
        // here.
        return fromActivity(activity) != null;
    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_indicator_result_p;
    }

    @Override
    protected boolean isModal() {
        return true;
    }

}
