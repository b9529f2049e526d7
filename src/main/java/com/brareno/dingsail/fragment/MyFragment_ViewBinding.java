/*
 * Connects a MyFragment to the views in its inflated layout and routes their taps to its handler
 * methods. The constructor looks up each required view by ID in the source tree, stores typed
 * references in the fragment's fields and attaches a debounced click listener to fifteen views.
 * Those clickable views are also kept in private fields so that unbind() can later detach every
 * listener and clear every reference. unbind() may run only once, after construction.
 */
package com.brareno.dingsail.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;
import com.brareno.dingsail.widget.AvatarView;
import com.brareno.dingsail.widget.FunctionView;

public class MyFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the views and clicks; set to null by unbind(), which is how a second
   * unbind() call is detected.
   */
  private MyFragment target;

  /**
   * Each view that gets a click listener is kept here, even when the fragment has no field for it,
   * because unbind() needs it to remove the listener.
   */
  private View sexView;

  private View myOrderView;

  private View myCouponView;

  private View contactSignPhoneView;

  private View contactSignView;

  private View messageCenterView;

  private View eyeProtectView;

  private View mySettingView;

  private View myInstructionView;

  private View myCommentView;

  private View clearCacheView;

  private View feedbackView;

  private View aboutSystemView;

  private View problemHelpView;

  private View logoutView;

  /**
   * Needs a layout that contains every ID used below; a lookup or type cast that fails throws an
   * exception whose message includes the quoted description, and binding stops at that point.
   */
  public MyFragment_ViewBinding(final MyFragment target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the error message when the ID is missing or the view
    // has a different type.
    target.mAvatarView = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatarView'", AvatarView.class);
    target.mNickname = Utils.findRequiredViewAsType(source, R.id.nickname, "field 'mNickname'", TextView.class);
    target.mMenuNum = Utils.findRequiredViewAsType(source, R.id.my_menu_num, "field 'mMenuNum'", TextView.class);
    // The view is looked up once as a plain View, then cast, so one lookup serves both the
    // fragment field and the click listener.
    view = Utils.findRequiredView(source, R.id.sex, "field 'mSex' and method 'onSex'");
    target.mSex = Utils.castView(view, R.id.sex, "field 'mSex'", AppCompatImageView.class);
    sexView = view;
    // A DebouncingOnClickListener ignores a click that arrives before the main thread has run the
    // reset it posts, so a quick double tap, even across different views, calls only one handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSex();
      }
    });
    target.mSign = Utils.findRequiredViewAsType(source, R.id.sign, "field 'mSign'", TextView.class);
    target.mRelationPhone = Utils.findRequiredViewAsType(source, R.id.relation, "field 'mRelationPhone'", TextView.class);
    target.mUncommentCount = Utils.findRequiredViewAsType(source, R.id.my_comment_count, "field 'mUncommentCount'", TextView.class);
    target.mGrade = Utils.findRequiredViewAsType(source, R.id.grade, "field 'mGrade'", TextView.class);
    // These two are bound as plain View, so the fragment can only use View methods on them without
    // casting.
    target.mMyComment = Utils.findRequiredView(source, R.id.my_comment_title, "field 'mMyComment'");
    target.mMyCenter = Utils.findRequiredView(source, R.id.message_center_title, "field 'mMyCenter'");
    target.mUnreadMessageCount = Utils.findRequiredViewAsType(source, R.id.message_center_count, "field 'mUnreadMessageCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.my_order, "field 'myOrder' and method 'onMyOrder'");
    target.myOrder = Utils.castView(view, R.id.my_order, "field 'myOrder'", FunctionView.class);
    myOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyOrder();
      }
    });
    view = Utils.findRequiredView(source, R.id.my_coupon, "field 'myCoupon' and method 'onMyCoupon'");
    target.myCoupon = Utils.castView(view, R.id.my_coupon, "field 'myCoupon'", FunctionView.class);
    myCouponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyCoupon();
      }
    });
    view = Utils.findRequiredView(source, R.id.contact_sign_phone, "field 'mSignPhone' and method 'onContactOrg'");
    target.mSignPhone = Utils.castView(view, R.id.contact_sign_phone, "field 'mSignPhone'", AppCompatImageButton.class);
    contactSignPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContactOrg();
      }
    });
    // Bound as a plain View with no cast, so contact_sign can be any kind of view.
    view = Utils.findRequiredView(source, R.id.contact_sign, "field 'mContactSign' and method 'onSign'");
    // The same view is stored both in the fragment and in contactSignView; unbind() clears each of
    // them separately.
    target.mContactSign = view;
    contactSignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSign();
      }
    });
    // From here on the views only get click handlers and the fragment has no field for them; the
    // local field is the only reference kept.
    view = Utils.findRequiredView(source, R.id.message_center, "method 'onMessageCenter'");
    messageCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMessageCenter();
      }
    });
    view = Utils.findRequiredView(source, R.id.eye_protect, "method 'onEyeProtect'");
    eyeProtectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEyeProtect();
      }
    });
    view = Utils.findRequiredView(source, R.id.my_setting, "method 'onMySetting'");
    mySettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMySetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.my_instruction, "method 'onInstruction'");
    myInstructionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInstruction();
      }
    });
    view = Utils.findRequiredView(source, R.id.my_comment, "method 'onMyComment'");
    myCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyComment();
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_cache, "method 'onClearCache'");
    clearCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearCache();
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback, "method 'onFeedback'");
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFeedback();
      }
    });
    view = Utils.findRequiredView(source, R.id.about_system, "method 'onAboutSystem'");
    aboutSystemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAboutSystem();
      }
    });
    view = Utils.findRequiredView(source, R.id.problem_help, "method 'onProblemAndHelp'");
    problemHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProblemAndHelp();
      }
    });
    view = Utils.findRequiredView(source, R.id.logout, "method 'onLogout'");
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogout();
      }
    });
  }

  /**
   * Clears the fragment's view fields and removes every click listener, so the fragment no longer
   * holds views after its view is destroyed.
   */
  @Override
  public void unbind() {
    MyFragment target = this.target;
    // Guards against a second call, which would otherwise hit a NullPointerException on the
    // already cleared view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field work, so the binding is marked as used up even if a later step
    // throws.
    this.target = null;

    target.mAvatarView = null;
    target.mNickname = null;
    target.mMenuNum = null;
    target.mSex = null;
    target.mSign = null;
    target.mRelationPhone = null;
    target.mUncommentCount = null;
    target.mGrade = null;
    target.mMyComment = null;
    target.mMyCenter = null;
    target.mUnreadMessageCount = null;
    target.myOrder = null;
    target.myCoupon = null;
    target.mSignPhone = null;
    target.mContactSign = null;

    // Each listener is removed before the reference is dropped, because the view still holds its
    // listener, and the listener holds the fragment.
    sexView.setOnClickListener(null);
    sexView = null;
    myOrderView.setOnClickListener(null);
    myOrderView = null;
    myCouponView.setOnClickListener(null);
    myCouponView = null;
    contactSignPhoneView.setOnClickListener(null);
    contactSignPhoneView = null;
    contactSignView.setOnClickListener(null);
    contactSignView = null;
    messageCenterView.setOnClickListener(null);
    messageCenterView = null;
    eyeProtectView.setOnClickListener(null);
    eyeProtectView = null;
    mySettingView.setOnClickListener(null);
    mySettingView = null;
    myInstructionView.setOnClickListener(null);
    myInstructionView = null;
    myCommentView.setOnClickListener(null);
    myCommentView = null;
    clearCacheView.setOnClickListener(null);
    clearCacheView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    aboutSystemView.setOnClickListener(null);
    aboutSystemView = null;
    problemHelpView.setOnClickListener(null);
    problemHelpView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
  }
}
