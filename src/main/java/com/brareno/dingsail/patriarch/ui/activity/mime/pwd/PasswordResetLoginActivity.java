/*
 * Splits the reset flow into two panels. The first panel takes the phone and code, and the
 * next-step tap has the presenter verify the code while the indicator shows. On success, the
 * verification panel slides off to the left while the password panel fades up. The inherited
 * confirm then validates the passwords and sends the reset request. A failed check toasts the
 * server message or a generic error, and the direct-login tap simply closes the screen.
 */
package com.brareno.dingsail.patriarch.ui.activity.mime.pwd;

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
        // Only calls super; the layout comes from getLayoutResource.
        super.onCreate(savedInstanceState);
    }

    @OnClick(R.id.direct_login)
    protected void onDirectLogin() {
        // Closes the screen without sending anything.
        finish();
    }

    @OnClick(R.id.next_step)
    protected void onNextStep() {
        String phoneNumber = mPhoneNumber.getText().toString().trim();

        // Same phone and code checks as checkPhoneAndVerificationCode, repeated here because this
        // step runs before any password entry.
        if (!PhoneValidator.isPhoneNumber(phoneNumber)) {
            showToast(R.string.phone_number_invalid);
            return;
        }

        String code = mVerificationCode.getText().toString().trim();

        if (code.isEmpty()) {
            showToast(R.string.verification_code_invalid);
            return;
        }

        // Shown before the request; both the success and failure callbacks hide it.
        Indicator.show(this);

        // Checked for the role that the code was sent for.
        mPresenter.checkVerificationCode(phoneNumber, mRoleValue,code);
    }

    @Override
    public void responseCheckVerificationCode() {
        Indicator.hide(this);
        // The panel switch runs only after the indicator is hidden.
        doNestStep();
    }

    @Override
    public void responseCheckVerificationCodeFailure(Throwable throwable) {
        Indicator.hide(this);

        // Server errors show their own message; any other throwable shows the generic server-error
        // toast.
        if (throwable instanceof ApiError) {
            showToast(throwable.getMessage());
        } else {
            showToast(R.string.server_error);
        }
    }

    /**
     * Moves translationX from 0 to minus the measured width, so a panel 1080 pixels wide ends at
     * -1080, fully off the left edge. Once the animation ends, the panel is set to GONE so it no
     * longer takes up layout space.
     */
    private void doNestStep() {
        View verificationPanel = mVerificationCodePanel;

        ObjectAnimator animator = ObjectAnimator
                .ofFloat(verificationPanel, "translationX", 0.0f, -verificationPanel.getMeasuredWidth());

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mVerificationCodePanel.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // Cancelling also hides the panel, so it cannot stay half shifted on screen.
                mVerificationCodePanel.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // The password panel fades from half to full opacity.
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(mPasswordPanel, "alpha", 0.5f, 1.0f);

        AnimatorSet set = new AnimatorSet();
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.setDuration(500);
        // Both animators start together and share the set's 500 ms duration and ease-in-out
        // interpolator.
        set.play(animator2).with(animator);
        set.start();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_password_reset_login;
    }
}
