/*
 * Provides the shared base for the password screens: start maps a type constant to a concrete
 * activity, and subclasses supply the layout and onConfirm. On create, the base asks
 * PasswordPresenter for a VerificationCode model, whose public key the subclasses use to encrypt
 * passwords before sending them. A confirm tap runs onConfirm and shows ResultIndicator only when
 * it returns true. The change-password success and failure callbacks later hide that indicator,
 * and success also sets mWillFinish, so the screen closes when that indicator is dismissed.
 */
package com.brareno.dingsail.patriarch.ui.activity.mime.pwd;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.brareno.app.BaseDialog;
import com.brareno.app.butterknife.ButterKnifeActivity;
import com.brareno.dingsail.App;
import com.brareno.dingsail.R;
import com.brareno.dingsail.activity.FrogetPasswordActivity;
import com.brareno.dingsail.mvp.modal.Login;
import com.brareno.dingsail.mvp.modal.VerificationCode;
import com.brareno.dingsail.mvp.net.ApiError;
import com.brareno.dingsail.mvp.presenter.PasswordPresenter;
import com.brareno.dingsail.mvp.view.PasswordView;
import com.brareno.dingsail.patriarch.dialog.ResultIndicator;
import com.brareno.dingsail.validator.PasswordValidator;

import java.util.List;

public abstract class PasswordActivity extends ButterKnifeActivity implements PasswordView {
    /**
     * An empty annotation applied to start's type parameter; it carries no values and enforces
     * nothing by itself.
     */
    public @interface Type {
    }

    public static final int TYPE_RESET = 0;
    public static final int TYPE_RESET_LOGIN = 1;
    public static final int TYPE_CHANGE = 2;
    public static final int TYPE_FROGET_LOGIN = 3;

    public static void start(Context context, @Type int type) {
        Intent intent;

        // The default label shares the TYPE_RESET_LOGIN branch, so an unknown value such as 7
        // opens PasswordResetLoginActivity. Cases written after default still match their own
        // values, because a switch jumps straight to the matching label.
        switch (type) {
            case TYPE_RESET:
                intent = new Intent(context, PasswordResetActivity.class);
                break;

            case TYPE_RESET_LOGIN:
            default:
                intent = new Intent(context, PasswordResetLoginActivity.class);
                break;
            case TYPE_FROGET_LOGIN:
                intent = new Intent(context, FrogetPasswordActivity.class);
                break;

            case TYPE_CHANGE:
                intent = new Intent(context, PasswordAlterActivity.class);
                break;
        }

        context.startActivity(intent);
    }

    @BindView(R.id.new_password)
    protected EditText mNewPassword;

    @BindView(R.id.new_password_again)
    protected EditText mNewPasswordAgain;

    protected PasswordPresenter mPresenter;
    /**
     * Stays null until responseVerificationCode delivers the model, and subclasses test for that
     * before they need the key.
     */
    public VerificationCode mVerificationCodeModel;

    /**
     * Set only after a successful change and read when a dialog is dismissed, to decide whether to
     * leave the screen.
     */
    protected boolean mWillFinish;

    @Override
    protected int getLayoutResource() {
        // Subclasses override this with their own layout.
        return 0;
    }

    /**
     * Must return true only when a request has actually been sent to the presenter, because that
     * is what makes doConfirm show the result indicator that the response callbacks hide.
     */
    protected abstract boolean onConfirm();

    /**
     * Checks run in order: empty, then the validator, then the match. Only the first failure
     * toasts. Both fields are trimmed, so "abc123 " and "abc123" count as matching.
     */
    protected boolean checkPassword() {
        String newPassword = mNewPassword.getText().toString().trim();

        if (newPassword.isEmpty()) {
            showToast(R.string.password_null);
            return false;
        }

        if (!PasswordValidator.isValidPassword(newPassword)) {
            showToast(R.string.password_invalid);
            return false;
        }

        if (!newPassword.equals(mNewPasswordAgain.getText().toString().trim())) {
            showToast(R.string.twice_password_not_matched);
            return false;
        }

        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mPresenter = new PasswordPresenter(this);
        // Fetched once here; subclasses request it again if it is still missing at confirm time.
        mPresenter.getVerificationCode();
    }

    @OnClick(R.id.confirm)
    void doConfirm() {
        if (onConfirm()) {
            // Shown only after a request was sent, so a failed local check leaves no indicator on
            // screen.
            ResultIndicator.show(this);
        }
    }

    @Override
    public void responseSendVerificationCode(boolean success) {
        showToast(success ? R.string.send_success : R.string.send_failure);
    }

    @Override
    public void responseVerificationCode(VerificationCode code) {
        mVerificationCodeModel = code;
    }

    @Override
    public void responseCheckVerificationCode() {
    }

    @Override
    public void responseCheckVerificationCodeFailure(Throwable throwable) {

    }

    @Override
    public void responseChangePassword(Login login, boolean isExchange) {
        ResultIndicator.hide(this, true, R.string.alter_success);
        mWillFinish = true;
    }

    @Override
    public void responseChangePasswordFailure(boolean isExchange, Throwable throwable) {
        // When checkLoginExpired returns true for a non-exchange failure, the method returns at
        // once and leaves the indicator and toasts to that handling.
        if (!isExchange && App.shared().checkLoginExpired(throwable)) {
            return;
        }

        // Server errors put their own message into the failure indicator; any other throwable
        // hides the indicator and shows a generic server-error toast.
        if (throwable instanceof ApiError) {
            ResultIndicator.hide(this, false, throwable.getMessage());
        } else {
            ResultIndicator.hide(this);
            showToast(R.string.server_error);
        }
    }

    @Override
    protected void onDialogDismiss(BaseDialog dialog) {
        super.onDialogDismiss(dialog);

        // Both conditions are needed: dismissing the result indicator after a failure, or
        // dismissing any other dialog, keeps the user on the screen.
        if (ResultIndicator.TAG.equals(dialog.getTag()) && mWillFinish) {
            finish();
        }
    }

    @Override
    public void responseUserType(List<String> strings) {

    }
}
