/*
 * Connects a QuestionPictureTakeActivity to its layout. The constructor puts the camera
 * GLSurfaceView into the activity's field and attaches debounced click listeners to the
 * take-picture, album and flash-lamp views, each forwarding to the matching activity method. The
 * three clickable views are kept in fields so unbind can detach their listeners and drop every
 * reference. A second unbind throws.
 */
package com.brareno.dingsail.activity;

import android.opengl.GLSurfaceView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;

public class QuestionPictureTakeActivity_ViewBinding implements Unbinder {
  private QuestionPictureTakeActivity target;

  private View view2131296886;

  private View view2131296359;

  private View view2131296774;

  public QuestionPictureTakeActivity_ViewBinding(QuestionPictureTakeActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public QuestionPictureTakeActivity_ViewBinding(final QuestionPictureTakeActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view is not a
    // GLSurfaceView, so a layout change fails at bind time rather than later.
    target.mSurfaceView = Utils.findRequiredViewAsType(source, R.id.camera_surface, "field 'mSurfaceView'", GLSurfaceView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.take_picture, "method 'onTakePicture'");
    view2131296886 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTakePicture();
      }
    });
    view = Utils.findRequiredView(source, R.id.album, "method 'onClickAlbum'");
    view2131296359 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAlbum();
      }
    });
    view = Utils.findRequiredView(source, R.id.flash_lamp, "method 'onClickFlashLamp'");
    view2131296774 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFlashLamp();
      }
    });
  }

  @Override
  public void unbind() {
    QuestionPictureTakeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the binding as spent, which is what the null check above relies
    // on.
    this.target = null;

    target.mSurfaceView = null;

    view2131296886.setOnClickListener(null);
    view2131296886 = null;
    view2131296359.setOnClickListener(null);
    view2131296359 = null;
    view2131296774.setOnClickListener(null);
    view2131296774 = null;
  }
}
