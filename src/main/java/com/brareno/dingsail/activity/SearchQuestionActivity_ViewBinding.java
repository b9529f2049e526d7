/*
 * Binds three views of a SearchQuestionActivity to its fields and wires debounced clicks on two
 * more views to its handler methods. The constructor looks up every id under the source view and
 * throws if one is missing or has the wrong type. unbind undoes all of this and may run only once
 * per binding.
 */
package com.brareno.dingsail.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;
import com.brareno.widget.corner.CornerConstraintLayout;

public class SearchQuestionActivity_ViewBinding implements Unbinder {

  /**
   * Holds the activity until unbind. Null afterwards marks the binding as cleared, which is how
   * unbind detects a second call.
   */
  private SearchQuestionActivity target;

  /**
   * Kept only so unbind can detach the click listener, since the activity has no field for this
   * view.
   */
  private View searchQuestionHistoryView;

  /**
   * Kept only so unbind can detach the click listener, since the activity has no field for this
   * view.
   */
  private View takePictureView;

  @UiThread
  public SearchQuestionActivity_ViewBinding(SearchQuestionActivity target) {
    // Searches from the window's decor view, so every bound id must be in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchQuestionActivity_ViewBinding(final SearchQuestionActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not a
    // CornerConstraintLayout. The quoted text names the field in that error.
    target.mContent = Utils
        .findRequiredViewAsType(source, R.id.content, "field 'mContent'",
            CornerConstraintLayout.class);
    target.mSubject = Utils
        .findRequiredViewAsType(source, R.id.content_subject, "field 'mSubject'",
            CornerConstraintLayout.class);
    target.mSubjectRecycler = Utils
        .findRequiredViewAsType(source,
            R.id.content_subject_recycler, "field 'mSubjectRecycler'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.search_question_history,
        "method 'onSearchQuestionHistory'");
    searchQuestionHistoryView = view;
    // DebouncingOnClickListener drops rapid repeated taps, so a quick double tap calls
    // onSearchQuestionHistory once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchQuestionHistory();
      }
    });
    view = Utils.findRequiredView(source, R.id.take_picture, "method 'onTakePicture'");
    takePictureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTakePicture();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchQuestionActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields so that a second unbind call throws instead of silently repeating.
    this.target = null;

    target.mContent = null;
    target.mSubject = null;
    target.mSubjectRecycler = null;

    // Detaching the listeners drops the anonymous classes' references to the activity.
    searchQuestionHistoryView.setOnClickListener(null);
    searchQuestionHistoryView = null;
    takePictureView.setOnClickListener(null);
    takePictureView = null;
  }
}
