/*
 * Shows the stored left and right results and starts a test for whichever eye comes next.
 */
package com.brareno.dingsail.patriarch.ui.activity.mime;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brareno.app.butterknife.ButterKnifeActivity;
import com.brareno.dingsail.R;
import com.brareno.dingsail.bar.BackBar;
import com.brareno.dingsail.manager.LikeManager;

public class EyeTestActivity extends ButterKnifeActivity {

  @BindView(R.id.eye_test_left)
  AppCompatTextView mTestLeft;
  @BindView(R.id.eye_test_right)
  AppCompatTextView mTestRight;

  public static void start(Context context) {
    context.startActivity(new Intent(context, EyeTestActivity.class));
  }

  @Override
  protected int getLayoutResource() {
    return R.layout.activity_eye_test_p;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    showBar(BackBar.create(R.string.eye_check, this::onBackPressed));
  }


  @OnClick(R.id.eye_test_start)
  public void onViewClicked() {
    // "--" marks an unmeasured eye. If the left is unset, the left eye is tested; if the left is
    // set and the right unset, the right. If both are set, testing starts over with the left.
    if (LikeManager.getInstance().eyeLeft().equals("--") || (!LikeManager.getInstance().eyeLeft().equals("--") && !LikeManager.getInstance().eyeRight().equals("--"))) {
      EyeShowActivity.start(this, false);
    } else {
      EyeShowActivity.start(this, true);
    }
  }

  @Override
  protected void onResume() {
    // Refreshing in onResume shows results that EyeShowActivity saved when the user returns here.
    super.onResume();

    mTestLeft.setText(LikeManager.getInstance().eyeLeft());
    mTestRight.setText(LikeManager.getInstance().eyeRight());
  }
}
