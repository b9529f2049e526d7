/*
 * Fills four view fields of a NewCategoryDetailFragment from its inflated layout and clears them
 * again in unbind(); no click listeners are involved. The constructor must succeed before unbind()
 * is called, and unbind() works once only.
 */
package com.brareno.dingsail.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;
import com.brareno.dingsail.widget.NewsCategoryContainer;

public class NewCategoryDetailFragment_ViewBinding implements Unbinder {
  private NewCategoryDetailFragment target;

  /**
   * Throws as soon as any of the four IDs is missing or its view has a different type than the
   * field expects.
   */
  public NewCategoryDetailFragment_ViewBinding(NewCategoryDetailFragment target, View source) {
    this.target = target;

    target.mContainer = Utils.findRequiredViewAsType(source, R.id.category_container, "field 'mContainer'", NewsCategoryContainer.class);
    target.mCategoryName = Utils.findRequiredViewAsType(source, R.id.category_name, "field 'mCategoryName'", TextView.class);
    target.mCategoryIcon = Utils.findRequiredViewAsType(source, R.id.category_icon, "field 'mCategoryIcon'", ImageView.class);
    target.newsContainer = Utils.findRequiredViewAsType(source, R.id.news_container, "field 'newsContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    NewCategoryDetailFragment target = this.target;
    // A second unbind() throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.mCategoryName = null;
    target.mCategoryIcon = null;
    target.newsContainer = null;
  }
}
