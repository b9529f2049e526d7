/*
 * Shows the stored left- and right-eye results and lets the user either go on to another test or
 * finish. The isRight extra set by start decides which. When it is false, the finish link is
 * visible and the main button opens EyeShowActivity with true. When it is true, the link is hidden
 * and the main button only closes the screen.
 */
package com.brareno.dingsail.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brareno.app.butterknife.ButterKnifeActivity;
import com.brareno.dingsail.R;
import com.brareno.dingsail.bar.BackBar;
import com.brareno.dingsail.manager.LikeManager;

public class EyeResultActivity extends ButterKnifeActivity {
    private static final String KEY_TYPE = "key-type";

    public static void start(Context context, boolean isRight) {
        context.startActivity(new Intent(context, EyeResultActivity.class).putExtra(KEY_TYPE, isRight));
    }

    @BindView(R.id.eye_result_left)
    AppCompatTextView mResultLeft;
    @BindView(R.id.eye_result_right)
    AppCompatTextView mResultRight;
    @BindView(R.id.eye_result_finish)
    AppCompatTextView mResultFinish;
    @BindView(R.id.eye_result)
    AppCompatButton mResult;

    boolean isRight = false;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_eye_result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showBar(BackBar.create(R.string.eye_result,this::onBackPressed));
        // A missing extra defaults to false.
        isRight = getIntent().getBooleanExtra(KEY_TYPE, false);
        mResultLeft.setText(LikeManager.getInstance().eyeLeft());
        // A stored right result of "--" is shown as a not-tested label instead of the raw value.
        mResultRight.setText(LikeManager.getInstance().eyeRight().equals("--") ? "未检测" :
                LikeManager.getInstance().eyeRight());
        mResultFinish.setVisibility(isRight ? View.GONE : View.VISIBLE);
        mResult.setText(isRight ? "结束检测" : "继续检测右眼");
    }

    @OnClick({R.id.eye_result, R.id.eye_result_finish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.eye_result:
                if (!isRight) {
                    EyeShowActivity.start(this, true);
                }
                // The screen closes in both branches, so continuing replaces it with
                // EyeShowActivity rather than leaving it underneath.
                finish();
                break;
            case R.id.eye_result_finish:
                finish();
                break;
        }
    }
}
