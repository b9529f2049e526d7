/*
 * Sends a question file to search and shows a pulsing loading state until the result arrives.
 * onCreate first opens a reason picker; the chosen reason id, the file extra and the subject extra
 * then go to the presenter's searchQuestion. A result that carries a URL opens
 * SearchQuestionResultActivity and closes this screen. Any other result, or a failure, shows the
 * error state. When a teacher is available, a button asks for an answer, reusing the result's
 * reason or picking a new one.
 */
package com.brareno.dingsail.activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.brareno.app.butterknife.ButterKnifeActivity;
import com.brareno.dingsail.R;
import com.brareno.dingsail.bar.BackBar;
import com.brareno.dingsail.dialog.ReasonIndicator;
import com.brareno.dingsail.dialog.ResultIndicator;
import com.brareno.dingsail.mvp.modal.Result;
import com.brareno.dingsail.mvp.modal.Search;
import com.brareno.dingsail.mvp.modal.Subject;
import com.brareno.dingsail.mvp.net.ApiError;
import com.brareno.dingsail.mvp.presenter.SearchQuestionPresenter;
import com.brareno.dingsail.mvp.view.SearchQuestionView;
import com.brareno.util.$;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class SearchQuestionLoadingActivity extends ButterKnifeActivity implements SearchQuestionView {

  @BindView(R.id.error) View mError;
  @BindView(R.id.error_label) View mErrorLabel;
  @BindView(R.id.error_label_two) View mErrorLabelTwo;
  @BindView(R.id.loading) View mLoading;
  @BindView(R.id.loading_label) View mLoadingLabel;
  @BindView(R.id.result_need) AppCompatButton mNeed;

  /**
   * UI states accepted by setUiState; see UiState.
   */
  private static final int UI_STATE_LOADING = 0;
  private static final int UI_STATE_ERROR = 1;
  private ObjectAnimator mAnimator;

  private static final String KEY_SUBJECT = "key-subject";
  private static final String KEY_STATUS = "key-status";

  private static final String KEY_FILE = "key-file";

  /**
   * Lint restricts setUiState arguments to the two state constants; nothing is kept at runtime.
   */
  @IntDef({UI_STATE_LOADING, UI_STATE_ERROR})
  @Retention(RetentionPolicy.SOURCE) @interface UiState {}

  /**
   * Carries no file or subject extras, so the file passed to searchQuestion is null.
   */
  public static Intent createIntent(Context context) {
    return new Intent(context, SearchQuestionLoadingActivity.class);
  }

  public static void start(Context context, String file, String subject) {
    context.startActivity(new Intent(context, SearchQuestionLoadingActivity.class)
        .putExtra(KEY_FILE, file)
        .putExtra(KEY_SUBJECT, subject)
    );
  }

  private SearchQuestionPresenter mPresenter;
  private Search mSearch = null;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    showBar(BackBar.create(R.string.search_question, this::onBackPressed));

    String file = getIntent().getStringExtra(KEY_FILE);

    mPresenter = new SearchQuestionPresenter(this);
    // The search starts only once a reason is picked, while the loading state below shows at once.
    ReasonIndicator.open(getSupportFragmentManager(), -1, reason ->
        mPresenter.searchQuestion(file, reason.getId(), getSubjectId()));

    setUiState(UI_STATE_LOADING);
  }

  private String getSubjectId() {
    return $.nonNullString(getIntent().getStringExtra(KEY_SUBJECT));
  }

  /**
   * LOADING hides the need button and error views. ERROR leaves mNeed alone, so the visibility set
   * by responseSearchQuestion survives the switch.
   */
  private void setUiState(@UiState int state) {
    switch (state) {
      case UI_STATE_LOADING:
        mNeed.setVisibility(View.GONE);
        mError.setVisibility(View.GONE);
        mErrorLabel.setVisibility(View.GONE);
        mLoading.setVisibility(View.VISIBLE);
        mLoadingLabel.setVisibility(View.VISIBLE);
        break;
      case UI_STATE_ERROR:
        mError.setVisibility(View.VISIBLE);
        mErrorLabel.setVisibility(View.VISIBLE);
        mLoading.setVisibility(View.GONE);
        mLoadingLabel.setVisibility(View.GONE);
        break;
    }
    // Pulses alpha 0.3 to 1.0 and back each second, forever. A new animator is made only if none
    // exists, so repeated LOADING calls don't stack animators; any other state cancels it.
    if (mLoading.getVisibility() == View.VISIBLE && mAnimator == null) {
      mAnimator = ObjectAnimator.ofFloat(mLoading, "alpha", 0.3f, 1.0f, 0.3f);
      mAnimator.setDuration(1000);
      mAnimator.setRepeatCount(Animation.INFINITE);
      mAnimator.start();
    } else if (mAnimator != null) {
      mAnimator.cancel();
      mAnimator = null;
    }
  }

  @Override public void responseAllSubject(List<Subject> subjects) {
  }

  @Override public void responseSearchQuestion(Search search) {
    ResultIndicator.hide(this);
    // Kept for onViewClicked; stays null until a result arrives.
    mSearch = search;
    if (search.isHasTeacher()) {
      mErrorLabelTwo.setVisibility(View.VISIBLE);
      mNeed.setVisibility(View.VISIBLE);
    } else {
      mNeed.setVisibility(View.GONE);
    }

    // On a URL result, finish removes this screen, so back from the result screen skips it.
    if (search.isUrl()) {
      SearchQuestionResultActivity.start(this, search.getUrl());
      finish();
    } else {
      setUiState(UI_STATE_ERROR);
    }
  }

  @Override public void responseNeedAnswer(Result result) {
    // On success, the confirmation shows and the screen closes 1000 ms later.
    if (result.isSuccessful()) {
      ResultIndicator.hide(this, true, "已通知老师");
      postDelayed(() -> finish(), 1000);
    } else {
      ResultIndicator.hide(this, false, getSupportString(R.string.server_error));
    }
  }

  @Override protected void onDestroy() {
    // The animator repeats without end, so it is stopped here.
    if (mAnimator != null) {
      mAnimator.cancel();
      mAnimator = null;
    }
    super.onDestroy();
  }

  @Override protected int getLayoutResource() {
    return R.layout.activity_search_question_loading;
  }

  @Override public void responseSearchQuestionFailure(Throwable th) {
    // Shows the error state without changing mNeed, so the need button stays hidden after a failed
    // first search.
    setUiState(UI_STATE_ERROR);
    ResultIndicator.hide(this, false, th instanceof ApiError
        ? th.getMessage() : getSupportString(R.string.server_error));
  }

  @Override public void responseNeedFailure(Throwable th) {
    ResultIndicator.hide(this, false, th instanceof ApiError
        ? th.getMessage() : getSupportString(R.string.server_error));
  }

  @OnClick(R.id.result_need) public void onViewClicked() {
    // A tap before any result has arrived just closes the screen.
    if (mSearch == null) {
      finish();
    } else {
      // Reuses the reason already on the result. Otherwise it asks again, and a picked id of -1
      // closes the screen without sending a request.
      if (mSearch.hasReason()) {
        ResultIndicator.show(this);
        mPresenter.needAnswer(getSubjectId(), mSearch.getReasonId(), mSearch.getId());
      } else {
        ReasonIndicator.open(getSupportFragmentManager(), -1, reason -> {
          if (reason.getId() == -1) {
            finish();
            return;
          }
          ResultIndicator.show(this);
          mPresenter.needAnswer(getSubjectId(), String.valueOf(reason.getId()), mSearch.getId());
        });
      }
    }
  }
}
