/*
 * Entry screen for question search. It loads the subject list through the presenter and shows it
 * as a three-column grid on a card stacked behind the main content card. From here the user opens
 * the history screen or the camera flow. Take-picture checks camera and storage permissions, then
 * swaps the cards with a two-stage animation so the subject grid comes to the front. Tapping a
 * subject swaps the cards back and starts QuestionPictureTakeActivity with that subject's key. If
 * the subject data is empty when the user acts, a toast is shown and subjects are fetched again.
 */
package com.brareno.dingsail.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brareno.app.butterknife.ButterKnifeActivity;
import com.brareno.dingsail.R;
import com.brareno.dingsail.bar.BackBar;
import com.brareno.dingsail.dialog.ResultIndicator;
import com.brareno.dingsail.item.SubjectItem;
import com.brareno.dingsail.mvp.modal.Result;
import com.brareno.dingsail.mvp.modal.Search;
import com.brareno.dingsail.mvp.modal.Subject;
import com.brareno.dingsail.mvp.net.ApiError;
import com.brareno.dingsail.mvp.presenter.SearchQuestionPresenter;
import com.brareno.dingsail.mvp.view.SearchQuestionView;
import com.brareno.widget.corner.CornerConstraintLayout;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.List;

public class SearchQuestionActivity extends ButterKnifeActivity implements
        SearchQuestionView,
        SubjectItem.SubjectDelegate {

    public static Intent createIntent(Context context) {

        return new Intent(context, SearchQuestionActivity.class);
    }

    @BindView(R.id.content) CornerConstraintLayout mContent;
    @BindView(R.id.content_subject) CornerConstraintLayout mSubject;
    @BindView(R.id.content_subject_recycler) RecyclerView mSubjectRecycler;

    private SearchQuestionPresenter mPresenter;

    /**
     * Camera and storage permissions checked together. The camera flow continues only when all of
     * them are held or granted.
     */
    private static final String[] PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Cached copy of the subjects, handed to SearchHistoryActivity. Filled in step with mBaseItems
     * by responseAllSubject.
     */
    private ArrayList<Subject> mSubjects = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showBar(BackBar.create(R.string.search_question, this::onBackPressed));
        mPresenter = new SearchQuestionPresenter(this);

        // The subject card starts as the back card: scaled to 0.8 and pushed down 50dp, converted
        // to pixels by density (density 3 gives 150px).
        mSubject.setScaleX(0.8f);
        mSubject.setScaleY(0.8f);
        mSubject.setTranslationY(50 * getResources().getDisplayMetrics().density);

        // mBaseAdapter and mBaseItems are inherited rather than declared here. The grid shows one
        // SubjectItem per subject.
        mSubjectRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        mSubjectRecycler.setAdapter(mBaseAdapter);

        ResultIndicator.show(this);
        mPresenter.getSubJects();
    }

    @OnClick(R.id.search_question_history)
    void onSearchQuestionHistory() {

        // An empty cache means subjects have not arrived yet, so it asks for them again instead of
        // opening history with no subjects.
        if (mSubjects.isEmpty()) {
            showToast("数据异常，请稍后再试");
            mPresenter.getSubJects();
        } else {
            SearchHistoryActivity.start(this, mSubjects);
        }
    }

    @OnClick(R.id.take_picture)
    void onTakePicture() {

        // The granted path and the onGranted callback run the same check, so the cards swap only
        // when grid items exist.
        if (AndPermission.hasPermissions(this, PERMISSIONS)) {
            if (mBaseItems.isEmpty()) {
                showToast("数据异常，请稍后再试");
                mPresenter.getSubJects();
            } else {
                animator(mContent, mSubject);
            }
        } else {

            AndPermission.with(this)
                    .runtime()
                    .permission(PERMISSIONS)
                    .onGranted(permissions -> {
                        if (mBaseItems.isEmpty()) {
                            showToast("数据异常，请稍后再试");
                            mPresenter.getSubJects();
                        } else {
                            animator(mContent, mSubject);
                        }
                    }).onDenied(permissions -> {

                        // On denial nothing is retried, and the user must tap again to re-request.
                        showToast("请先开启相关权限");
                    }).start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Swaps which card is in front. Stage one (100ms) moves from up and to down by half of from's
     * measured height and shrinks both to 0.9; a height of 600px gives -300 and +300. At its end,
     * to is raised in z-order and stage two (382ms) settles to at 0 and scale 1, and from at 60dp
     * down and 0.8. Because it reads the measured height, it needs a laid-out view. Swapping the
     * arguments reverses the direction.
     */
    void animator(View from, View to) {

        int offset = from.getMeasuredHeight() / 2;
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(
                from, "translationY", from.getTranslationY(), -offset);
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(
                to, "translationY", to.getTranslationY(), offset);
        ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(
                from, "scaleX", from.getScaleX(), 0.9f);
        ObjectAnimator objectAnimator4 = ObjectAnimator.ofFloat(
                from, "scaleY", from.getScaleY(), 0.9f);
        ObjectAnimator objectAnimator5 = ObjectAnimator.ofFloat(
                to, "scaleX", to.getScaleX(), 0.9f);
        ObjectAnimator objectAnimator6 = ObjectAnimator.ofFloat(
                to, "scaleY", to.getScaleY(), 0.9f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(objectAnimator1)
                .with(objectAnimator2)
                .with(objectAnimator3)
                .with(objectAnimator4)
                .with(objectAnimator5)
                .with(objectAnimator6);
        animatorSet.setDuration(100);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // The z-order changes at the midpoint, while the two cards are pushed apart. Stage
                // two is posted and reads each view's current translation and scale as its start
                // values.
                to.bringToFront();
                SearchQuestionActivity.this.post(() -> {
                    ObjectAnimator objectAnimator11 = ObjectAnimator.ofFloat(
                            from, "translationY", from.getTranslationY(), 60 * from.getResources().getDisplayMetrics().density);
                    ObjectAnimator objectAnimator21 = ObjectAnimator.ofFloat(
                            to, "translationY", to.getTranslationY(), 0f);
                    ObjectAnimator objectAnimator31 = ObjectAnimator.ofFloat(
                            from, "scaleX", from.getScaleX(), 0.8f);
                    ObjectAnimator objectAnimator41 = ObjectAnimator.ofFloat(
                            from, "scaleY", from.getScaleY(), 0.8f);
                    ObjectAnimator objectAnimator51 = ObjectAnimator.ofFloat(
                            to, "scaleX", to.getScaleX(), 1f);
                    ObjectAnimator objectAnimator61 = ObjectAnimator.ofFloat(
                            to, "scaleY", to.getScaleY(), 1f);

                    AnimatorSet animatorSet2 = new AnimatorSet();
                    animatorSet2.play(objectAnimator11)
                            .with(objectAnimator21)
                            .with(objectAnimator31)
                            .with(objectAnimator41)
                            .with(objectAnimator51)
                            .with(objectAnimator61);
                    animatorSet2.setInterpolator(new AccelerateInterpolator());
                    animatorSet2.setDuration(382);
                    animatorSet2.start();
                });
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    @Override
    public void responseSearchQuestion(Search result) {

        ResultIndicator.hide(this);
    }

    @Override
    public void responseNeedAnswer(Result resultModel) {

        ResultIndicator.hide(this);
    }

    @Override
    public void responseNeedFailure(Throwable th) {

        ResultIndicator.hide(this);
    }

    @Override
    public void responseAllSubject(List<Subject> subjects) {

        ResultIndicator.hide(this);
        // Replaces the cached subjects and grid items wholesale, then adds one grid item per subject.
        mSubjects.clear();
        mBaseItems.clear();
        mSubjects.addAll(subjects);
        for (Subject subject : subjects) {
            mBaseItems.add(new SubjectItem(subject, this));
        }
        // A full refresh is needed because the item list was rebuilt from scratch.
        mBaseAdapter.notifyDataSetChanged();
    }

    @Override
    public void responseSearchQuestionFailure(Throwable th) {

        // An ApiError only hides the indicator. Any other failure hides it with the server-error
        // string.
        if (th instanceof ApiError) {
            ResultIndicator.hide(this);
        } else {
            ResultIndicator.hide(this, false, getSupportString(R.string.server_error));
        }
    }

    @Override
    public void onItemClick(Subject subject) {

        // The subject card is now from, so the content card returns to the front while the camera
        // screen starts at the same time.
        animator(mSubject, mContent);
        QuestionPictureTakeActivity.start(this, subject.getKey());
    }

    @Override
    protected int getLayoutResource() {

        return R.layout.activity_search_question;
    }
}
