/*
 * Runs the step of a password reset that goes from phone number and verification code to the
 * new-password panel, on top of the presenter and inputs inherited from PasswordResetActivity.
 * When responseUserType reports more than one account type, the code panel gives way to a role
 * panel; a role tap, or a single reported type, sets mRoleValue, asks mPresenter to send a code
 * and calls mHelper.send(). The next-step button checks the phone and code and shows a blocking
 * Indicator, which both check callbacks hide again. A successful check slides the second code
 * panel away and fades the password panel in. Swaps between the code and role panels go through
 * animator, which sizes its motion from the exiting panel's measured height.
 */
package com.brareno.dingsail.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.brareno.dingsail.App;
import com.brareno.dingsail.R;
import com.brareno.dingsail.dialog.Indicator;
import com.brareno.dingsail.helper.eye.AlarmManagerUtils;
import com.brareno.dingsail.mvp.net.ApiError;
import com.brareno.dingsail.validator.PhoneValidator;

import java.util.List;

public class FrogetPasswordActivity extends PasswordResetActivity {

    @BindView(R.id.verification_code_panel)
    protected View mVerificationCodePanel;
    @BindView(R.id.verification_code2_panel)
    protected View mVerificationCodePanel2;
    @BindView(R.id.password_panel)
    protected View mPasswordPanel;
    @BindView(R.id.view_role_panel)
    protected View mRolePanel;
    @BindView(R.id.title)
    AppCompatTextView title;
    /**
     * Index 0 is the student view and index 1 the parent view, in the order listed; setRoleView
     * and the role value built in onViewClicked rely on that order.
     */
    @BindViews({R.id.student_role, R.id.parent_role})
    View[] mRoleViews;
    @BindViews({R.id.student_label, R.id.parent_label})
    View[] mRoleLabelViews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AlarmManagerUtils.cancelAlarm();

        // The role panel starts hidden in the same resting pose that phase two of animator leaves
        // an exiting panel in: scale 0.8 and 60dp below its place, so its first entry animates
        // from there. With a density of 3 the offset is 180 px.
        mRolePanel.setVisibility(View.GONE);
        mRolePanel.setScaleX(0.8f);
        mRolePanel.setScaleY(0.8f);
        mRolePanel.setTranslationY(60 * getResources().getDisplayMetrics().density);
    }

    /**
     * Swaps two stacked panels in two phases of 618 ms each. Phase one decelerates: it lifts exit
     * by half its measured height and pushes enter down by the same amount while both shrink to
     * 0.9. For a 400 px tall exit panel that is -200 px and +200 px. When phase one ends, exit is
     * hidden and enter raised. Phase two then accelerates exit into the resting pose of scale 0.8,
     * 60dp low, and brings enter back to offset 0 and full scale.
     */
    void animator(View exit, View enter) {
        int height = exit.getMeasuredHeight() / 2;

        ObjectAnimator a1 = ObjectAnimator.ofFloat(exit, "translationY", exit.getTranslationY(), -height);   // 上移
        ObjectAnimator a2 = ObjectAnimator.ofFloat(enter, "translationY", enter.getTranslationY(), height);  // 下移
        ObjectAnimator a3 = ObjectAnimator.ofFloat(exit, "scaleX", exit.getScaleX(), 0.9f);  // 缩小
        ObjectAnimator a4 = ObjectAnimator.ofFloat(exit, "scaleY", exit.getScaleY(), 0.9f);  // 缩小
        ObjectAnimator a5 = ObjectAnimator.ofFloat(enter, "scaleX", enter.getScaleX(), 0.9f);   // 缩小
        ObjectAnimator a6 = ObjectAnimator.ofFloat(enter, "scaleY", enter.getScaleY(), 0.9f);   // 缩小

        AnimatorSet set = new AnimatorSet();
        set.play(a1).with(a2).with(a3).with(a4).with(a5).with(a6);
        set.setDuration(618);
        set.setInterpolator(new DecelerateInterpolator());
        set.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                // Both panels have to be visible while they cross, since enter may start out GONE.
                exit.setVisibility(View.VISIBLE);
                enter.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                exit.setVisibility(View.GONE);
                enter.setVisibility(View.VISIBLE);
                // Raising enter keeps it drawn above its siblings while phase two runs.
                enter.bringToFront();

                // Phase two reads each panel's current translation and scale inside the posted
                // block, so it starts exactly where phase one stopped.
                post(() -> {
                    ObjectAnimator a1 = ObjectAnimator.ofFloat(exit, "translationY", exit.getTranslationY(), 60 * exit.getResources().getDisplayMetrics().density);
                    ObjectAnimator a2 = ObjectAnimator.ofFloat(enter, "translationY", enter.getTranslationY(), 0);
                    ObjectAnimator a3 = ObjectAnimator.ofFloat(exit, "scaleX", exit.getScaleX(), 0.8f);
                    ObjectAnimator a4 = ObjectAnimator.ofFloat(exit, "scaleY", exit.getScaleY(), 0.8f);
                    ObjectAnimator a5 = ObjectAnimator.ofFloat(enter, "scaleX", enter.getScaleX(), 1f);
                    ObjectAnimator a6 = ObjectAnimator.ofFloat(enter, "scaleY", enter.getScaleY(), 1f);

                    AnimatorSet set2 = new AnimatorSet();
                    set2.play(a1).with(a2).with(a3).with(a4).with(a5).with(a6);
                    set2.setInterpolator(new AccelerateInterpolator());
                    set2.setDuration(618);
                    set2.start();
                });
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set.start();
    }

    @Override
    public void responseCheckVerificationCode() {
        // Hides the Indicator shown by the next-step click before moving on to the password panel.
        Indicator.hide(this);
        doNestStep();
    }

    @Override
    public void responseUserType(List<String> type) {
        String phoneNumber = mPhoneNumber.getText().toString().trim();

        // More than one type means the user has to pick one on the role panel, and the code is
        // then sent from the role click. Otherwise the single entry becomes mRoleValue and the
        // code goes out at once. The list needs at least one entry, as get(0) throws on an empty
        // one.
        if (type.size() > 1) {
            animator(mVerificationCodePanel, mRolePanel);
        } else {
            mRoleValue = type.get(0);
            mPresenter.sendVerificationCode(phoneNumber, type.get(0));
            mHelper.send();
        }
    }

    @Override
    public void responseCheckVerificationCodeFailure(Throwable throwable) {
        Indicator.hide(this);
        // An ApiError shows its own message; any other failure shows the generic server_error
        // text.
        if (throwable instanceof ApiError) {
            showToast(throwable.getMessage());
        } else {
            showToast(R.string.server_error);
        }
    }

    /**
     * Slides the second code panel left by its full measured width while the password panel fades
     * from alpha 0.5 to 1, both over 500 ms. At the end of the slide the title changes and the
     * code panel is removed. A cancelled slide still swaps the panels, without the title change,
     * so the password panel is left showing either way.
     */
    private void doNestStep() {
        ObjectAnimator a1 = ObjectAnimator.ofFloat(mVerificationCodePanel2, "translationX", 0, -mVerificationCodePanel2.getMeasuredWidth());
        a1.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                title.setText("修改密码");
                mPasswordPanel.setVisibility(View.VISIBLE);
                mVerificationCodePanel2.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mPasswordPanel.setVisibility(View.VISIBLE);
                mVerificationCodePanel2.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        ObjectAnimator a2 = ObjectAnimator.ofFloat(mPasswordPanel, "alpha", 0.5f, 1f);

        AnimatorSet set = new AnimatorSet();
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.setDuration(500);
        set.play(a2).with(a1);
        set.start();
    }

    @OnClick({
            R.id.next_step,
            R.id.direct_login,
            R.id.student_role,
            R.id.parent_role
    })
    public void onViewClicked(View view) {
        // Read once up front, because both the role branch and the next-step branch use it.
        String phoneNumber = mPhoneNumber.getText().toString().trim();

        switch (view.getId()) {

            case R.id.student_role:     // 选择学生角色
            case R.id.parent_role:      // 选择家长角色

                // Passing the same test once as is and once negated selects exactly one role: a
                // parent tap gives setRoleView(false, true).
                setRoleView(view.getId() == R.id.student_role, view.getId() != R.id.student_role);
                animator(mRolePanel, mVerificationCodePanel);

                // Read after setRoleView, so it reflects this tap: student gives "0" and parent
                // gives "1".
                mRoleValue = mRoleViews[0].isSelected() ? String.valueOf(0) : String.valueOf(1);
                mPresenter.sendVerificationCode(phoneNumber, mRoleValue);
                mHelper.send();
                // Two seconds later both roles are drawn unselected again, while mRoleValue keeps
                // the choice.
                App.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setRoleView(false, false);
                    }
                }, 2000);

                break;
            case R.id.next_step:        // 下一步

                // Validation stops at the first bad field with a toast, before the Indicator is
                // shown, so no callback needs to hide it in that case.
                if (!PhoneValidator.isPhoneNumber(phoneNumber)) {
                    showToast(R.string.phone_number_invalid);
                    return;
                }
                String code = mVerificationCode.getText().toString().trim();
                if (code.isEmpty()) {
                    showToast(R.string.verification_code_invalid);
                    return;
                }
                // The Indicator stays up until responseCheckVerificationCode or
                // responseCheckVerificationCodeFailure hides it. mRoleValue is whatever the last
                // role tap or responseUserType set.
                Indicator.show(this);
                mPresenter.checkVerificationCode(phoneNumber, mRoleValue, code);

                break;
            case R.id.direct_login:     // 直接登录

                finish();

                break;
        }
    }

    /**
     * Keeps each role icon and its label in the same selected state; passing false twice clears
     * both.
     */
    void setRoleView(boolean student, boolean parent) {
        mRoleViews[0].setSelected(student);
        mRoleViews[1].setSelected(parent);
        mRoleLabelViews[0].setSelected(student);
        mRoleLabelViews[1].setSelected(parent);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_froget_password;
    }
}
