/*
 * Classroom screen built on CourseRoomFragment that adds a news button with an unread badge and a
 * guide overlay. The badge is refreshed on resume and whenever the fragment becomes visible again.
 * Tapping the button opens the news screen.
 */
package com.brareno.dingsail.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.brareno.dingsail.App;
import com.brareno.dingsail.R;
import com.brareno.dingsail.activity.NewsActivity;
import com.brareno.dingsail.dialog.GuideDialog;
import com.brareno.dingsail.manager.NewsManager;
import com.brareno.util.$;

public class ClassRoomFragment extends CourseRoomFragment {
  private final static String TAG = "ClassRoomFragment";

  @BindView(R.id.news_un_read_number)
  TextView mUnreadNumberView;

  @BindView(R.id.thumb_view_btn)
  AppCompatImageButton mThumbView;

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
  }

  /**
   * Does nothing until the badge view is bound and NewsManager has an instance, so early calls are
   * harmless no-ops.
   */
  private void updateReadCount() {
    if (mUnreadNumberView != null && NewsManager.getInstance() != null) {
      int unreadCount = NewsManager.getInstance().getUnreadCount();
      mUnreadNumberView.setText($.numberToString(unreadCount, 99));
    }
  }

  @Override
  public void onResume() {
    super.onResume();

    if (!isResumed()) GuideDialog.hide(getChildFragmentManager());
    else {
      // Runs 100 ms later. The guide is shown only while isGuide(TAG) is false, and guide(TAG) is
      // called right after showing so that this check can skip it on later resumes.
      postDelayed(() -> {
        if (!App.shared().getGuide().isGuide(TAG)) {
          GuideDialog.newBuilder()
              .add(mTabLayout, "左右滑动\n查看更多科目~")
              .add(mThumbView, "点击查看\n最新资讯~", GuideDialog.Guide.Right_Bottom)
              .show(getChildFragmentManager());
          App.shared().getGuide().guide(TAG);
        }
      }, 100L);
      updateReadCount();
    }
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    if (!hidden) updateReadCount();
  }

  @OnClick(R.id.thumb_view_btn)
  protected void onThumbView(View view) {
    startActivity(NewsActivity.createIntent(getContext()));
  }

  @Override
  protected int getLayoutResource() {
    return R.layout.fragment_classroom;
  }
}
