/*
 * Connects a ChatActivity to its layout. The constructor finds each required view by id, stores it
 * in the activity's fields and attaches click listeners that call the activity's handlers, and
 * unbind undoes all of it. The parent binding runs first on bind and last on unbind, so base
 * fields exist before these and are cleared after them. Views that carry listeners are also kept
 * here, because unbind must detach those listeners after nulling the activity's own fields.
 */
package com.brareno.dingsail.patriarch.ui.activity.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;

public class ChatActivity_ViewBinding extends BaseChatActivity_ViewBinding {
    /**
     * Non-null from construction until unbind; null afterwards marks the bindings as cleared.
     */
    private ChatActivity target;

    /**
     * Held only so unbind can remove their listeners; none of these is stored on the activity.
     */
    private View backView;
    private View playVoiceView;
    private View clearView;
    private View sendVoiceView;
    private View cancelVoiceView;

    public ChatActivity_ViewBinding(ChatActivity target) {
        // The decor view is the search root, so an id anywhere in the window's hierarchy is found.
        this(target, target.getWindow().getDecorView());
    }

    public ChatActivity_ViewBinding(final ChatActivity target, View source) {
        super(target, source);
        this.target = target;
        // Each lookup fails at once if the id is absent or has the wrong type, and the quoted text
        // names the field in the error.
        target.mNameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'mNameView'", TextView.class);
        target.mRecordLayout = Utils.findRequiredViewAsType(source, R.id.record_layout, "field 'mRecordLayout'", RelativeLayout.class);
        target.mRecordDel = Utils.findRequiredView(source, R.id.record_del, "field 'mRecordDel'");
        target.mRecord = Utils.findRequiredView(source, R.id.record_play, "field 'mRecord'");
        target.mRecordPlay = Utils.findRequiredView(source, R.id.view_record_play, "field 'mRecordPlay'");
        target.mRecordShow = Utils.findRequiredView(source, R.id.view_record, "field 'mRecordShow'");
        target.mRecordTimeTv = Utils.findRequiredViewAsType(source, R.id.record_play_tv, "field 'mRecordTimeTv'", AppCompatTextView.class);
        target.mRecordPlayTv = Utils.findRequiredViewAsType(source, R.id.record_record_tv, "field 'mRecordPlayTv'", AppCompatTextView.class);
        target.mRecordTips = Utils.findRequiredViewAsType(source, R.id.record_play_tips, "field 'mRecordTips'", AppCompatTextView.class);

        View view;
        // One lookup serves both the field and the click handler, so the same view instance is
        // cast into mPlayVoice and given the listener.
        view = Utils.findRequiredView(source, R.id.record_record_play, "field 'mPlayVoice' and method 'onPlayVoice'");
        target.mPlayVoice = Utils.castView(view, R.id.record_record_play, "field 'mPlayVoice'", ImageView.class);
        playVoiceView = view;
        // The debouncing listener drops a click that arrives before it re-enables itself, so a
        // quick double tap calls onPlayVoice once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPlayVoice();
            }
        });

        // The back button goes through the activity's own onBackPressed rather than straight to
        // finish.
        backView = Utils.findRequiredView(source, R.id.back, "method 'onBackPressed'");
        backView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackPressed();
            }
        });

        sendVoiceView = Utils.findRequiredView(source, R.id.record_record_confirm, "method 'onSendVoice'");
        sendVoiceView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSendVoice();
            }
        });

        cancelVoiceView = Utils.findRequiredView(source, R.id.record_record_cancel, "method 'onCancelVoice'");
        cancelVoiceView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCancelVoice();
            }
        });

        clearView = Utils.findRequiredView(source, R.id.clear, "method 'onClearMessage'");
        clearView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClearMessage();
            }
        });
    }

    @Override
    public void unbind() {
        // Taking a local copy and nulling the field first makes a second unbind throw instead of
        // clearing twice.
        ChatActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mNameView = null;
        target.mRecordLayout = null;
        target.mRecordDel = null;
        target.mRecord = null;
        target.mRecordPlay = null;
        target.mRecordShow = null;
        target.mRecordTimeTv = null;
        target.mRecordPlayTv = null;
        target.mRecordTips = null;
        target.mPlayVoice = null;

        // Detaching the listeners drops the anonymous classes that hold the activity, so the views
        // no longer reach it.
        playVoiceView.setOnClickListener(null);
        playVoiceView = null;
        backView.setOnClickListener(null);
        backView = null;
        sendVoiceView.setOnClickListener(null);
        sendVoiceView = null;
        cancelVoiceView.setOnClickListener(null);
        cancelVoiceView = null;
        clearView.setOnClickListener(null);
        clearView = null;

        super.unbind();
    }
}
