/*
 * Connects BaseChatActivity's view fields to the views in its layout and wires three toggle
 * buttons to the activity's handlers, using ButterKnife's Unbinder contract. The constructor looks
 * up every required view under a root view and assigns it to the activity. For the media,
 * keyboard/voice and emoji buttons it also keeps its own reference and sets a click listener.
 * unbind reverses this exactly once: it nulls the activity's fields and detaches the three
 * listeners, so the activity must not use these fields after that call.
 */
package com.brareno.dingsail.patriarch.ui.activity.chat;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.chat.widget.ChatRecycleView;
import com.brareno.chat.widget.ChatRefreshLayout;
import com.brareno.dingsail.R;
import com.brareno.widget.InputLayout;

public class BaseChatActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets it to null, and that null also marks that the bindings were
   * already cleared.
   */
  private BaseChatActivity target;

  /**
   * The binding keeps its own references to the three clickable views so unbind can still remove
   * their listeners after the activity's fields are nulled.
   */
  private View mMediaSendView;

  private View mKeyboardVoiceView;

  private View mEmojKeyboardView;

  /**
   * Binds against the activity's decor view, so every id below must be found somewhere in the
   * activity's window, and the window must already have its content when this runs.
   */
  public BaseChatActivity_ViewBinding(BaseChatActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws IllegalStateException, naming the field (and method) from its description,
   * if the id is absent. The AsType variants also throw if the view has another class. A layout
   * change that drops or retypes one of these views therefore fails here at bind time rather than
   * later with a null.
   */
  public BaseChatActivity_ViewBinding(final BaseChatActivity target, View source) {
    this.target = target;

    target.mInputLayout = Utils.findRequiredViewAsType(source, R.id.chat_view, "field 'mInputLayout'", InputLayout.class);
    target.mChatContent = Utils.findRequiredViewAsType(source, R.id.chat_content, "field 'mChatContent'", ChatRecycleView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.media_send, "field 'mMediaSend' and method 'onToggleMediaSend'");
    target.mMediaSend = view;
    mMediaSendView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a fast double tap calls
    // onToggleMediaSend once rather than twice.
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
    target.mTextInput = Utils.findRequiredViewAsType(source, R.id.text_input, "field 'mTextInput'", EditText.class);
    target.mVoiceRecord = Utils.findRequiredViewAsType(source, R.id.voice, "field 'mVoiceRecord'", TextView.class);
    target.mEmojBar = Utils.findRequiredView(source, R.id.emoj_bar, "field 'mEmojBar'");
    target.mMediaBar = Utils.findRequiredView(source, R.id.media_bar, "field 'mMediaBar'");
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.more_message, "field 'mSwipeRefresh'", ChatRefreshLayout.class);
    // Collects the 35 emoji cells col_0 to col_34 into one array in id order, so index i holds
    // col_i. Each lookup is required and never yields null, so the null filter removes nothing and
    // the array always has 35 entries.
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
   * A second call throws, because target is cleared on the first call and checked on entry.
   */
  @Override
  public void unbind() {
    BaseChatActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any activity code that reads these fields sees null.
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

    // The anonymous listeners capture target, so removing them breaks the views' link back to the
    // activity.
    mMediaSendView.setOnClickListener(null);
    mMediaSendView = null;
    mKeyboardVoiceView.setOnClickListener(null);
    mKeyboardVoiceView = null;
    mEmojKeyboardView.setOnClickListener(null);
    mEmojKeyboardView = null;
  }
}
