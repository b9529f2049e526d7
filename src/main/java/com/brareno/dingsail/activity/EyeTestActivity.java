/*
 * Entry screen for the eye test. It shows the stored left and right results and starts
 * EyeShowActivity for the eye that should be tested next.
 */
package com.brareno.dingsail.activity;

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
    @BindView(R.id.eye_test_left) AppCompatTextView mTestLeft;
    @BindView(R.id.eye_test_right) AppCompatTextView mTestRight;

    public static void start(Context context) {
        context.startActivity(new Intent(context, EyeTestActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showBar(BackBar.create(R.string.eye_check, this::onBackPressed));
    }

    @OnClick(R.id.eye_test_start)
    public void onViewClicked() {
        // This reduces to "left has a value and right is still --". Example: left "4.8", right
        // "--" tests the right eye; both "--" or both set tests the left eye.
        if (!LikeManager.getInstance().eyeLeft().equals("--") &&
                (LikeManager.getInstance().eyeLeft().equals("--")
                        || LikeManager.getInstance().eyeRight().equals("--")
                )) {
            EyeShowActivity.start(this, true);
        } else {
            EyeShowActivity.start(this, false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read in onResume, so values saved by a test that just finished show on return.
        mTestLeft.setText(LikeManager.getInstance().eyeLeft());
        mTestRight.setText(LikeManager.getInstance().eyeRight());
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_eye_test;
    }
}
