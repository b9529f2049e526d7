/*
 * Extends the CourseRoomFragment binding with ClassRoomFragment's badge and news button. The
 * parent constructor binds the inherited views first; this class then binds its own and routes
 * button clicks to onThumbView along with the clicked view.
 */
package com.brareno.dingsail.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;

public class ClassRoomFragment_ViewBinding extends CourseRoomFragment_ViewBinding {
  private ClassRoomFragment target;

  private View thumbViewBtnView;

  public ClassRoomFragment_ViewBinding(final ClassRoomFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mUnreadNumberView = Utils.findRequiredViewAsType(source, R.id.news_un_read_number, "field 'mUnreadNumberView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.thumb_view_btn, "field 'mThumbView' and method 'onThumbView'");
    target.mThumbView = Utils.castView(view, R.id.thumb_view_btn, "field 'mThumbView'", AppCompatImageButton.class);
    thumbViewBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onThumbView(p0);
      }
    });
  }

  /**
   * Clears this level's fields and listener before delegating to super.unbind. It throws on a
   * second call because target is nulled here, separately from the parent's own target.
   */
  @Override
  public void unbind() {
    ClassRoomFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUnreadNumberView = null;
    target.mThumbView = null;

    thumbViewBtnView.setOnClickListener(null);
    thumbViewBtnView = null;

    super.unbind();
  }
}
