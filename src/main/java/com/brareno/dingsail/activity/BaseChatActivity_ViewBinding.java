/*
 * Binds BaseChatActivity's chat input views to its fields and wires five click handlers to its
 * toggle and media methods through ButterKnife. The constructor finds each view under the given
 * root and assigns the activity's fields. It keeps its own references to the clickable views and
 * attaches debouncing listeners that forward clicks to the activity. unbind later clears the
 * activity's fields, detaches those listeners and drops the references, so it must run once, after
 * the constructor has finished and when the views are no longer used.
 */
package com.brareno.dingsail.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.chat.widget.ChatRecycleView;
import com.brareno.chat.widget.ChatRefreshLayout;
import com.brareno.dingsail.R;
import com.brareno.widget.InputLayout;
import com.brareno.widget.RecordButton;

public class BaseChatActivity_ViewBinding implements Unbinder {
  private BaseChatActivity target;

  /**
   * Held here because unbind must still reach the view to detach its listener after the activity's
   * matching field has been nulled.
   */
  private View mMediaSendView;

  private View mKeyboardVoiceView;

  private View mEmojKeyboardView;

  /**
   * The input_image and input_camera views have no activity field, so these references are the
   * only way unbind can reach them.
   */
  private View mInputImageView;

  private View mInputCameraView;

  /**
   * For an activity whose content fills the whole window: views are resolved from the decor view.
   */
  public BaseChatActivity_ViewBinding(BaseChatActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because the anonymous listeners below capture it and call back into it on each
   * click.
   */
  public BaseChatActivity_ViewBinding(final BaseChatActivity target, View source) {
    this.target = target;

    target.mInputLayout = Utils.findRequiredViewAsType(source, R.id.chat_view, "field 'mInputLayout'", InputLayout.class);
    target.mChatContent = Utils.findRequiredViewAsType(source, R.id.chat_content, "field 'mChatContent'", ChatRecycleView.class);
    View view;
    // The description string appears in the exception thrown when the id is absent, naming both
    // the field and the handler that depend on it.
    view = Utils.findRequiredView(source, R.id.media_send, "field 'mMediaSend' and method 'onToggleMediaSend'");
    target.mMediaSend = view;
    mMediaSendView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous click's handling
    // has been released on the main thread, so a fast double tap calls onToggleMediaSend once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToggleMediaSend();
      }
    });
    view = Utils.findRequiredView(source, R.id.keyboard_voice, "field 'mKeyboardVoice' and method 'onToggleKeyboardVoice'");
    target.mKeyboardVoice = view;
    mKeyboardVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToggleKeyboardVoice();
      }
    });
    view = Utils.findRequiredView(source, R.id.emoj_keyboard, "field 'mEmojKeyboard' and method 'onToggleEmojKeyboard'");
    target.mEmojKeyboard = view;
    mEmojKeyboardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToggleEmojKeyboard();
      }
    });
    // Plain field bindings with no handler; unbind only has to null them.
    target.mTextInput = Utils.findRequiredViewAsType(source, R.id.text_input, "field 'mTextInput'", EditText.class);
    target.mVoiceRecord = Utils.findRequiredViewAsType(source, R.id.voice, "field 'mVoiceRecord'", RecordButton.class);
    target.mEmojBar = Utils.findRequiredView(source, R.id.emoj_bar, "field 'mEmojBar'");
    target.mMediaBar = Utils.findRequiredView(source, R.id.media_bar, "field 'mMediaBar'");
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.more_message, "field 'mSwipeRefresh'", ChatRefreshLayout.class);
    // Method-only binding: the view is looked up just to attach the handler, and a missing
    // input_image still throws.
    view = Utils.findRequiredView(source, R.id.input_image, "method 'onInputImage'");
    mInputImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInputImage();
      }
    });
    view = Utils.findRequiredView(source, R.id.input_camera, "method 'onInputCamera'");
    mInputCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInputCamera();
      }
    });
    // Collects the 35 emoji cells col_0 to col_34 into one array in that order. Each required
    // lookup either returns a view or throws, so filtering nulls keeps all 35 entries, and index i
    // of mEmojViews is col_i.
    target.mEmojViews = Utils.arrayFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.col_0, "field 'mEmojViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.col_1, "field 'mEmojViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.col_2, "field 'mEmojViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.col_3, "field 'mEmojViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.col_4, "field 'mEmojViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.col_5, "field 'mEmojViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.col_6, "field 'mEmojViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.col_7, "field 'mEmojViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.col_8, "field 'mEmojViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.col_9, "field 'mEmojViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.col_10, "field 'mEmojViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.col_11, "field 'mEmojViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.col_12, "field 'mEmojViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.col_13, "field 'mEmojViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.col_14, "field 'mEmojViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.col_15, "field 'mEmojViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.col_16, "field 'mEmojViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.col_17, "field 'mEmojViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.col_18, "field 'mEmojViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.col_19, "field 'mEmojViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.col_20, "field 'mEmojViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.col_21, "field 'mEmojViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.col_22, "field 'mEmojViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.col_23, "field 'mEmojViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.col_24, "field 'mEmojViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.col_25, "field 'mEmojViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.col_26, "field 'mEmojViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.col_27, "field 'mEmojViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.col_28, "field 'mEmojViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.col_29, "field 'mEmojViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.col_30, "field 'mEmojViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.col_31, "field 'mEmojViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.col_32, "field 'mEmojViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.col_33, "field 'mEmojViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.col_34, "field 'mEmojViews'", ImageView.class));
  }

  /**
   * Nulls the activity's fields first, then detaches each listener; this cuts the link from the
   * views back to the activity that the anonymous listeners hold.
   */
  @Override
  public void unbind() {
    BaseChatActivity target = this.target;
    // Calling unbind twice throws instead of dereferencing the view references already cleared
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInputLayout = null;
    target.mChatContent = null;
    target.mMediaSend = null;
    target.mKeyboardVoice = null;
    target.mEmojKeyboard = null;
    target.mTextInput = null;
    target.mVoiceRecord = null;
    target.mEmojBar = null;
    target.mMediaBar = null;
    target.mSwipeRefresh = null;
    target.mEmojViews = null;

    // Each of these five views got a listener in the constructor, so none of the references is
    // null on the first unbind.
    mMediaSendView.setOnClickListener(null);
    mMediaSendView = null;
    mKeyboardVoiceView.setOnClickListener(null);
    mKeyboardVoiceView = null;
    mEmojKeyboardView.setOnClickListener(null);
    mEmojKeyboardView = null;
    mInputImageView.setOnClickListener(null);
    mInputImageView = null;
    mInputCameraView.setOnClickListener(null);
    mInputCameraView = null;
  }
}
