/*
 * Collects a star rating and a text comment for a course and submits them through
 * CommentPresenter, which reports back through the CommentView callbacks. onCreate reads the
 * course and an AI flag from the launch Intent, fills the header and creates the presenter;
 * onEvaluate validates the input, shows a progress indicator and sends the request. On success the
 * flag decides how the screen closes: AI screens finish after a delay, and the others set
 * mShouldFinish and finish with RESULT_OK once the indicator dialog is dismissed.
 */
package com.brareno.dingsail.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.brareno.app.BaseDialog;
import com.brareno.app.butterknife.ButterKnifeActivity;
import com.brareno.dingsail.App;
import com.brareno.dingsail.R;
import com.brareno.dingsail.bar.BackBar;
import com.brareno.dingsail.dialog.ResultIndicator;
import com.brareno.dingsail.manager.AnalysisManager;
import com.brareno.dingsail.mvp.modal.Comment;
import com.brareno.dingsail.mvp.modal.CommentList;
import com.brareno.dingsail.mvp.modal.Course;
import com.brareno.dingsail.mvp.net.ApiError;
import com.brareno.dingsail.mvp.presenter.CommentPresenter;
import com.brareno.dingsail.mvp.view.CommentView;

public class EvaluateActivity extends ButterKnifeActivity implements
        CommentView {
    private static final String KEY_COURSE = "course";
    private static final String KEY_AI = "ai";

    public static Intent createIntent(Context context, Course iClass, boolean isAI) {
        Intent intent = new Intent(context, EvaluateActivity.class);
        intent.putExtra(KEY_COURSE, iClass);
        intent.putExtra(KEY_AI, isAI);
        return intent;
    }

    /**
     * mIsAi picks the title and the closing path; mShouldFinish is set by a successful non-AI
     * comment and read in onDialogDismiss.
     */
    private boolean mIsAi = false, mShouldFinish;

    @BindView(R.id.evaluate_content)
    protected EditText mContent;

    @BindView(R.id.evaluate_star)
    protected RatingBar mStar;

    private Course mCourse;

    private CommentPresenter mPresenter;

    @BindView(R.id.class_name)
    protected TextView mName;

    @BindView(R.id.class_icon)
    protected ImageView mCourseIcon;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_evaluate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mIsAi = getIntent().getBooleanExtra(KEY_AI, false);

        showBar(BackBar.create(mIsAi ? R.string.evaluate3 : R.string.evaluate2, this::onBackPressed));

        mCourse = getIntent().getParcelableExtra(KEY_COURSE);

        // The intent must carry the course, since getName on a null course throws.
        mName.setText(mCourse.getName());
        String cover = mCourse.getCover();
        if (cover != null) {
            Glide.with(mCourseIcon).load(cover).into(mCourseIcon);
        } else {
            mCourseIcon.setImageResource(R.drawable.ic_default_course_cover);
        }

        mPresenter = new CommentPresenter(this);
    }

    @Override
    protected void onDialogDismiss(BaseDialog dialog) {
        super.onDialogDismiss(dialog);
        // Finishes only for the indicator dialog and only after a successful non-AI comment; other
        // dialogs pass through.
        if (ResultIndicator.TAG.equals(dialog.getTag()) && mShouldFinish) {
            setResult(RESULT_OK, null);
            finish();
        }
    }

    @OnClick(R.id.evaluate)
    protected void onEvaluate() {
        String content = mContent.getText().toString().trim();
        // The rating is truncated, so 3.5 stars sends 3 and half a star gives 0, which is rejected
        // below.
        int score = (int) mStar.getRating();

        // Checks run in this order and stop at the first failure: no stars, then empty text, then
        // length; after trimming, 9 characters fail, 10 and 100 pass, and 101 fails.
        if (score == 0) {
            showToast(R.string.comment_star);
            return;
        } else if (content.isEmpty()) {
            showToast(R.string.content_null);
            return;
        } else if (content.length() < 10 || content.length() > 100) {
            showToast(R.string.comment_content_limit);
            return;
        }

        ResultIndicator.show(EvaluateActivity.this);

        // Type 2 courses send "7" in this position and every other type sends "1".
        mPresenter.comment(
                String.valueOf(mCourse.getId()),
                String.valueOf(mCourse.getType()),
                "", "", "",
                mCourse.getSubjectId(),
                mCourse.getType() == 2 ? "7" : "1",
                score,
                content);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalysisManager.getInstance().begin(AnalysisManager.Page.COURSE_COMMENT);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalysisManager.getInstance().end(AnalysisManager.Page.COURSE_COMMENT);
    }

    @Override
    public void responsePrepareComment(boolean isEvaluated) {

    }

    @Override
    public void responseComment(Comment comment) {
        ResultIndicator.hide(EvaluateActivity.this, true, R.string.comment_success);

        if (mIsAi) {
            // The AI path finishes after 1.5 seconds without setResult, so the caller gets
            // RESULT_CANCELED; the non-AI path waits for the indicator to be dismissed.
            App.postDelayed(() -> finish(), 1500L);
        } else {
            mShouldFinish = true;
        }
    }

    @Override
    public void responseListComment(CommentList commentList) {

    }

    @Override
    public void responseCommentFailure(Throwable throwable) {
        // Non-API errors show a generic server error; API errors show their own message unless
        // checkLoginExpired returns true, in which case this method leaves the indicator as it is.
        if (!(throwable instanceof ApiError)) {
            ResultIndicator.hide(this, false, getString(R.string.server_error));
        } else if (!App.shared().checkLoginExpired(throwable)) {
            ResultIndicator.hide(this, false, throwable.getMessage());
        }
    }
}
