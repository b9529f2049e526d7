/*
 * Connects a GuideDialog to its inflated layout. The constructor looks up seven views by id,
 * stores them in the dialog's fields, and hooks all three close buttons to onNext through
 * debouncing listeners. unbind reverses this by clearing those fields and listeners, and it can
 * succeed only once per binding.
 */
package com.brareno.dingsail.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;

public class GuideDialog_ViewBinding implements Unbinder
{
  /**
   * Cleared by unbind; null marks the binding as already released.
   */
  private GuideDialog target;

  private View viewRightClose;

  private View viewRightBottomClose;

  private View viewClose;

  public GuideDialog_ViewBinding(final GuideDialog target, View source)
  {
    this.target = target;

    View view;
    // Each lookup throws if the layout lacks the id, and the message names the field being bound.
    target.mDefualtPanel = Utils.findRequiredView(source, R.id.panel, "field 'mDefualtPanel'");
    target.mRightBtmPanel = Utils.findRequiredView(source, R.id.right_bottom_panel, "field 'mRightBtmPanel'");
    target.mRightPanel = Utils.findRequiredView(source, R.id.right_panel, "field 'mRightPanel'");
    target.mDefualtContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mDefualtContent'", TextView.class);
    target.mRightContent = Utils.findRequiredViewAsType(source, R.id.right_content, "field 'mRightContent'", TextView.class);
    target.mRightBtmContent = Utils.findRequiredViewAsType(source, R.id.right_bottom_content, "field 'mRightBtmContent'", TextView.class);
    target.mRightBtmArrow = Utils.findRequiredViewAsType(source, R.id.right_bottom_guide_arrow, "field 'mRightBtmArrow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.close, "method 'onNext'");
    viewClose = view;
    // All three close buttons advance the same step counter, whichever panel is showing; the
    // debouncing listener drops repeated clicks that arrive together.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0)
      {
        target.onNext();
      }
    });
    view = Utils.findRequiredView(source, R.id.right_close, "method 'onNext'");
    viewRightClose = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0)
      {
        target.onNext();
      }
    });
    view = Utils.findRequiredView(source, R.id.right_bottom_close, "method 'onNext'");
    viewRightBottomClose = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0)
      {
        target.onNext();
      }
    });
  }

  @Override
  public void unbind()
  {
    GuideDialog target = this.target;
    // A second unbind fails here instead of clearing an already released dialog again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDefualtPanel = null;
    target.mRightBtmPanel = null;
    target.mRightPanel = null;
    target.mDefualtContent = null;
    target.mRightContent = null;
    target.mRightBtmContent = null;
    target.mRightBtmArrow = null;

    // The listeners are removed so these views no longer call back into the dialog.
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewRightClose.setOnClickListener(null);
    viewRightClose = null;
    viewRightBottomClose.setOnClickListener(null);
    viewRightBottomClose = null;
  }
}
