/*
 * Runs a tumbling-E acuity test for one eye. Each press of a direction button is scored against
 * the direction the E currently opens. After three right or three wrong answers, the test moves
 * one row up or down the chart. The rows are the parallel arrays visions, visions_min and
 * multiples, indexed by mIndex, which sets both the label shown and the scale of the E. Once a
 * final row is chosen, the value is stored in LikeManager and sent through EyePresenter. Either
 * presenter callback then opens EyeResultActivity for the same eye and closes this screen.
 */
package com.brareno.dingsail.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brareno.app.butterknife.ButterKnifeActivity;
import com.brareno.dingsail.R;
import com.brareno.dingsail.bar.BackBar;
import com.brareno.dingsail.dialog.CommonIndicator;
import com.brareno.dingsail.dialog.ResultIndicator;
import com.brareno.dingsail.manager.LikeManager;
import com.brareno.dingsail.mvp.presenter.EyePresenter;
import com.brareno.dingsail.mvp.view.EyeView;

import java.util.Random;

public class EyeShowActivity extends ButterKnifeActivity implements EyeView {
    /**
     * Intent extra that holds which eye is tested; true means the right eye.
     */
    private static final String KEY_TYPE = "key-type";
    @BindView(R.id.eye_show_e) AppCompatImageView mShowE;
    @BindView(R.id.eye_title) AppCompatTextView mTitle;
    @BindView(R.id.correct_count) AppCompatTextView mCorrectCount;
    @BindView(R.id.error_count) AppCompatTextView mErrorCount;
    @BindView(R.id.eye_left) AppCompatImageButton mEyeLeft;
    @BindView(R.id.eye_right) AppCompatImageButton mEyeRight;

    public static void start(Context context, boolean isRight) {
        context.startActivity(new Intent(context, EyeShowActivity.class)
                .putExtra(KEY_TYPE, isRight));
    }

    private EyePresenter mEyePresenter;

    /**
     * Starts at row 6, "4.0"/"0.1". It must be a valid index into all three chart arrays whenever
     * the title or scale is read.
     */
    private int mIndex = 6;//视力索引
    /**
     * This and mCorrectIndex count answers within the current row only; both are reset in
     * startAnim and in playAnim after a row change.
     */
    private int mErrorIndex = 0;//错误数量
    private int mCorrectIndex = 0;//正确数量
    /**
     * End angle of the last rotation. Each new rotation starts here and adds a multiple of 90
     * degrees, so the E turns relative to where it already is.
     */
    private float mLastToDegrees = 0;//上一次角度值
    /**
     * With no rotation applied, the code counts the E as opening right (1). Each quarter turn adds
     * 1, modulo 4.
     */
    private int mDirect = 1;//0上1右2下3左
    private int DIRECT_UP = 0;
    private int DIRECT_RIGHT = 1;
    private int DIRECT_DOWN = 2;
    private int DIRECT_LEFT = 3;
    //标志位
    private boolean isUp = false;
    /**
     * Tells playAnim that the row just changed, so the counters must be cleared.
     */
    private boolean isNext = false;
    /**
     * Read from the intent in onCreate; selects which LikeManager slot receives the result.
     */
    private boolean isRight = false;

    /**
     * Length 20 is the upper bound checked in next(); visions_min and multiples must match it
     * index for index.
     */
    private String[] visions = {
            "3.4", "3.5", "3.6", "3.7", "3.8", "3.9", "4.0", "4.1", "4.2",
            "4.3", "4.4", "4.5", "4.6", "4.7", "4.8", "4.9", "5.0", "5.1",
            "5.2", "5.3"
    };

    private String[] visions_min = {
            "0.025", "0.03", "0.04", "0.05", "0.06", "0.08", "0.1", "0.12",
            "0.15", "0.2", "0.25", "0.3", "0.4", "0.5", "0.6", "0.8", "1.0",
            "1.2", "1.5", "2.0"
    };

    /**
     * Scale factor for the E at each row: the higher the row, the smaller the E.
     */
    private float[] multiples = {
            0.776f, 0.58f, 0.464f, 0.388f, 0.292f, 0.232f, 0.192f, 0.156f, 0.116f,
            0.092f, 0.076f, 0.06f, 0.048f, 0.0388f, 0.0292f, 0.0232f, 0.0192f, 0.0156f,
            0.0116f, 0.008f
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showBar(BackBar.create(R.string.eye_model, this::onBackPressed));
        mEyePresenter = new EyePresenter(this);
        // If the extra is missing, the left eye is tested.
        isRight = getIntent().getBooleanExtra(KEY_TYPE, false);
        mEyeLeft.setSelected(!isRight);
        mEyeRight.setSelected(isRight);
        // Draws the E at the start row with a first random direction before any answer is given.
        startAnim();
        // The instruction names the opposite eye to cover, so the tested eye stays open.
        CommonIndicator.open(getSupportFragmentManager(), isRight ? "保持手机在眼前40cm处遮住左眼，手指点击按钮，辨别开口方向" : "保持手机在眼前40cm处遮住右眼，手指点击按钮，辨别开口方向", R.string.tips_know);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_eye_show;
    }

    @OnClick({
            R.id.eye_start_up, R.id.eye_start_left, R.id.eye_start_down, R.id.eye_start_right
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.eye_start_up:
                up();
                break;
            case R.id.eye_start_left:
                left();
                break;
            case R.id.eye_start_down:
                down();
                break;
            case R.id.eye_start_right:
                right();
                break;
            default:
                break;
        }
    }

    /**
     * Each button scores true only when it matches the direction in mDirect.
     */
    private void up() {
        next(mDirect == DIRECT_UP);
    }

    private void down() {
        next(mDirect == DIRECT_DOWN);
    }

    private void left() {
        next(mDirect == DIRECT_LEFT);
    }

    private void right() {
        next(mDirect == DIRECT_RIGHT);
    }

    /**
     * Scores one answer and picks the next row. Three correct answers move up a row, or end the
     * test if isUp is set. Three errors above the start row end the test; otherwise they move down
     * a row and set isUp. Example: from 6, three correct go to 7, three more go to 8, and three
     * errors at 8 end with row 7 ("4.1"). From 6, three errors go to 5 with isUp set, and three
     * correct at 5 end on row 5 ("3.9").
     */
    void next(boolean state) {
        if (state) mCorrectIndex++;
        else mErrorIndex++;
        if (mCorrectIndex == 3) {
            isNext = true;
            if (isUp) {
                setEyeResult();
                return;
            } else {
                mIndex++;
            }
        } else if (mErrorIndex == 3) {
            if (mIndex > 6) {
                setEyeResult();
                return;
            } else {
                isUp = true;
                isNext = true;
                mIndex--;
            }
        }
        // Stepping past either end of the chart ends the test instead of indexing outside the
        // arrays.
        if ((mCorrectIndex == 3 || mErrorIndex == 3) && (mIndex == -1 || mIndex == visions.length)) {
            setEyeResult();
            return;
        }
        mTitle.setText(visions[mIndex] + "/" + visions_min[mIndex]);
        playAnim();
    }

    /**
     * Reports the current row when isUp is set, and the row below otherwise. Example: mIndex 20,
     * reached by passing row 19 without isUp, reports "5.3".
     */
    void setEyeResult() {
        ResultIndicator.show(EyeShowActivity.this);
        // Falling off the bottom of the chart is reported as row 0, the lowest one.
        if (mIndex == -1) {
            mIndex = 0;
        }
        if (isRight) {
            LikeManager.getInstance().setEyeRight(visions[isUp ? mIndex : mIndex - 1]);
        } else {
            LikeManager.getInstance().setEyeLeft(visions[isUp ? mIndex : mIndex - 1]);
        }
        // The value is stored in LikeManager before the request, so it is kept whether or not the
        // save succeeds.
        mEyePresenter.saveEye(visions[isUp ? mIndex : mIndex - 1], isRight);
    }

    /**
     * Clears the counters and applies the first scale and rotation for mIndex.
     */
    private void startAnim() {
        mCorrectIndex = 0;
        mErrorIndex = 0;
        AnimationSet animSetPlay = new AnimationSet(true);
        animSetPlay.addAnimation(new ScaleAnimation(multiples[mIndex], multiples[mIndex], multiples[mIndex], multiples[mIndex], Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
        int random = new Random().nextInt(4);
        mTitle.setText(visions[mIndex] + "/" + visions_min[mIndex]);
        // Java evaluates arguments left to right, so the from-angle is the old mLastToDegrees and
        // the field takes the new end angle in the same call.
        animSetPlay.addAnimation(new RotateAnimation(mLastToDegrees, mLastToDegrees = mLastToDegrees + random * 90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
        // Duration 0 with fillAfter applies the transform at once and keeps it afterwards.
        animSetPlay.setDuration(0);
        animSetPlay.setFillAfter(true);
        mShowE.startAnimation(animSetPlay);
        // mDirect follows the added quarter turns. Example: 3 plus random 2 gives 5, and 5 modulo
        // 4 gives 1 (right).
        mDirect += random;
        if (mDirect < 4) mDirect += 4;
        mDirect = mDirect % 4;
    }

    /**
     * Redraws the E after each answer: scale for the current mIndex, a new random quarter turn
     * from the last angle, and a counter reset when the row changed.
     */
    private void playAnim() {
        AnimationSet animSetComplete = new AnimationSet(true);
        if (isNext) {
            mCorrectIndex = 0;
            mErrorIndex = 0;
            isNext = false;
            animSetComplete.addAnimation(new ScaleAnimation(multiples[mIndex],
                    multiples[mIndex], multiples[mIndex], multiples[mIndex],
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f
            ));
        } else {
            animSetComplete.addAnimation(new ScaleAnimation(multiples[mIndex],
                    multiples[mIndex], multiples[mIndex], multiples[mIndex],
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f
            ));
        }
        int random = new Random().nextInt(4);
        animSetComplete.addAnimation(new RotateAnimation(
                mLastToDegrees,
                mLastToDegrees = mLastToDegrees + random * 90,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        ));
        animSetComplete.setDuration(0);
        animSetComplete.setFillAfter(true);
        mShowE.startAnimation(animSetComplete);
        mDirect += random;
        if (mDirect < 4) mDirect += 4;
        mDirect = mDirect % 4;
        // The counts shown come after any reset, so a row change displays 0 and 0.
        runOnUiThread(() -> {
            mErrorCount.setText(mErrorIndex + "");
            mCorrectCount.setText(mCorrectIndex + "");
        });
    }

    @Override
    public void responseEye() {
        ResultIndicator.hide(this);
        EyeResultActivity.start(this, isRight);
        finish();
    }

    @Override
    public void responseFailure(Throwable error) {
        // A failed save ends like a success: the indicator is hidden, the result screen opens for
        // the tested eye, and this activity finishes.
        ResultIndicator.hide(this);
        EyeResultActivity.start(this, isRight);
        finish();
    }
}
