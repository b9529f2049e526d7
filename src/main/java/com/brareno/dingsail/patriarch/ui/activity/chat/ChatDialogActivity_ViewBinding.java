/*
 * Connects a ChatDialogActivity to its layout. Views are found by id under the given root and
 * stored in the activity's record and playback fields, and clicks on the close, play, confirm and
 * cancel controls are routed to the activity's matching methods. The parent binding runs before
 * these lookups, and its unbind runs after this one's cleanup. unbind nulls every field it set and
 * removes the listeners it attached, and it may be called only once.
 */
package com.brareno.dingsail.patriarch.ui.activity.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;

public class ChatDialogActivity_ViewBinding extends BaseChatActivity_ViewBinding {
    /**
     * Cleared by unbind; a null value is how a repeated unbind is detected.
     */
    private ChatDialogActivity target;

    private View closeImgView;
    private View playVoiceView;
    private View sendVoiceView;
    private View cancelVoiceView;

    public ChatDialogActivity_ViewBinding(ChatDialogActivity target) {
        // Searches from the window's decor view, so every view in the activity's window can be
        // found.
        this(target, target.getWindow().getDecorView());
    }

    public ChatDialogActivity_ViewBinding(final ChatDialogActivity target, View source) {
        super(target, source);
        this.target = target;
        // A missing id or a view of another type stops binding with an error naming the quoted
        // field.
        target.mRecordLayout = Utils.findRequiredViewAsType(source, R.id.record_layout, "field 'mRecordLayout'", RelativeLayout.class);
        target.mRecordDel = Utils.findRequiredView(source, R.id.record_del, "field 'mRecordDel'");
        target.mRecord = Utils.findRequiredView(source, R.id.record_play, "field 'mRecord'");
        target.mRecordPlay = Utils.findRequiredView(source, R.id.view_record_play, "field 'mRecordPlay'");
        target.mRecordShow = Utils.findRequiredView(source, R.id.view_record, "field 'mRecordShow'");
        target.mRecordTimeTv = Utils.findRequiredViewAsType(source, R.id.record_play_tv, "field 'mRecordTimeTv'", AppCompatTextView.class);
        target.mRecordPlayTv = Utils.findRequiredViewAsType(source, R.id.record_record_tv, "field 'mRecordPlayTv'", AppCompatTextView.class);
        target.mRecordTips = Utils.findRequiredViewAsType(source, R.id.record_play_tips, "field 'mRecordTips'", AppCompatTextView.class);

        View view;
        // The play control is looked up once and used for both the mPlayVoice field and its
        // listener, which is what lets performClick in the activity start playback.
        view = Utils.findRequiredView(source, R.id.record_record_play, "field 'mPlayVoice' and method 'onPlayVoice'");
        target.mPlayVoice = Utils.castView(view, R.id.record_record_play, "field 'mPlayVoice'", ImageView.class);
        playVoiceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPlayVoice();
            }
        });


        // The close icon goes through onBackPressed, which the activity overrides to finish.
        closeImgView = Utils.findRequiredView(source, R.id.close_img, "method 'onBackPressed'");
        closeImgView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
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
    }

    @Override
    public void unbind() {
        ChatDialogActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target before the cleanup means a second call throws instead of touching the
        // activity again.
        this.target = null;
        target.mRecordLayout = null;
        target.mRecordDel = null;
        target.mRecord = null;
        target.mRecordPlay = null;
        target.mRecordShow = null;
        target.mRecordTimeTv = null;
        target.mRecordPlayTv = null;
        target.mRecordTips = null;
        target.mPlayVoice = null;

        // The listeners are removed so the views stop holding the activity through them.
        playVoiceView.setOnClickListener(null);
        playVoiceView = null;
        closeImgView.setOnClickListener(null);
        closeImgView = null;
        sendVoiceView.setOnClickListener(null);
        sendVoiceView = null;
        cancelVoiceView.setOnClickListener(null);
        cancelVoiceView = null;

        super.unbind();
    }
}
