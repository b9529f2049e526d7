/*
 * Runs the chat screen on top of BaseChatActivity, adding a title from the conversation, message
 * clearing, course card handling and a hold-to-record voice flow. Recording is a touch state
 * machine in onTouchEvent, where flag 1 means idle and flag 2 means holding. A press starts
 * mStartRecord, moves highlight the cancel or preview target, and release cancels, previews or
 * sends. mStartRecord and mStopRecord share mMediaRecorder, mVoicePath, start_time and the handler
 * that drives the elapsed-time label. Course cards go through CoursePresenter, whose answer comes
 * back in classQues to open the video screen.
 */
package com.brareno.dingsail.patriarch.ui.activity.chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.UserInfo;

import com.brareno.dingsail.R;
import com.brareno.dingsail.helper.VoiceHelper;
import com.brareno.dingsail.patriarch.dialog.CommonIndicator;
import com.brareno.dingsail.patriarch.dialog.ResultIndicator;
import com.brareno.dingsail.patriarch.mvp.model.CourseInfo;
import com.brareno.dingsail.patriarch.mvp.model.CustomMessage;
import com.brareno.dingsail.patriarch.mvp.model.MonthInfo;
import com.brareno.dingsail.patriarch.mvp.presenter.CoursePresenter;
import com.brareno.dingsail.patriarch.mvp.view.CourseView;
import com.brareno.dingsail.patriarch.ui.activity.study.CourseVideoActivity;
import com.brareno.util.$;
import com.brareno.util.StatusBarUtil;

import java.io.File;
import java.util.Locale;

public class ChatActivity extends BaseChatActivity implements CourseView {

    /**
     * Opens a group chat, with the id passed under the extra "group". Each start variant puts only
     * the extras it needs.
     */
    public static void start(final Context context, long id) {
        context.startActivity(new Intent(context, ChatActivity.class)
                .putExtra("group", id));
    }

    public static void start(final Context context, String account) {
        context.startActivity(new Intent(context, ChatActivity.class)
                .putExtra("username", account));
    }

    /**
     * Also passes a CustomMessage under "course", which onCreate sends into the chat once.
     */
    public static void start(Context context, String account, CustomMessage customMessage) {
        context.startActivity(new Intent(context, ChatActivity.class)
                .putExtra("course", customMessage)
                .putExtra("username", account));
    }

    @BindView(R.id.name)
    TextView mNameView;
    @BindView(R.id.view_record)
    View mRecordShow;
    @BindView(R.id.record_layout)
    RelativeLayout mRecordLayout;
    @BindView(R.id.record_del)
    View mRecordDel;
    @BindView(R.id.record_play)
    View mRecord;
    @BindView(R.id.record_play_tips)
    AppCompatTextView mRecordTips;
    @BindView(R.id.record_play_tv)
    AppCompatTextView mRecordTimeTv;
    @BindView(R.id.view_record_play)
    View mRecordPlay;
    @BindView(R.id.record_record_tv)
    AppCompatTextView mRecordPlayTv;
    @BindView(R.id.record_record_play)
    ImageView mPlayVoice;

    private CoursePresenter mCoursePresenter;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_chat_p;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.setColor(this, Color.rgb(252, 150, 137));

        // With no conversation, the title, the presenter and the course message are all skipped,
        // so mCoursePresenter stays null on this path.
        if (mConversation == null) return;

        String name;
        // A single chat takes its title from the peer's "name" extra and a group from its group
        // name. nonNullString covers a missing value.
        if (mConversation.getType() == ConversationType.single) {
            UserInfo info = (UserInfo) mConversation.getTargetInfo();
            name = info.getExtra("name");
        } else {
            GroupInfo info = (GroupInfo) mConversation.getTargetInfo();
            name = info.getGroupName();
        }
        mNameView.setText($.nonNullString(name));

        mCoursePresenter = new CoursePresenter(this);
        CustomMessage customMessage = getIntent().getParcelableExtra("course");
        // Sending only when savedInstanceState is null keeps a recreated activity, for example
        // after rotation, from posting the same course card again.
        if (customMessage != null && savedInstanceState == null)
            onSendCourse(customMessage);
    }

    @OnClick(R.id.back)
    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    final Handler handler = new Handler();
    Runnable update_runnable = new Runnable() {
        @Override
        public void run() {
            // Counts whole seconds since recording began. For example, 125400 ms elapsed gives
            // 125, shown as 02:05.
            long time = (int) ((System.currentTimeMillis() - start_time) / 1000);
            if (mRecordTimeTv != null) {
                mRecordTimeTv.setText("········" + $.nonNullString(String.format(Locale.ENGLISH, "%02d:%02d", (int) (time / 60), (int) (time % 60))) + "········");
                // Ticks twice a second, so the shown second lags by at most half a second. The
                // loop ends when recording stops or once mRecordTimeTv is null.
                handler.postDelayed(update_runnable, 500);
            }
        }
    };
    /**
     * Set in mStartRecord right after the recorder starts, so the label counts from 00:00.
     */
    long start_time = 0;

    @OnClick(R.id.record_record_play)
    public void onPlayVoice() {
        // Plays the file recorded last. onProgress reports dt in milliseconds, so dt 65400 becomes
        // 65 seconds and the label reads 01:05.
        VoiceHelper.getInstance().play(mVoicePath.getAbsolutePath(), new VoiceHelper.onMediaListener() {
            @Override
            public void onProgress(int duration, int dt) {
                int temp = dt / 1000;
                mRecordPlayTv.setText($.nonNullString(String.format(Locale.ENGLISH, "%02d:%02d", temp / 60, temp % 60)));
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @OnClick(R.id.record_play)
    public void onSendVoice() {
        // Queues mStopRecord, hides the record and preview panels and shows the normal input
        // again. The file is sent only if it was actually written.
        post(this.mStopRecord);
        isVoiceRecord = false;
        mRecordLayout.setVisibility(View.GONE);
        mRecordPlay.setVisibility(View.GONE);
        mRecordShow.setVisibility(View.VISIBLE);
        if (mVoicePath.exists())
            onSendVoice(mVoicePath.getAbsolutePath());
    }

    @OnClick(R.id.record_del)
    public void onCancelVoice() {
        mVoicePath = null;
        // Clearing isVoiceRecord makes onTouchEvent ignore touches until voice mode is turned on
        // again.
        isVoiceRecord = false;
        post(this.mStopRecord);
        mRecordLayout.setVisibility(View.GONE);
        mRecordPlay.setVisibility(View.GONE);
        mRecordShow.setVisibility(View.VISIBLE);
    }

    private File mVoicePath;
    private MediaRecorder mMediaRecorder;

    @OnClick(R.id.clear_message)
    public void onClearMessage() {
        // An empty list shows a warning instead of opening the confirm dialog.
        if (mMessageItems.isEmpty()) {
            ResultIndicator.showWarning(this, "没有聊天信息！");
            return;
        }
        CommonIndicator.open(getSupportFragmentManager(), getString(R.string.confirm_delete_message), R.string.confirm, R.string.cancel, result -> {
            // The dialog reports the string resource id of the pressed button, so the check
            // compares against R.string.confirm.
            if (result == R.string.confirm) {
                // The local list is cleared only if the conversation's messages were deleted. The
                // adapter is refreshed in both cases.
                if (mConversation.deleteAllMessage()) {
                    ResultIndicator.showSuccess(this, getString(R.string.delete_success));
                    mMessageItems.clear();
                } else ResultIndicator.showWarning(this, getString(R.string.delete_fail));
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onResume() {
        // Push is stopped while this screen is resumed and restarted in onPause.
        JPushInterface.stopPush(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        JPushInterface.resumePush(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Runs directly rather than posted, so the recorder is released before the activity goes
        // away. If recording already stopped, this run only removes the timer callback.
        mStopRecord.run();
        super.onDestroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are handled only while voice mode is on. flag moves from 1 to 2 on a press and
        // back to 1 on cancel, send or a failed start.
        if (isVoiceRecord) {
            System.out.println("1");
            int[] location1 = new int[2];
            mVoiceRecord.getLocationInWindow(location1);
            int px = location1[1];
            int x1 = location1[0];
            // Recording starts only if the press lies below and to the right of the voice button's
            // top-left corner in window coordinates.
            if (event.getAction() == MotionEvent.ACTION_DOWN && flag == 1) {// 计算录音按键区域
                if (event.getY() > px && event.getX() > x1) {
                    mRecordLayout.setVisibility(View.VISIBLE);
                    flag = 2;
                    post(this.mStartRecord);
                }
            } else if (event.getAction() == MotionEvent.ACTION_MOVE && flag == 2) {
                // Both targets are unselected first so at most one is highlighted. The target
                // under the finger grows to 50 dp, and leaving both restores wrap_content.
                mRecordDel.setSelected(false);
                mRecord.setSelected(false);
                if (isTouchPointInView(mRecordDel, event.getX(), event.getY())) {
                    ViewGroup.LayoutParams p = mRecordDel.getLayoutParams();
                    p.height = $.dip2px(this, 50);
                    p.width = $.dip2px(this, 50);
                    mRecordDel.setLayoutParams(p);
                    mRecordDel.setSelected(true);
                    mRecordTips.setText("松开\t\t\t\t取消");
                } else if (isTouchPointInView(mRecord, event.getX(), event.getY())) {
                    mRecord.setSelected(true);
                    mRecordTips.setText("松开\t\t\t\t试听");
                    ViewGroup.LayoutParams x = mRecord.getLayoutParams();
                    x.height = $.dip2px(this, 50);
                    x.width = $.dip2px(this, 50);
                    mRecord.setLayoutParams(x);
                } else {
                    ViewGroup.LayoutParams p = mRecordDel.getLayoutParams();
                    p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    p.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    mRecordDel.setLayoutParams(p);
                    ViewGroup.LayoutParams x = mRecord.getLayoutParams();
                    x.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    x.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    mRecord.setLayoutParams(x);
                    mRecordTips.setText("松开\t\t\t\t发送");
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP && flag == 2) {
                // Release over cancel stops without sending. Release over preview stops and opens
                // the playback panel while flag stays 2. Release anywhere else stops and sends the
                // file.
                if (isTouchPointInView(mRecordDel, event.getX(), event.getY())) {
                    mRecordLayout.setVisibility(View.GONE);
                    flag = 1;
                    post(this.mStopRecord);
                } else if (isTouchPointInView(mRecord, event.getX(), event.getY())) {
                    mRecordPlay.setVisibility(View.VISIBLE);
                    mRecordShow.setVisibility(View.GONE);
                    mStopRecord.run(); // stopped before playing, so the whole recording plays
                    mPlayVoice.performClick();
                } else {
                    flag = 1;
                    mStopRecord.run(); // stopped before sending, so the file holds the whole recording
                    isVoiceRecord = false;
                    onSendVoice(mVoicePath.getAbsolutePath());
                    mRecordLayout.setVisibility(View.GONE);
                }
            }

        }
        // Always returns false, so the event is never reported as consumed.
        return false;
    }

    /**
     * Uses window coordinates and measured size, with edges counted as inside. A null view is
     * never hit.
     */
    private boolean isTouchPointInView(View view, float x, float y) {
        if (view == null) return false;
        int[] location = new int[2];
        view.getLocationInWindow(location);
        int left = location[0];
        int top = location[1];
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();
        return y >= top && y <= bottom && x >= left && x <= right;
    }

    private final Runnable mStartRecord = () -> {
        // Each recording gets a new file under the package's voices folder, named by the current
        // time in milliseconds.
        mVoicePath = null;
        mVoicePath = $.newFile($.packageDir(this, "voices"), System.currentTimeMillis() + ".adts");
        try {
            // Records mono 44.1 kHz AAC at 128 kbps into an ADTS stream. prepare must succeed
            // before start is called.
            mMediaRecorder = new MediaRecorder();
            mMediaRecorder.setOutputFile(mVoicePath.getAbsolutePath());
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setAudioSamplingRate(44100);
            mMediaRecorder.setAudioChannels(1);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mMediaRecorder.setAudioEncodingBitRate(128000);

            mMediaRecorder.prepare();
            mMediaRecorder.start();
            start_time = System.currentTimeMillis();

            // Starts the label loop, which reposts itself every 500 ms until mStopRecord removes
            // it.
            handler.post(update_runnable);
        } catch (Exception e) {
            e.printStackTrace();
            if (mMediaRecorder != null) {
                mMediaRecorder.release();
                mMediaRecorder = null;
            }
            $.deleteFile(mVoicePath);
            mRecordLayout.setVisibility(View.GONE);
            flag = 1;
            ResultIndicator.showWarning(this, "录音失败！");
        }
    };

    private final Runnable mStopRecord = () -> {
        handler.removeCallbacks(update_runnable);
        if (mMediaRecorder != null) {
            try {
                // stop throws if no valid audio was captured, for instance after a very short
                // press. That exception is ignored, and release still runs in finally.
                mMediaRecorder.stop();
            } catch (Exception ignored) {
            } finally {
                mMediaRecorder.release();
                // Nulling the recorder makes a repeated run skip this block.
                mMediaRecorder = null;
            }
        }
    };

    @Override
    public void classQues(CourseInfo courseInfo) {
        // Hides the loading indicator that onCourseClick opened, before the result is checked.
        ResultIndicator.hide(this);
        // A failed request brings no course to open.
        if (courseInfo == null) return;
        CourseVideoActivity.start(this, courseInfo, 0);
    }

    @Override
    public void classByMonth(MonthInfo monthInfo) {
    }

    @Override
    public void onCourseClick(CustomMessage message, int position) {
        // Only cards with message type 0 start a request. The presenter delivers the result to
        // classQues.
        if (message.getMsgType() == 0) {
            ResultIndicator.show(this);
            mCoursePresenter.classQues(message.getType(), message.getId());
        }
    }
}
