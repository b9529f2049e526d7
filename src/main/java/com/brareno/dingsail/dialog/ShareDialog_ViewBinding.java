/*
 * Connects the five clickable views of ShareDialog's layout, cancel and four share targets, to
 * their handlers, and removes those listeners in unbind. No target fields are set. The binding
 * keeps each view itself so the listeners can be detached later. Each listener is debounced,
 * dropping further clicks until a re-enable posted to the main thread runs.
 */
package com.brareno.dingsail.dialog;

import android.view.View;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;

public class ShareDialog_ViewBinding implements Unbinder {
  private ShareDialog target;

  /**
   * This and the four View fields below exist only so unbind can clear the click listeners set in
   * the constructor.
   */
  private View cancelView;

  private View shareQqView;

  private View shareWeixinView;

  private View shareCircleView;

  private View shareQzoneView;

  /**
   * Every id must be present in source, or the lookup throws IllegalStateException and the quoted
   * description names the handler method.
   */
  public ShareDialog_ViewBinding(final ShareDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onCancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_qq, "method 'onShareToQQ'");
    shareQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareToQQ();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_weixin, "method 'onShareToWeixin'");
    shareWeixinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareToWeixin();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_weixin_circle, "method 'onShareToCircle'");
    shareCircleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareToCircle();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_qzone, "method 'onShareToQZone'");
    shareQzoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareToQZone();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading and clearing target first makes a second unbind throw rather than run on already
    // cleared fields.
    ShareDialog target = this.target;
    if (target == null)  {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Detaching each listener releases the target it captured, and the view references are then
    // dropped.
    cancelView.setOnClickListener(null);
    cancelView = null;
    shareQqView.setOnClickListener(null);
    shareQqView = null;
    shareWeixinView.setOnClickListener(null);
    shareWeixinView = null;
    shareCircleView.setOnClickListener(null);
    shareCircleView = null;
    shareQzoneView.setOnClickListener(null);
    shareQzoneView = null;
  }
}
