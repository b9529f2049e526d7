/*
 * Binds the image id into ImageClipActivity.mImageView as a ZoomImageView, throwing if it is
 * missing or of another type, and nulls the field on unbind.
 */
package com.brareno.dingsail.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;
import com.brareno.dingsail.widget.ZoomImageView;

public class ImageClipActivity_ViewBinding implements Unbinder {
  private ImageClipActivity target;

  public ImageClipActivity_ViewBinding(ImageClipActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ImageClipActivity_ViewBinding(ImageClipActivity target, View source) {
    this.target = target;

    target.mImageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImageView'", ZoomImageView.class);
  }

  @Override
  public void unbind() {
    ImageClipActivity target = this.target;
    // A second unbind throws, because the target was already dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
  }
}
