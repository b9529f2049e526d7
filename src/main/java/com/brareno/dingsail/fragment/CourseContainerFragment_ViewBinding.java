/*
 * Wires views from a fragment's layout into a CourseContainerFragment. The constructor looks up
 * each required view by id, stores it in the fragment's fields, and attaches debounced click
 * listeners that call back into the fragment; unbind reverses this. The three View fields keep the
 * clickable views so unbind can remove their listeners after the fragment fields are cleared.
 * unbind may run only once per binding.
 */
package com.brareno.dingsail.fragment;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;
import com.google.android.material.tabs.TabLayout;

public class CourseContainerFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and a null value marks the binding as already cleared.
   */
  private CourseContainerFragment target;

  private View viewRefreshSubject;

  private View viewToolQuestion;

  private View viewToolPicture;

  public CourseContainerFragment_ViewBinding(final CourseContainerFragment target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup fails with the quoted field description if the layout lacks the id, so
    // the layout must contain all five views.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.subjects, "field 'mTabLayout'", TabLayout.class);
    view = Utils.findRequiredView(source, R.id.refresh_subject, "field 'mRefreshSubject' and method 'onRefreshSubjects'");
    target.mRefreshSubject = Utils.castView(view, R.id.refresh_subject, "field 'mRefreshSubject'", Button.class);
    viewRefreshSubject = view;
    // DebouncingOnClickListener drops rapid repeat clicks before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRefreshSubjects();
      }
    });
    target.mThumbView = Utils.findRequiredView(source, R.id.thumb_view, "field 'mThumbView'");
    view = Utils.findRequiredView(source, R.id.review_tool_question, "field 'mToolQuestion' and method 'onViewClicked'");
    target.mToolQuestion = Utils.castView(view, R.id.review_tool_question, "field 'mToolQuestion'", AppCompatTextView.class);
    viewToolQuestion = view;
    // Both tool views send the clicked view to the same onViewClicked, which must tell them apart
    // by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.review_tool_picture, "field 'mToolPicture' and method 'onViewClicked'");
    target.mToolPicture = Utils.castView(view, R.id.review_tool_picture, "field 'mToolPicture'", AppCompatImageView.class);
    viewToolPicture = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CourseContainerFragment target = this.target;
    // A second unbind throws here rather than touching the already-cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mRefreshSubject = null;
    target.mThumbView = null;
    target.mToolQuestion = null;
    target.mToolPicture = null;

    // Listeners are removed so the views no longer hold the anonymous listeners that capture the
    // fragment.
    viewRefreshSubject.setOnClickListener(null);
    viewRefreshSubject = null;
    viewToolQuestion.setOnClickListener(null);
    viewToolQuestion = null;
    viewToolPicture.setOnClickListener(null);
    viewToolPicture = null;
  }
}
