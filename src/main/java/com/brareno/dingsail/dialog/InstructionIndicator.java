/*
 * Shows a two-button confirmation dialog. Cancel only closes it, while confirm closes it and then
 * runs the listener given to open.
 */
package com.brareno.dingsail.dialog;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import com.brareno.app.butterknife.ButterKnifeDialogFragment;
import com.brareno.dingsail.App;
import com.brareno.dingsail.R;
import com.brareno.widget.mask.MaskButton;

public class InstructionIndicator extends ButterKnifeDialogFragment
{
    /**
     * Used as the tag by open; it is not final, so its value can be reassigned.
     */
    public static String TAG = "-instruction";
    @BindView(R.id.cancel)
    MaskButton mCancelBtn;

    @BindView(R.id.confirm)
    AppCompatButton mConfirmBtn;

    public interface OnClickListener
    {
        void onClick();
    }

    private OnClickListener mClickListener;

    /**
     * The dismiss comes first and the listener call is posted, so the callback runs after the
     * dialog has started closing.
     */
    private View.OnClickListener mBtnClick = v ->
    {
        dismissAllowingStateLoss();

        if (mClickListener != null)
        {
            post(() ->
            {
                mClickListener.onClick();
            });
        }
    };


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Listeners are attached here, where the bound button fields are expected to be set.
        doUpdate();
    }

    private void doUpdate()
    {
        mCancelBtn.setOnClickListener(v -> App.post(this::dismissAllowingStateLoss));

        mConfirmBtn.setOnClickListener(mBtnClick);
    }

    /**
     * Each call creates a new dialog that holds the listener and shows it under TAG.
     */
    public static void open(FragmentManager fm, OnClickListener clickListener)
    {
        InstructionIndicator indicator = new InstructionIndicator();
        indicator.mClickListener = clickListener;
        indicator.show(fm, TAG);
    }

    @Override
    protected int getContentView()
    {
        return R.layout.dialog_instruction;
    }
}
