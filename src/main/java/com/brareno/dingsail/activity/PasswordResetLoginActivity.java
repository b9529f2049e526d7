/*
 * Splits the reset into two steps on one layout. Step one validates the phone and code locally,
 * shows an indicator and asks the presenter to check the code with the current mRoleValue. On
 * success the code panel slides off to the left while the password panel fades up; on failure a
 * toast explains why. Confirming the new password is then handled by the inherited onConfirm.
 * Direct login simply closes the screen.
 */
package com.brareno.dingsail.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import butterknife.BindView;
import butterknife.OnClick;

import com.brareno.dingsail.R;
import com.brareno.dingsail.dialog.Indicator;
import com.brareno.dingsail.mvp.net.ApiError;
import com.brareno.dingsail.validator.PhoneValidator;

public class PasswordResetLoginActivity extends PasswordResetActivity {

    @BindView(R.id.verification_code_panel)
    protected View mVerificationCodePanel;
    @BindView(R.id.password_panel)
    protected View mPasswordPanel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Adds nothing beyond the parent's setup of the bar and the countdown helper.
        super.onCreate(savedInstanceState);
    }

    @OnClick(R.id.direct_login)
    protected void onDirectLogin() {
        finish();
    }

    @OnClick(R.id.next_step)
    protected void onNextStep() {
        // Runs the same checks as checkPhoneAndVerificationCode, with a toast and an early return
        // instead of a boolean.
        String phoneNumber = mPhoneNumber.getText().toString().trim();
        if (!PhoneValidator.isPhoneNumber(phoneNumber)) {
            showToast(R.string.phone_number_invalid);
            return;
        }
        String verificationCode = mVerificationCode.getText().toString().trim();
        if (verificationCode.isEmpty()) {
            showToast(R.string.verification_code_invalid);
            return;
        }
        Indicator.show(this);
        // Sends whichever role the last send set, or the default "0". The indicator stays up until
        // one of the two response callbacks hides it.
        mPresenter.checkVerificationCode(phoneNumber, mRoleValue, verificationCode);
    }

    @Override
    public void responseCheckVerificationCode() {
        // The indicator is hidden in both the success and the failure callback, so it never stays
        // shown after a reply.
        Indicator.hide(this);
        doNestStep();
    }

    @Override
    public void responseCheckVerificationCodeFailure(Throwable throwable) {
        Indicator.hide(this);
        // Server-side errors show their own message; any other throwable, such as a network
        // failure, shows the generic server error text.
        if (throwable instanceof ApiError) {
            showToast(throwable.getMessage());
        } else {
            showToast(R.string.server_error);
        }
    }

    private void doNestStep() {
        // The panel moves from 0 to minus its measured width. For a width of 1080 px it ends at
        // -1080, fully off the left edge. If the panel has not been measured, the width is 0 and
        // it does not move.
        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(mVerificationCodePanel, "translationX",
                0F, -mVerificationCodePanel.getMeasuredWidth());
        translationAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // do nothing
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Setting GONE after end or cancel keeps the slid-out panel from taking layout
                // space or receiving touches.
                mVerificationCodePanel.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mVerificationCodePanel.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // do nothing
            }
        });
        // The password panel only fades from half to full opacity here; its visibility is not
        // changed by this method.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(mPasswordPanel, "alpha",
                0.5F, 1.0F);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        // Duration and interpolator set on the set apply to both animators, and
        // play(...).with(...) starts them together.
        animatorSet.setDuration(500L);
        animatorSet.play(alphaAnimator).with(translationAnimator);
        animatorSet.start();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_password_reset_login;
    }

}
