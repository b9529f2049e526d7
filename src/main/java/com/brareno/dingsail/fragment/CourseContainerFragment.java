/*
 * Base for course screens that load subjects, show one tab per subject and keep one child
 * CourseFragment per subject in the container. The selected subject's fragment is shown and the
 * rest are hidden. onActivityCreated creates the presenter and starts the first load. The
 * presenter's responses rebuild the tabs or restore the refresh button, and tab selection drives
 * the child fragments. The question tool needs the full subject list from responseAllSubject.
 */
package com.brareno.dingsail.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.brareno.dingsail.App;
import com.brareno.dingsail.R;
import com.brareno.dingsail.activity.SearchHistoryActivity;
import com.brareno.dingsail.activity.SearchQuestionActivity;
import com.brareno.dingsail.bar.RightImageBar;
import com.brareno.dingsail.manager.UserManager;
import com.brareno.dingsail.mvp.modal.Subject;
import com.brareno.dingsail.mvp.net.ApiError;
import com.brareno.dingsail.mvp.presenter.SubjectPresenter;
import com.brareno.dingsail.mvp.view.SubjectView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

abstract class CourseContainerFragment extends Fragment implements SubjectView, TabLayout.BaseOnTabSelectedListener {
  private final static String TAG = "CourseContainerFragment";

  @BindView(R.id.subjects)
  protected TabLayout mTabLayout;

  @BindView(R.id.refresh_subject)
  protected Button mRefreshSubject;

  @BindView(R.id.review_tool_question)
  protected AppCompatTextView mToolQuestion;

  @BindView(R.id.review_tool_picture)
  protected AppCompatImageView mToolPicture;

  @BindView(R.id.thumb_view)
  protected View mThumbView;

  private SubjectPresenter mPresenter;

  protected RightImageBar mRightImageBar;

  /**
   * Filled by responseAllSubject and passed to SearchHistoryActivity. The question tool refuses to
   * open while this list is empty.
   */
  private ArrayList<Subject> mSubjects = new ArrayList<>();

  /**
   * Original label of the refresh button. It is saved before the first load replaces it with the
   * loading text, so the responses can put it back.
   */
  private CharSequence mRefreshSubjectText;

  @Override
  protected void onDidCreateView(View view, Bundle savedInstanceState) {
    super.onDidCreateView(view, savedInstanceState);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    UserManager.getInstance().getUser();

    mPresenter = new SubjectPresenter(this);
    mTabLayout.addOnTabSelectedListener(this);

    mRefreshSubjectText = mRefreshSubject.getText();
    onRefreshSubjects();
  }

  private void onTakeQuestionImage() {
    startActivity(SearchQuestionActivity.createIntent(getContext()));
  }

  @Override
  public void responseAllSubject(List<Subject> subjects) {
    mSubjects.clear();
    mSubjects.addAll(subjects);
  }

  @Override
  public void responseSubjects(List<Subject> subjects) {
    // The refresh button stays visible only when no subjects came back. Either way it is
    // re-enabled and relabelled.
    mRefreshSubject.setVisibility(subjects.isEmpty() ? View.VISIBLE : View.GONE);
    mRefreshSubject.setEnabled(true);
    mRefreshSubject.setText(mRefreshSubjectText);

    // Tabs are rebuilt from scratch. TabLayout selects the first tab added to an empty layout,
    // which fires onTabSelected and shows that subject's course fragment.
    mTabLayout.removeAllTabs();
    for (Subject subject : subjects) {
      TabLayout.Tab tab = mTabLayout.newTab();
      tab.setCustomView(R.layout.tab_subject);
      tab.setText(subject.getName());
      tab.setTag(subject);
      mTabLayout.addTab(tab);
    }

    // Five or fewer subjects share the width in fixed mode; six or more scroll.
    mTabLayout.setTabMode(subjects.size() <= 5 ? TabLayout.MODE_FIXED : TabLayout.MODE_SCROLLABLE);
  }

  @Override
  public void responseSubjectsFailure(Throwable error) {
    // The button is restored before the login-expired check, so it is usable again even when that
    // check returns early.
    mRefreshSubject.setEnabled(true);
    mRefreshSubject.setText(mRefreshSubjectText);
    if (App.shared().checkLoginExpired(error)) return;
    if (error instanceof ApiError) showToast(error.getMessage());
    else showToast(R.string.server_error);
  }

  @Override
  public void onTabSelected(TabLayout.Tab tab) {
    Subject subject = (Subject) tab.getTag();
    if (subject == null) return;

    FragmentManager manager = getChildFragmentManager();
    FragmentTransaction transaction = manager.beginTransaction();
    CourseFragment reviewCourseFragment = null;

    // Only CourseFragment children count. The one whose subject id matches is kept for showing,
    // and every other one is hidden in the same transaction.
    for (androidx.fragment.app.Fragment fragment : manager.getFragments()) {
      if (fragment instanceof CourseFragment) {
        CourseFragment courseFragment = (CourseFragment) fragment;
        if (courseFragment.getSubjectId() == subject.getId())
          reviewCourseFragment = courseFragment;
        else transaction.hide(fragment);
      }
    }

    // No match means this subject has no fragment yet, so a new one is added under a tag built
    // from its id. Later selections find it and show it instead.
    if (reviewCourseFragment == null) transaction.add(R.id.container,
        CourseFragment.createCourseFragment(subject.getId()),
        CourseFragment.createTag(subject.getId()));
    else transaction.show(reviewCourseFragment);

    // commitAllowingStateLoss does not throw if state was already saved, but the change may then
    // be lost on restore.
    transaction.commitAllowingStateLoss();
  }

  @Override
  public void onTabUnselected(TabLayout.Tab tab) {
  }

  @Override
  public void onTabReselected(TabLayout.Tab tab) {
  }

  @OnClick(R.id.refresh_subject)
  protected void onRefreshSubjects() {
    mPresenter.getSubjects();
    mPresenter.subjects();
    mRefreshSubject.setEnabled(false);
    mRefreshSubject.setText(R.string.data_loading);
  }

  @OnClick({R.id.review_tool_question, R.id.review_tool_picture})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.review_tool_question:
        // Empty mSubjects means the full list has not arrived, so a toast is shown and both
        // subject requests are sent again.
        if (mSubjects.isEmpty()) {
          showToast("数据异常，请稍后再试");
          onRefreshSubjects();
        } else
          SearchHistoryActivity.start(getActivity(), mSubjects);
        break;
      case R.id.review_tool_picture:
        startActivity(SearchQuestionActivity.createIntent(getContext()));
        break;
    }
  }

  @Override
  protected int getLayoutResource() {
    return R.layout.fragment_review;
  }
}
