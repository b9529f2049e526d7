/*
 * Shows a dialog that confirms clearing a conversation and then reports the outcome. Confirm asks
 * the listener, switches from the content panel to the result panel with the icon selected or not
 * and a success or failure message, and closes itself 1.2 seconds later. Cancel dismisses at once.
 */
package com.brareno.dingsail.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.brareno.app.butterknife.ButterKnifeDialogFragment;
import com.brareno.dingsail.R;
import com.brareno.util.$;

public class ClearConversationIndicator extends ButterKnifeDialogFragment {

    private static final int UI_STATE_DEFAULT = 0;
    private static final int UI_STATE_RESULT = 1;

    @BindView(R.id.result_icon)
    View mResultIcon;

    @BindView(R.id.result_message)
    TextView mResultMessage;

    @BindView(R.id.result_panel)
    View mResultPanel;

    @BindView(R.id.content)
    View mContentPanel;

    private OnClearConversationListener mListener;

    /**
     * Limits setUiState arguments to the two constants above.
     */
    @IntDef(value = {
            UI_STATE_RESULT, UI_STATE_DEFAULT
    })
    @interface UiState {

    }

    private void setUiState(@UiState int state) {
        $.error("abs", mContentPanel + "        =================   " + mResultPanel);
        // Only the result state is matched; any other value shows the content panel and hides the
        // result panel.
        if (state == UI_STATE_RESULT) {
            mContentPanel.setVisibility(View.GONE);
            mResultPanel.setVisibility(View.VISIBLE);
        } else {
            mContentPanel.setVisibility(View.VISIBLE);
            mResultPanel.setVisibility(View.GONE);
        }
    }

    /**
     * The override adds no behaviour; the click annotation is what makes the cancel button dismiss
     * the dialog.
     */
    @OnClick(R.id.cancel)
    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
    }

    @OnClick(R.id.confirm)
    void onConfirm() {
        // With no listener, a confirm click does nothing and the dialog stays open.
        if (mListener != null) {
            if (mListener.onClearConversation()) {
                showResult(true, "删除成功");
            } else {
                showResult(false, "删除失败");
            }
        }
    }

    private void showResult(boolean success, String message) {
        setUiState(UI_STATE_RESULT);
        // The icon's selected state carries the outcome: true for success.
        mResultIcon.setSelected(success);
        mResultMessage.setText(message);

        // The dialog closes itself 1200 ms after the result appears, using the inherited
        // postDelayed.
        postDelayed(this::dismissAllowingStateLoss, 1200L);
    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_clear_conversaion;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    public static void open(FragmentManager fragmentManager, OnClearConversationListener clearConversationListener) {
        ClearConversationIndicator indicator = new ClearConversationIndicator();
        indicator.mListener = clearConversationListener;
        indicator.show(fragmentManager, ClearConversationIndicator.class.getSimpleName());
    }

    public interface OnClearConversationListener {
        /**
         * Return true when clearing succeeded; the value picks which result message is shown.
         */
        boolean onClearConversation();
    }
}
