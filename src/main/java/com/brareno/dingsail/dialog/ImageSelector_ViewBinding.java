/*
 * Wires the two choice buttons in an ImageSelector's layout to its camera and album handlers
 * through debouncing click listeners, and removes those listeners on unbind.
 */
package com.brareno.dingsail.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;

public class ImageSelector_ViewBinding implements Unbinder
{
  private ImageSelector target;

  private View viewFromAlbum;

  private View viewFromCamera;

  public ImageSelector_ViewBinding(final ImageSelector target, View source)
  {
    this.target = target;

    View view;
    // Throws with a message naming the handler if the layout lacks the id.
    view = Utils.findRequiredView(source, R.id.from_camera, "method 'onFromCamera'");
    viewFromCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0)
      {
        target.onFromCamera();
      }
    });
    view = Utils.findRequiredView(source, R.id.from_album, "method 'onFromAlbum'");
    viewFromAlbum = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0)
      {
        target.onFromAlbum();
      }
    });
  }

  @Override
  public void unbind()
  {
    ImageSelector target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the listeners stops the buttons from calling into the released selector.
    viewFromCamera.setOnClickListener(null);
    viewFromCamera = null;
    viewFromAlbum.setOnClickListener(null);
    viewFromAlbum = null;
  }
}
