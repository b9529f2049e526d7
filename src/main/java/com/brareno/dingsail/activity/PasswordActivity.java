/*
 * Base screen for password forms. On create it fetches a verification-code model that carries the
 * public key, and it validates the new-password fields and reacts to the change-password result.
 * Each subclass supplies the layout and onConfirm. The confirm button calls doConfirm, which shows
 * the progress indicator only when onConfirm returns true. A successful change hides the indicator
 * with a success message and sets mWillFinish, so the activity finishes once that indicator dialog
 * is dismissed.
 */
package com.brareno.dingsail.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.annotation.IntDef;

import butterknife.BindView;
import butterknife.OnClick;

import com.brareno.app.BaseDialog;
import com.brareno.app.butterknife.ButterKnifeActivity;
import com.brareno.dingsail.App;
import com.brareno.dingsail.R;
import com.brareno.dingsail.dialog.ResultIndicator;
import com.brareno.dingsail.mvp.modal.Login;
import com.brareno.dingsail.mvp.modal.VerificationCode;
import com.brareno.dingsail.mvp.net.ApiError;
import com.brareno.dingsail.mvp.presenter.PasswordPresenter;
import com.brareno.dingsail.mvp.view.PasswordView;
import com.brareno.dingsail.validator.PasswordValidator;
import com.brareno.util.$;

import java.util.List;

public abstract class PasswordActivity extends ButterKnifeActivity implements PasswordView {

    /**
     * start uses these values to choose the subclass; TYPE_RESET_LOGIN and any value outside the
     * list both open PasswordResetLoginActivity.
     */
    public static final int TYPE_RESET          = 0;
    public static final int TYPE_RESET_LOGIN    = 1;
    public static final int TYPE_CHANGE         = 2;
    public static final int TYPE_FROGET_LOGIN   = 3;
    @IntDef({TYPE_RESET, TYPE_RESET_LOGIN, TYPE_CHANGE,TYPE_FROGET_LOGIN})
    public @interface Type {
    }

    public static void start(Context context, @Type int type) {

        final Intent intent;
        switch (type) {
            case TYPE_RESET: {
                intent = new Intent(context, PasswordResetActivity.class);
                break;
            }
            case TYPE_CHANGE: {
                intent = new Intent(context, PasswordAlterActivity.class);
                break;
            }
            case TYPE_FROGET_LOGIN: {
                intent = new Intent(context, FrogetPasswordActivity.class);
                break;
            }
            case TYPE_RESET_LOGIN:
            default: {
                intent = new Intent(context, PasswordResetLoginActivity.class);
                break;
            }
        }
        context.startActivity(intent);
    }

    @BindView(R.id.new_password) protected EditText mNewPassword;
    @BindView(R.id.new_password_again) protected EditText mNewPasswordAgain;

    protected PasswordPresenter mPresenter;
    /**
     * Stays null until responseVerificationCode runs; hasPublicKey checks it before any
     * encryption.
     */
    public VerificationCode mVerificationCodeModel;
    /**
     * Set only on a successful change, and read in onDialogDismiss to close the screen after the
     * result indicator.
     */
    protected boolean mWillFinish;

    @Override
    public void responseVerificationCode(VerificationCode model) {
        mVerificationCodeModel = model;
    }

    /**
     * True once the public key has arrived. Otherwise it asks for the key again, shows
     * server_error and returns false.
     */
    protected boolean hasPublicKey() {
        if (mVerificationCodeModel != null) {
            return true;
        }
        mPresenter.getVerificationCode();
        showToast(R.string.server_error);
        return false;
    }

    @Override
    protected int getLayoutResource() {
        // Returns 0 here; each subclass overrides it with its own layout.
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new PasswordPresenter(this);
        // Requests the key as soon as the screen opens, so it can be ready before the user
        // confirms; hasPublicKey asks again if it is not.
        mPresenter.getVerificationCode();
    }

    @Override
    public void responseUserType(List<String> types) {

    }

    @Override
    public void responseCheckVerificationCode() {

    }

    @Override
    public void responseCheckVerificationCodeFailure(Throwable error) {

    }

    @OnClick(R.id.confirm) void doConfirm() {
        // A false result means onConfirm stopped before sending anything, so no indicator is
        // shown.
        if (onConfirm()) {
            ResultIndicator.show(this);
        }
    }

    protected boolean checkPassword() {

        // Both fields are trimmed before checks, so leading and trailing spaces are neither
        // validated nor compared.
        String newPassword = mNewPassword.getText().toString().trim();
        if (newPassword.isEmpty()) {
            showToast(R.string.password_null);
            return false;
        }
        if (!PasswordValidator.isValidPassword(newPassword)) {
            showToast(R.string.password_invalid);
            return false;
        }

        String reNewPassword = mNewPasswordAgain.getText().toString().trim();
        // The confirmation is checked only after the first field passes, so an invalid password is
        // reported before a mismatch.
        if (!newPassword.equals(reNewPassword)) {
            showToast(R.string.twice_password_not_matched);
            return false;
        }
        return true;
    }

    @Override
    public void responseSendVerificationCode(boolean success) {
        showToast(success ? R.string.send_success : R.string.send_failure);
    }

    @Override
    public void responseChangePassword(Login login, boolean isRemember) {
        ResultIndicator.hide(this, true, R.string.alter_success);
        // Finishing is deferred to onDialogDismiss so the success message is shown before the
        // screen closes.
        mWillFinish = true;
        if (this instanceof FrogetPasswordActivity) {
            $.error("===========","=======================");
        }
    }

    @Override
    public void responseChangePasswordFailure(boolean isRemember, Throwable error) {

        // 过期登录信息：阻止对话关闭
        if (!isRemember && App.shared().checkLoginExpired(error)) {
            return;
        }

        // An ApiError keeps the indicator with its message; other errors fall through to the
        // generic text.
        if (error instanceof ApiError) {
            ResultIndicator.hide(this, false, error.getMessage());
        } else {
            // Network或Service异常：关闭对话
            ResultIndicator.hide(this);
            showToast(R.string.server_error);
        }
    }

    @Override
    protected void onDialogDismiss(BaseDialog dialog) {
        super.onDialogDismiss(dialog);
        // Only dismissal of the ResultIndicator dialog after a success closes the screen; other
        // dialogs and failed attempts leave it open.
        if (ResultIndicator.TAG.equals(dialog.getTag()) && mWillFinish) {
            finish();
        }
    }

    /**
     * Validate input and send the request; return true only when a request was made, because
     * doConfirm then shows the indicator.
     */
    protected abstract boolean onConfirm();
}
