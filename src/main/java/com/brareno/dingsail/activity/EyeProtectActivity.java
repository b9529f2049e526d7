/*
 * Lets the user pick one of four eye-protection color buttons, set an alpha level with a seek bar,
 * and edit study and rest times, with each change saved through the LikeManager singleton.
 * initView restores the saved state from LikeManager and then attaches listeners. Later edits
 * write back to LikeManager, and the time fields also send both values to
 * EyePresenter.saveEyeCare; the EyeView callback responseEye starts the alarm. mBlowView holds the
 * enlarged, selected color button (null when none is) and is shared by initView, setBlowView and
 * the scale animations. A press outside a focused EditText hides the keyboard and drops focus.
 */
package com.brareno.dingsail.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brareno.app.butterknife.ButterKnifeActivity;
import com.brareno.dingsail.R;
import com.brareno.dingsail.bar.BackBar;
import com.brareno.dingsail.helper.eye.AlarmManagerUtils;
import com.brareno.dingsail.manager.LikeManager;
import com.brareno.dingsail.mvp.presenter.EyePresenter;
import com.brareno.dingsail.mvp.view.EyeView;
import com.brareno.easyfloat.permission.PermissionUtils;
import com.brareno.util.$;
import com.brareno.widget.corner.CornerImageButton;
import com.yanzhenjie.permission.AndPermission;

public class EyeProtectActivity extends ButterKnifeActivity implements EyeView {

    @BindView(R.id.eye_color_one)
    CornerImageButton mColorOne;
    @BindView(R.id.eye_color_two)
    CornerImageButton mColorTwo;
    @BindView(R.id.eye_color_three)
    CornerImageButton mColorThree;
    @BindView(R.id.eye_color_four)
    CornerImageButton mColorFour;

    @BindView(R.id.eye_study_edit)
    AppCompatEditText mStudyEdit;
    @BindView(R.id.eye_rest_edit)
    AppCompatEditText mRestEdit;

    @BindView(R.id.eye_seekbar)
    AppCompatSeekBar mSeekBar;
    @BindView(R.id.eye_custom)
    AppCompatTextView mText;

    @BindView(R.id.color_tips_title)
    AppCompatTextView mTipsTitle;
    @BindView(R.id.color_tips)
    AppCompatTextView mTips;

    /**
     * The color button currently shown enlarged and selected, or null when none is; blow_up and
     * narrow return without animating when given null.
     */
    View mBlowView;

    EyePresenter mPresenter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, EyeProtectActivity.class));
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_eye_protect;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showBar(BackBar.create(R.string.eye_protect,this::onBackPressed));

        mPresenter = new EyePresenter(this);

        LikeManager.getInstance().setLogin(true);

        initView();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a press-down decides whether to dismiss the keyboard; that event still goes through
        // the normal Activity dispatch afterwards.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // v is non-null inside this branch because isShouldHideInput returns false for null;
            // imm is checked separately because getSystemService may return null.
            if (isShouldHideInput(v, ev) && imm != null) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                // Clearing focus fires the focus listener of whichever field had it, which
                // rewrites that field from its stored value.
                mStudyEdit.clearFocus();
                mRestEdit.clearFocus();
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有触摸事件了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch falls outside its
     * window rectangle. Example: a field at left 100, top 200, 300 wide and 50 high spans x
     * 100..400 and y 200..250, so a touch at (50, 220) gives true and one at (150, 220) gives
     * false. The comparisons are strict, so a touch exactly on an edge counts as outside.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    /**
     * The saved color is restored only while the overlay permission is held; an eyeIndex outside
     * 1..4 leaves mBlowView null, so blow_up does nothing.
     */
    void initView() {
        if (PermissionUtils.checkPermission(this)) {
            switch (LikeManager.getInstance().eyeIndex()) {
                case 1:
                    mTipsTitle.setText("推荐色");
                    mTips.setText("-顺应生物钟的光线变化，调节人体机能");
                    mBlowView = mColorOne;
                    break;
                case 2:
                    mTipsTitle.setText("黄色");
                    mTips.setText("-模拟防蓝光眼镜效果，蓝光敏感者首选");
                    mBlowView = mColorTwo;
                    break;
                case 3:
                    mTipsTitle.setText("绿色");
                    mTips.setText("-人眼细胞对绿光敏感，强光下使用不费眼");
                    mBlowView = mColorThree;
                    break;
                case 4:
                    mTipsTitle.setText("红色");
                    mTips.setText("-促进褪黑素分泌，晚间使用可助眠");
                    mBlowView = mColorFour;
                    break;
            }
            blow_up(mBlowView);
        }

        // Progress i maps to a stored alpha of 80 + i; each change moves the label, saves the
        // alpha and calls showEye.
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar s, int i, boolean b) {
                setText(i);
                LikeManager.getInstance().setEyeAlpha(80 + i);
                showEye();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Inverse of the mapping above: a stored alpha of 130 gives progress 50. The listener is
        // already attached, so if this differs from the current progress, setProgress also fires
        // onProgressChanged, which writes the same alpha back and calls showEye.
        int eyeAlpha = LikeManager.getInstance().eyeAlpha() - 80;
        mSeekBar.setProgress(eyeAlpha);
        setText(eyeAlpha);

        // Posted, so it runs after the text watchers below are attached; each setText therefore
        // fires a watcher, which stores the value again and calls saveEyeCare.
        mStudyEdit.post(() -> {
            mStudyEdit.setText(LikeManager.getInstance().studyTime() + "");
            mRestEdit.setText(LikeManager.getInstance().restTime() + "");
        });

        // On losing focus the field is reset to the stored value, so a field left empty (stored as
        // 0) shows 0.
        mStudyEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    mStudyEdit.setText(LikeManager.getInstance().studyTime() + "");
                }
            }
        });

        mRestEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    mRestEdit.setText(LikeManager.getInstance().restTime() + "");
                }
            }
        });

        mStudyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Empty text is stored as 0; otherwise the text is parsed as a decimal int. Both
                // current times then go to the presenter on every change to the text.
                if (TextUtils.isEmpty(charSequence)) {
                    LikeManager.getInstance().setStudyTime(0);
                } else {
                    LikeManager.getInstance().setStudyTime(Integer.parseInt(charSequence.toString()));
                }
                mPresenter.saveEyeCare(LikeManager.getInstance().studyTime(), LikeManager.getInstance().restTime());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        mRestEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Same handling as the study field, applied to the rest time.
                if (TextUtils.isEmpty(charSequence)) {
                    LikeManager.getInstance().setRestTime(0);
                } else {
                    LikeManager.getInstance().setRestTime(Integer.parseInt(charSequence.toString()));
                }
                mPresenter.saveEyeCare(LikeManager.getInstance().studyTime(), LikeManager.getInstance().restTime());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Posted so the seek bar has been laid out and its measured width is set. The track width
     * minus 15dp of padding on each side is split into getMax() steps. Example: left 0, padding
     * 45px, width 990px and max 100 give 9px per step, so progress 50 lands at x = 45 + 450 = 495.
     */
    void setText(int i) {
        mText.post(() -> {
            mText.setText(String.valueOf(i) + "%");
            float left = mSeekBar.getLeft();
            float maxWidth = Math.abs(mSeekBar.getMax());
            float padding = $.dip2px(EyeProtectActivity.this, 15.0F);
            //根据进度计算文案位置
            float x = left + padding + i * ((mSeekBar.getMeasuredWidth() - (padding * 2))
                    / maxWidth);
            mText.setX(x);
        });
    }

    /**
     * 拉缩动画
     *
     * @param view 点击view
     */
    private void blow_up(final View view) {
        // Scales X and Y together from 1.0 to 1.5 over 150 ms through evenly spaced keyframes; the
        // view keeps the final 1.5 scale, which marks it as selected.
        if (view == null) return;
        float[] scales = new float[]{1.0F, 1.1F, 1.2F, 1.3F, 1.4F, 1.5F};
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ObjectAnimator.ofFloat(view, "scaleX", scales),
                ObjectAnimator.ofFloat(view, "scaleY", scales));
        animatorSet.setDuration(150L);
        animatorSet.start();
    }

    /**
     * Reverse of blow_up, taking a view from 1.5 back to 1.0 scale over 150 ms.
     */
    private void narrow(final View view) {
        if (view == null) return;
        float[] scales = new float[]{1.5F, 1.4F, 1.3F, 1.2F, 1.1F, 1.0F};
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ObjectAnimator.ofFloat(view, "scaleX", scales),
                ObjectAnimator.ofFloat(view, "scaleY", scales));
        animatorSet.setDuration(150L);
        animatorSet.start();
    }

    @OnClick({R.id.eye_color_one, R.id.eye_color_two, R.id.eye_color_three, R.id.eye_color_four})
    public void onColorClicked(View view) {
        // With the overlay permission the selection applies at once; otherwise AndPermission
        // requests it, applying the same selection on grant and showing a toast on denial.
        if (PermissionUtils.checkPermission(this)) {
            setBlowView(view);
        } else {
            AndPermission.with(this).overlay()
                    .onGranted(data -> {
                        setBlowView(view);
                    })
                    .onDenied(data -> {
                        showToast("没有悬浮窗权限，无法使用护眼模式");
                    })
                    .start();
        }
    }

    /**
     * Toggles the selection: the previous button always shrinks, a different button is enlarged
     * and becomes mBlowView, and clicking the selected one clears it. Example: with button 2
     * selected, clicking 2 leaves none selected and passes false to setOpenEye, while clicking 3
     * selects 3 and passes true.
     */
    public void setBlowView(View view) {
        view.post(() -> {
            narrow(mBlowView);
            if (mBlowView != view) {
                blow_up(view);
                mBlowView = view;
            } else {
                mBlowView = null;
            }

            // Each case saves its fixed index 1..4, the numbering initView reads back from
            // eyeIndex, along with three fixed values and whether any button is now selected.
            switch (view.getId()) {
                case R.id.eye_color_one:
                    mTipsTitle.setText("推荐色");
                    mTips.setText("-顺应生物钟的光线变化，调节人体机能");
                    LikeManager.getInstance().setOpenEye(mBlowView != null, 1, 233, 209, 135);
                    break;
                case R.id.eye_color_two:
                    mTipsTitle.setText("黄色");
                    mTips.setText("-模拟防蓝光眼镜效果，蓝光敏感者首选");
                    LikeManager.getInstance().setOpenEye(mBlowView != null, 2, 238, 223, 98);
                    break;
                case R.id.eye_color_three:
                    mTipsTitle.setText("绿色");
                    mTips.setText("-人眼细胞对绿光敏感，强光下使用不费眼");
                    LikeManager.getInstance().setOpenEye(mBlowView != null, 3, 187, 203, 141);
                    break;
                case R.id.eye_color_four:
                    mTipsTitle.setText("红色");
                    mTips.setText("-促进褪黑素分泌，晚间使用可助眠");
                    LikeManager.getInstance().setOpenEye(mBlowView != null, 4, 235, 161, 112);
                    break;
            }
            LikeManager.getInstance().setFirstEye(false);
            showEye();
        });
    }

    @OnClick({R.id.eye_test, R.id.eye_tips})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.eye_test:
                EyeTestActivity.start(this);
                break;
            case R.id.eye_tips:
                EyeTipsActivity.start(this);
                break;
        }
    }

    @Override
    public void responseEye() {
        AlarmManagerUtils.startAlarm(false);
    }

    @Override
    public void responseFailure(Throwable throwable) {

    }
}
