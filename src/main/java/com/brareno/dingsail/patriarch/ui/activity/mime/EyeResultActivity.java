/*
 * Shows the stored left and right eye results and offers to go on to the right eye or to finish.
 * The launch flag isRight says whether the right eye has been tested. When it is false, a finish
 * link is shown, and the main button starts EyeShowActivity for the right eye before closing this
 * screen.
 */
package com.brareno.dingsail.patriarch.ui.activity.mime;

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

public class EyeResultActivity extends ButterKnifeActivity
{
    private static final String KEY_TYPE = "key-type";

    @BindView(R.id.eye_result_left)
    AppCompatTextView mResultLeft;
    @BindView(R.id.eye_result_right)
    AppCompatTextView mResultRight;
    @BindView(R.id.eye_result_finish)
    AppCompatTextView mResultFinish;
    @BindView(R.id.eye_result)
    AppCompatButton   mResult;

    boolean isRight = false;

    public static void start(Context context, boolean isRight)
    {
        context.startActivity(new Intent(context, EyeResultActivity.class).putExtra(KEY_TYPE, isRight));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        showBar(BackBar.create(R.string.eye_result, this::onBackPressed));
        // A missing extra reads as false, which gives the left-eye flow.
        isRight = getIntent().getBooleanExtra(KEY_TYPE, false);
        mResultLeft.setText(LikeManager.getInstance().eyeLeft());
        // A right result of "--" is shown as the not-tested label instead.
        mResultRight.setText(LikeManager.getInstance().eyeRight().equals("--") ? "未检测" : LikeManager.getInstance().eyeRight());
        mResultFinish.setVisibility(isRight ? View.GONE : View.VISIBLE);
        mResult.setText(isRight ? "结束检测" : "继续检测右眼");
    }

    @Override
    protected int getLayoutResource()
    {
        return R.layout.activity_eye_result_p;
    }

    @OnClick({R.id.eye_result_finish, R.id.eye_result})
    public void onViewClicked(View view)
    {
        switch (view.getId())
        {
            case R.id.eye_result_finish:
                finish();
                break;
            case R.id.eye_result:
                // After the right eye the button only closes the screen; after the left eye it
                // opens the right-eye test first, then closes.
                if (!isRight)
                {
                    EyeShowActivity.start(this, true);
                }
                finish();
                break;
        }
    }
}
