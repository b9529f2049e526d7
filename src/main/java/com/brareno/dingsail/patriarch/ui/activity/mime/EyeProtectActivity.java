/*
 * Screen for choosing an eye-protection tint, its strength and study/rest durations, with every
 * choice stored in the LikeManager singleton. initView loads the saved tint index, strength and
 * durations into the views. It then adds listeners that write changes straight back and send both
 * durations to EyePresenter.saveEyeCare. A tint tap first passes PermissionUtils.checkPermission,
 * or an AndPermission overlay request when that check fails. setBlowView then enlarges the chosen
 * button, shrinks the old one and records the choice through setOpenEye. mBlowView is the shared
 * state: the enlarged button, or null when no tint is on.
 */
package com.brareno.dingsail.patriarch.ui.activity.mime;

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

public class EyeProtectActivity extends ButterKnifeActivity implements EyeView
{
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

    EyePresenter mPresenter;
    /**
     * The tint button currently shown enlarged, or null when none is; setBlowView compares each
     * tap against it to tell select from deselect, and narrow only suits this view because narrow
     * starts from the 1.5 scale.
     */
    View mBlowView;

    public static void start(Context context)
    {
        context.startActivity(new Intent(context, EyeProtectActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        showBar(BackBar.create(R.string.eye_protect, this::onBackPressed));
        // The presenter is created before initView because the text watchers installed there call
        // it.
        mPresenter = new EyePresenter(this);
        LikeManager.getInstance().setLogin(true);
        initView();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        // On a press, a touch outside the focused text field hides the keyboard and drops focus
        // from both fields. Losing focus makes their focus listeners rewrite the stored values.
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            View           v       = getCurrentFocus();
            InputMethodManager manager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            if (isShouldHideInput(v, event))
            {
                if (manager != null)
                {
                    manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    mStudyEdit.clearFocus();
                    mRestEdit.clearFocus();
                }
            }
            return super.dispatchTouchEvent(event);
        }
        // Other actions repeat what Activity.dispatchTouchEvent does after a press: the window's
        // views get the event first, then onTouchEvent.
        if (getWindow().superDispatchTouchEvent(event))
        {
            return true;
        }
        return onTouchEvent(event);
    }

    /**
     * True only when the focused view is an EditText and the touch falls outside its box, measured
     * in window coordinates with strict edges; e.g. a field at left 100 and width 200 spans
     * 100..300, so a touch at x 300 counts as outside.
     */
    public boolean isShouldHideInput(View v, MotionEvent event)
    {
        if (v != null && (v instanceof EditText))
        {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left   = leftTop[0];
            int top    = leftTop[1];
            int bottom = top + v.getHeight();
            int right  = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right)
                    || !(event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    void initView()
    {
        // The highlight is restored only when the permission check passes; an index outside 1..4
        // leaves mBlowView null, and blow_up then returns at once.
        if (PermissionUtils.checkPermission(this))
        {
            switch (LikeManager.getInstance().eyeIndex())
            {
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
        // The listener is set before setProgress below, so restoring the progress can fire it too,
        // writing the same strength back and calling showEye.
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                setText(progress);
                // Strength is stored 80 above the progress: progress 20 saves 100, and the restore
                // below subtracts 80 again.
                LikeManager.getInstance().setEyeAlpha(80 + progress);
                showEye();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {

            }
        });
        int temp = LikeManager.getInstance().eyeAlpha() - 80;
        mSeekBar.setProgress(temp);

        setText(temp);

        // Posted, so the text is set after initView returns, when the watchers below are attached;
        // restoring the values therefore also runs both watchers and two saveEyeCare calls.
        mStudyEdit.post(() -> {
            mStudyEdit.setText(LikeManager.getInstance().studyTime() + "");
            mRestEdit.setText(LikeManager.getInstance().restTime() + "");
        });

        mStudyEdit.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                // Leaving the field replaces whatever was typed with the stored number, so an
                // emptied field shows 0 and one typed as 007 shows 7.
                if (!hasFocus)
                {
                    mStudyEdit.setText(LikeManager.getInstance().studyTime() + "");
                }
            }
        });
        mRestEdit.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (!hasFocus)
                {
                    mRestEdit.setText(LikeManager.getInstance().restTime() + "");
                }
            }
        });

        mStudyEdit.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence input, int start, int before, int count)
            {
                // Empty text stores 0 rather than being parsed; every edit, partial ones included,
                // saves both durations through the presenter.
                if (TextUtils.isEmpty(input))
                {
                    LikeManager.getInstance().setStudyTime(0);
                }
                else
                {
                    LikeManager.getInstance().setStudyTime(Integer.parseInt(input.toString()));
                }
                mPresenter.saveEyeCare(LikeManager.getInstance().studyTime(), LikeManager.getInstance().restTime());
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });
        mRestEdit.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence input, int start, int before, int count)
            {
                // Same as the study field but for the rest duration; both watchers send the
                // current pair, not just the value that changed.
                if (TextUtils.isEmpty(input))
                {
                    LikeManager.getInstance().setRestTime(0);
                }
                else
                {
                    LikeManager.getInstance().setRestTime(Integer.parseInt(input.toString()));
                }
                mPresenter.saveEyeCare(LikeManager.getInstance().studyTime(), LikeManager.getInstance().restTime());
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });
    }

    void setText(int i)
    {
        // Posted so the seek bar has been laid out. The label is placed over the thumb along the
        // bar's width less 15dp at each end. With left 0, width 330px, 15dp as 45px, max 100 and i
        // 50: 45 + 240 / 100 × 50 = 165.
        mText.post(() -> {
            mText.setText(String.valueOf(i) + "%");
            float left = mSeekBar.getLeft();
            float max  = Math.abs(mSeekBar.getMax());
            float dp15 = $.dip2px(EyeProtectActivity.this, 15.0F);
            float temp = left + dp15 + ((mSeekBar.getMeasuredWidth() - dp15 * 2) / max * i);
            mText.setX(temp);
        });
    }

    private void blow_up(View view)
    {
        if (view == null)
        {
            return;
        }
        // Six evenly spaced steps from normal to 1.5 times size, run on both axes together over
        // 150 ms; narrow plays the same steps backwards.
        float[]    arr    = new float[]{1, 1.1f, 1.2f, 1.3f, 1.4f, 1.5f};
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", arr);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", arr);
        AnimatorSet    set    = new AnimatorSet();
        set.playTogether(scaleX, scaleY);
        set.setDuration(150);
        set.start();
    }

    private void narrow(View view)
    {
        if (view == null)
        {
            return;
        }
        float[]    arr    = new float[]{1.5f, 1.4f, 1.3f, 1.2f, 1.1f, 1};
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", arr);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", arr);
        AnimatorSet    set    = new AnimatorSet();
        set.playTogether(scaleX, scaleY);
        set.setDuration(150);
        set.start();
    }

    @Override
    protected int getLayoutResource()
    {
        return R.layout.activity_eye_protect_p;
    }

    @OnClick({R.id.eye_color_one, R.id.eye_color_two, R.id.eye_color_three, R.id.eye_color_four})
    public void onColorClicked(View view)
    {
        // Without the permission, AndPermission asks for overlay access and the tap is replayed
        // only if access is granted; a denial just shows a toast.
        if (PermissionUtils.checkPermission(this))
        {
            setBlowView(view);
        }
        else
        {
            AndPermission.with(this).overlay()
                         .onGranted(data -> setBlowView(view))
                         .onDenied(v -> showToast("没有悬浮窗权限，无法使用护眼模式"))
                         .start();
        }
    }

    public void setBlowView(View view)
    {
        // Runs posted on the tapped view. The previous choice always shrinks; tapping another
        // button selects it, and tapping the selected one turns the tint off. E.g. with button one
        // on, tapping two calls setOpenEye(true, 2, ...), and tapping two again calls
        // setOpenEye(false, 2, ...).
        view.post(() -> {
            narrow(mBlowView);
            if (mBlowView != view)
            {
                blow_up(view);
                mBlowView = view;
            }
            else
            {
                mBlowView = null;
            }
            // The tip text changes even on deselect; the first setOpenEye argument says whether a
            // tint stays on, followed by the button's index and three fixed numbers.
            switch (view.getId())
            {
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
    public void onViewClicked(View view)
    {
        switch (view.getId())
        {
            case R.id.eye_test:
                EyeTestActivity.start(this);
                break;
            case R.id.eye_tips:
                EyeTipsActivity.start(this);
                break;
        }
    }

    @Override
    public void responseEye()
    {
        AlarmManagerUtils.startAlarm(false);
    }

    @Override
    public void responseFailure(Throwable throwable)
    {

    }
}
