/*
 * Runs a one-eye vision test. A scaled, randomly rotated letter image is shown, and the user taps
 * one of four direction buttons. next() counts right and wrong answers at the current level of
 * three parallel arrays and moves the level up or down. When the test ends, setEyeResult stores
 * the level through LikeManager and EyePresenter. Either presenter callback then opens
 * EyeResultActivity and closes this screen.
 */
package com.brareno.dingsail.patriarch.ui.activity.mime;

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
import com.brareno.dingsail.manager.LikeManager;
import com.brareno.dingsail.mvp.presenter.EyePresenter;
import com.brareno.dingsail.mvp.view.EyeView;
import com.brareno.dingsail.patriarch.dialog.CommonIndicator;
import com.brareno.dingsail.patriarch.dialog.ResultIndicator;

import java.util.Random;

public class EyeShowActivity extends ButterKnifeActivity implements EyeView {

  @BindView(R.id.eye_show_e)
  AppCompatImageView mShowE;
  @BindView(R.id.eye_title)
  AppCompatTextView mTitle;
  @BindView(R.id.correct_count)
  AppCompatTextView mCorrectCount;
  @BindView(R.id.error_count)
  AppCompatTextView mErrorCount;
  @BindView(R.id.eye_left)
  AppCompatImageButton mEyeLeft;
  @BindView(R.id.eye_right)
  AppCompatImageButton mEyeRight;

  /**
   * Current level, an index into the three parallel arrays below. It starts at 6, so the first
   * letter is titled "4.0/0.1" and scaled by 0.192.
   */
  private int mIndex = 6;
  /**
   * Wrong and right answers at the current level. next() acts when either reaches 3, and both are
   * reset when the level changes or the test starts.
   */
  private int mErrorIndex = 0;
  private int mCorrectIndex = 0;
  private EyePresenter mEyePresenter;
  /**
   * End angle of the rotations so far. Each new rotation starts here, so the image turns on from
   * its previous orientation.
   */
  private float mLastToDegrees = 0;
  /**
   * Direction the opening faces, one of the DIRECT_ values. It starts at DIRECT_RIGHT, so the
   * unrotated image counts as opening right.
   */
  private int mDirect = 1;
  private int DIRECT_UP = 0;
  private int DIRECT_RIGHT = 1;
  private int DIRECT_DOWN = 2;
  private int DIRECT_LEFT = 3;
  /**
   * Becomes true when three wrong answers first lower the level. From then on, three right answers
   * end the test.
   */
  private boolean isUp = false;
  private boolean isNext = false;
  private boolean isRight = false;
  private static final String KEY_TYPE = "key-type";
  /**
   * The three arrays are read together at the same index, 20 entries each.
   */
  private String[] visions = {"3.4", "3.5", "3.6", "3.7", "3.8", "3.9", "4.0", "4.1", "4.2", "4.3", "4.4", "4.5", "4.6", "4.7", "4.8", "4.9", "5.0", "5.1", "5.2", "5.3"};
  private String[] visions_min = {"0.025", "0.03", "0.04", "0.05", "0.06", "0.08", "0.1", "0.12", "0.15", "0.2", "0.25", "0.3", "0.4", "0.5", "0.6", "0.8", "1.0", "1.2", "1.5", "2.0"};
  private float[] multiples = {0.776f, 0.580f, 0.464f, 0.388f, 0.292f, 0.232f, 0.192f, 0.156f, 0.116f, 0.092f, 0.076f, 0.060f, 0.048f, 0.0388f, 0.0292f, 0.0232f, 0.0192f, 0.0156f, 0.0116f, 0.0080f};

  public static void start(Context context, boolean isRight) {
    context.startActivity(new Intent(context, EyeShowActivity.class).putExtra(KEY_TYPE, isRight));
  }

  @Override
  protected int getLayoutResource() {
    return R.layout.activity_eye_show_p;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    showBar(BackBar.create("视力测试", this::onBackPressed));
    mEyePresenter = new EyePresenter(this);
    isRight = getIntent().getBooleanExtra(KEY_TYPE, false);
    // Only the button for the eye under test is shown selected.
    mEyeLeft.setSelected(!isRight);
    mEyeRight.setSelected(isRight);
    startAnim();
    CommonIndicator.open(getSupportFragmentManager(), isRight ? "保持手机在眼前40cm处遮住左眼，手指点击按钮，辨别开口方向" : "保持手机在眼前40cm处遮住右眼，手指点击按钮，辨别开口方向", R.string.tips_know);
  }

  @OnClick({R.id.eye_start_up, R.id.eye_start_left, R.id.eye_start_down, R.id.eye_start_right})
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
    }
  }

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
   * Traced from level 6: three right answers give 7. Three wrong answers at 7, before isUp is set,
   * end the test with result index 6. Three wrong answers at 6 set isUp and drop the level to 5;
   * after that, three right answers end the test.
   */
  void next(boolean flag) {
    if (flag) {
      mCorrectIndex++;
    } else {
      mErrorIndex++;
    }
    if (mCorrectIndex == 3) {
      isNext = true;
      if (isUp) {
        setEyeResult();
        return;
      } else {
        mIndex++;
      }
    } else {
      if (mErrorIndex == 3) {
        if (mIndex > 6) {
          setEyeResult();
          return;
        }
        isUp = true;
        isNext = true;
        mIndex--;
      }
    }

    // Stepping past either end, to -1 or 20, ends the test before the title lookup.
    if (mCorrectIndex == 3 || mErrorIndex == 3) {
      if (mIndex == -1 || mIndex == visions.length) {
        setEyeResult();
        return;
      }
    }

    mTitle.setText(visions[mIndex] + "/" + visions_min[mIndex]);
    playAnim();
  }

  /**
   * The result is mIndex when descending, or mIndex - 1 when still climbing. For example, climbing
   * to 20 reports index 19, "5.3".
   */
  void setEyeResult() {
    ResultIndicator.show(this);

    // The level falls to -1 only after isUp is set, so clamping reports visions[0].
    if (mIndex == -1) mIndex = 0;
    if (isRight) {
      LikeManager.getInstance().setEyeRight(visions[isUp ? mIndex : mIndex - 1]);
    } else {
      LikeManager.getInstance().setEyeLeft(visions[isUp ? mIndex : mIndex - 1]);
    }
    mEyePresenter.saveEye(visions[isUp ? mIndex : mIndex - 1], isRight);
  }

  private void startAnim() {
    mCorrectIndex = 0;
    mErrorIndex = 0;
    AnimationSet animationSet = new AnimationSet(true);
    animationSet.addAnimation(new ScaleAnimation(multiples[mIndex], multiples[mIndex], multiples[mIndex], multiples[mIndex],
        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));

    Random random = new Random();
    int i = random.nextInt(4);
    mTitle.setText(visions[mIndex] + "/" + visions_min[mIndex]);

    float fromDegrees = mLastToDegrees;
    // Adds 0 to 3 quarter turns. Positive degrees turn clockwise, which matches the DIRECT_ order
    // right, down, left, up, so adding i to mDirect follows the image.
    mLastToDegrees = mLastToDegrees + 90 * i;
    animationSet.addAnimation(new RotateAnimation(fromDegrees,
        mLastToDegrees, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
        0.5f));

    // Zero duration with fill-after applies the scale and rotation at once and keeps them
    // afterwards.
    animationSet.setDuration(0);
    animationSet.setFillAfter(true);
    mShowE.startAnimation(animationSet);

    // keep the opening direction in step with the added quarter turns
    mDirect = mDirect + i;
    // mDirect + i is 0 to 6, and this maps it to 0 to 3. For example, 1 + 2 = 3, then 7, then 3
    // (DIRECT_LEFT).
    if (mDirect < 4) mDirect += 4;
    mDirect %= 4;
  }

  private void playAnim() {
    AnimationSet animationSet = new AnimationSet(true);
    // Both branches scale the same way. Only a level change resets the counters, so the count
    // views then show 0.
    if (isNext) {
      mCorrectIndex = 0;
      mErrorIndex = 0;
      isNext = false;
      animationSet.addAnimation(new ScaleAnimation(multiples[mIndex], multiples[mIndex], multiples[mIndex],
          multiples[mIndex], Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
    } else {
      animationSet.addAnimation(new ScaleAnimation(multiples[mIndex], multiples[mIndex], multiples[mIndex],
          multiples[mIndex], Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
    }
    Random random = new Random();
    int i = random.nextInt(4);

    float fromDegrees = mLastToDegrees;
    mLastToDegrees = mLastToDegrees + 90 * i;
    animationSet.addAnimation(new RotateAnimation(fromDegrees,
        mLastToDegrees, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
        0.5f));

    animationSet.setDuration(0);
    animationSet.setFillAfter(true);
    mShowE.startAnimation(animationSet);

    // keep the opening direction in step with the added quarter turns
    mDirect = mDirect + i;
    if (mDirect < 4) mDirect += 4;
    mDirect %= 4;

    runOnUiThread(() -> {
      mErrorCount.setText(mErrorIndex + "");
      mCorrectCount.setText(mCorrectIndex + "");
    });
  }

  /**
   * Success and failure both hide the indicator, open the result screen for the same eye and
   * finish.
   */
  @Override
  public void responseEye() {
    ResultIndicator.hide(this);
    EyeResultActivity.start(this, isRight);
    finish();
  }

  @Override
  public void responseFailure(Throwable throwable) {
    ResultIndicator.hide(this);
    EyeResultActivity.start(this, isRight);
    finish();
  }
}
