/*
 * Connects ImageSelectorActivity's annotated fields to views found under a root view, wires the
 * folder button's click to onSelectFolder, and undoes both in unbind. Each lookup goes through
 * ButterKnife's Utils, which throws with the given description when a required view is missing or
 * has the wrong type.
 */
package com.brareno.dingsail.activity;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;

public class ImageSelectorActivity_ViewBinding implements Unbinder {
  private ImageSelectorActivity target;

  /**
   * Kept so unbind can remove the click listener set in the constructor.
   */
  private View view7f0905b6;

  public ImageSelectorActivity_ViewBinding(ImageSelectorActivity target) {
    // Uses the window's decor view as the root, so lookups cover the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public ImageSelectorActivity_ViewBinding(final ImageSelectorActivity target, View source) {
    this.target = target;

    View view;
    target.mPanel = Utils.findRequiredView(source, R.id.panel, "field 'mPanel'");
    target.mDim = Utils.findRequiredView(source, R.id.dim, "field 'mDim'");
    target.mFolders = Utils.findRequiredViewAsType(source, R.id.folders, "field 'mFolders'", RecyclerView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    // One view is both the mAlbumName button and the click target, so it is looked up once and
    // then cast.
    view = Utils.findRequiredView(source, R.id.select_folder, "field 'mAlbumName' and method 'onSelectFolder'");
    target.mAlbumName = Utils.castView(view, R.id.select_folder, "field 'mAlbumName'", Button.class);
    view7f0905b6 = view;
    // The debouncing listener drops rapid repeat taps before calling onSelectFolder.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectFolder();
      }
    });
  }

  @Override
  public void unbind() {
    ImageSelectorActivity target = this.target;
    // unbind may run only once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPanel = null;
    target.mDim = null;
    target.mFolders = null;
    target.mRecyclerView = null;
    target.mAlbumName = null;

    view7f0905b6.setOnClickListener(null);
    view7f0905b6 = null;
  }
}
