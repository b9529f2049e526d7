/*
 * Connects FragmentMine's annotated fields and click handlers to views in the inflated layout. The
 * constructor looks up each required view in source, stores the six view fields on the fragment,
 * and attaches a DebouncingOnClickListener to each of the ten clickable views that calls the
 * matching handler. Each clickable view is also kept in its own view7f… field so unbind can detach
 * its listener. unbind clears the fragment's fields, removes every listener and drops the
 * references; a second call throws IllegalStateException.
 */
package com.brareno.dingsail.patriarch.ui.fragment;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;
import com.brareno.dingsail.widget.AvatarView;
import com.brareno.dingsail.widget.FunctionView;

public class FragmentMine_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. Null marks the bindings as cleared.
   */
  private FragmentMine target;

  /**
   * view7f090406 holds the mime_name view, which is both the mName field and the onMimeLogin click
   * target.
   */
  private View view7f090406;

  private View view7f090410;

  private View view7f090409;

  private View view7f09040a;

  private View view7f090402;

  private View view7f090407;

  private View view7f09040e;

  private View view7f09040f;

  private View view7f09040d;

  private View view7f09040c;

  public FragmentMine_ViewBinding(final FragmentMine target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is absent or the view has
    // another type. The quoted text is used only in that exception's message.
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", AvatarView.class);
    // mime_name is both a field and a click target, so it is found once with findRequiredView and
    // then cast, instead of being looked up twice.
    view = Utils.findRequiredView(source, R.id.mime_name, "field 'mName' and method 'onMimeLogin'");
    target.mName = Utils.castView(view, R.id.mime_name, "field 'mName'", AppCompatTextView.class);
    view7f090406 = view;
    // DebouncingOnClickListener ignores a click that comes after another debounced click but
    // before its posted reset, so a quick double tap calls the handler once. This is separate from
    // the $.isFastClick() checks inside the handlers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMimeLogin();
      }
    });
    target.mSign = Utils.findRequiredViewAsType(source, R.id.mime_sign, "field 'mSign'", AppCompatTextView.class);
    target.mChild = Utils.findRequiredViewAsType(source, R.id.mime_child, "field 'mChild'", AppCompatTextView.class);
    target.mClass = Utils.findRequiredViewAsType(source, R.id.mime_class, "field 'mClass'", AppCompatTextView.class);
    // mine_wechat is likewise both the mineWechat field and the onMineWechat target, and is kept
    // in view7f090410.
    view = Utils.findRequiredView(source, R.id.mine_wechat, "field 'mineWechat' and method 'onMineWechat'");
    target.mineWechat = Utils.castView(view, R.id.mine_wechat, "field 'mineWechat'", FunctionView.class);
    view7f090410 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMineWechat();
      }
    });
    // mime_signup and mime_signup_go both call onMSignup. Each has its own listener and field, so
    // unbind can clear both.
    view = Utils.findRequiredView(source, R.id.mime_signup, "method 'onMSignup'");
    view7f090409 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMSignup();
      }
    });
    view = Utils.findRequiredView(source, R.id.mime_signup_go, "method 'onMSignup'");
    view7f09040a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMSignup();
      }
    });
    view = Utils.findRequiredView(source, R.id.mime_coupon, "method 'onMimeCoupon'");
    view7f090402 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMimeCoupon();
      }
    });
    view = Utils.findRequiredView(source, R.id.mime_order, "method 'onMimeOrder'");
    view7f090407 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMimeOrder();
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_phone, "method 'onMinePhone'");
    view7f09040e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMinePhone();
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_setting, "method 'onMineSetting'");
    view7f09040f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMineSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_eye, "method 'onMineEye'");
    view7f09040d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMineEye();
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_description, "method 'onMineDescription'");
    view7f09040c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMineDescription();
      }
    });
  }

  @Override
  public void unbind() {
    FragmentMine target = this.target;
    // The target is read and set to null first, so a second unbind fails at once instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvatar = null;
    target.mName = null;
    target.mSign = null;
    target.mChild = null;
    target.mClass = null;
    target.mineWechat = null;

    // The listeners are detached before each reference is dropped. Each anonymous listener holds
    // target, so a view that stays alive would otherwise keep the fragment reachable.
    view7f090406.setOnClickListener(null);
    view7f090406 = null;
    view7f090410.setOnClickListener(null);
    view7f090410 = null;
    view7f090409.setOnClickListener(null);
    view7f090409 = null;
    view7f09040a.setOnClickListener(null);
    view7f09040a = null;
    view7f090402.setOnClickListener(null);
    view7f090402 = null;
    view7f090407.setOnClickListener(null);
    view7f090407 = null;
    view7f09040e.setOnClickListener(null);
    view7f09040e = null;
    view7f09040f.setOnClickListener(null);
    view7f09040f = null;
    view7f09040d.setOnClickListener(null);
    view7f09040d = null;
    view7f09040c.setOnClickListener(null);
    view7f09040c = null;
  }
}
