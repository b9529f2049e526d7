/*
 * A chat screen that lets the user record, play back and send a voice clip by pressing and
 * dragging, and that opens a video screen for course results from the presenter. A press that
 * starts below and right of the voice button runs mStartRecord. Where the finger is released, over
 * the cancel target, over the playback target or elsewhere, decides what happens next, and
 * mStopRecord ends both the recorder and the on-screen timer. Here flag is set to 2 when a press
 * starts recording and back to 1 when the recording is cancelled, fails or is sent, and each touch
 * step checks it. mVoicePath names the current clip and is read by playback and sending.
 */
package com.brareno.dingsail.patriarch.ui.activity.chat;

import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.UserInfo;

import com.brareno.dingsail.App;
import com.brareno.dingsail.R;
import com.brareno.dingsail.activity.OtherVideoActivity;
import com.brareno.dingsail.activity.VideoActivity;
import com.brareno.dingsail.dialog.ResultIndicator;
import com.brareno.dingsail.dialog.TipsIndicator;
import com.brareno.dingsail.helper.VoiceHelper;
import com.brareno.dingsail.mvp.modal.ChapterBase;
import com.brareno.dingsail.mvp.modal.Course;
import com.brareno.dingsail.mvp.modal.ExamResult;
import com.brareno.dingsail.mvp.net.ApiError;
import com.brareno.dingsail.mvp.presenter.CourseInfoPresenter;
import com.brareno.dingsail.mvp.view.CourseInfoView;
import com.brareno.dingsail.patriarch.mvp.model.CustomMessage;
import com.brareno.media.video.Chapter;
import com.brareno.media.video.VideoModel;
import com.brareno.util.$;
import com.gyf.immersionbar.ImmersionBar;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class ChatDialogActivity extends BaseChatActivity implements CourseInfoView {

    /**
     * These fields are assigned by ChatDialogActivity_ViewBinding and nulled again in its unbind,
     * so they are valid only between those two points.
     */
    @BindView(R.id.record_layout)
    RelativeLayout mRecordLayout;
    @BindView(R.id.record_del)
    View mRecordDel;
    @BindView(R.id.record_play)
    View mRecord;
    @BindView(R.id.view_record_play)
    View mRecordPlay;
    @BindView(R.id.view_record)
    View mRecordShow;
    @BindView(R.id.record_play_tv)
    AppCompatTextView mRecordTimeTv;
    @BindView(R.id.record_record_tv)
    AppCompatTextView mRecordPlayTv;
    @BindView(R.id.record_play_tips)
    AppCompatTextView mRecordTips;
    @BindView(R.id.record_record_play)
    ImageView mPlayVoice;

    /**
     * Non-null from the start of mStartRecord's setup until mStopRecord or the failure path
     * releases it.
     */
    private MediaRecorder mMediaRecorder;

    /**
     * Each overload starts the screen with a different extra: a group id, a user name, or a user
     * name together with a course message.
     */
    public static void start(Context context, long groupID) {
        context.startActivity(new Intent(context, ChatDialogActivity.class)
                .putExtra("group", groupID));
    }

    public static void start(Context context, String userName) {
        context.startActivity(new Intent(context, ChatDialogActivity.class)
                .putExtra("username", userName));
    }

    public static void start(Context context, String userName, CustomMessage model) {
        context.startActivity(new Intent(context, ChatDialogActivity.class)
                .putExtra("course", model).putExtra("username", userName));
    }

    private CourseInfoPresenter mPresenter;

    /**
     * A new file is set by every recording start, and onCancelVoice clears it; playback and
     * sending both read it.
     */
    private File mVoicePath;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_chat_dialog_p;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).init();

        // Without a conversation the method stops here and mPresenter is left null.
        if (mConversation == null) return;
        String name = mConversation.getType() == ConversationType.single
                ? ((UserInfo) mConversation.getTargetInfo()).getExtra("name")
                : ((GroupInfo) mConversation.getTargetInfo()).getGroupName();

        mPresenter = new CourseInfoPresenter<>(this);

        CustomMessage model = getIntent().getParcelableExtra("course");
        // The course is sent only on a fresh start; after recreation savedInstanceState is
        // non-null, so the same course is not sent twice.
        if (model != null && savedInstanceState == null) onSendCourse(model);
    }

    @OnClick(R.id.close_img)
    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @OnClick(R.id.record_record_play)
    public void onPlayVoice() {
        VoiceHelper.getInstance().play(mVoicePath.getAbsolutePath(), new VoiceHelper.onMediaListener() {
            @Override
            public void onProgress(int max, int progress) {
                // progress is treated as milliseconds: 65000 gives s = 65 and the label "01:05".
                int s = progress / 1000;
                mRecordPlayTv.setText($.nonNullString(String.format(Locale.ENGLISH, "%02d:%02d", s / 60, s % 60)));
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @OnClick(R.id.record_record_confirm)
    public void onSendVoice() {
        post(mStopRecord);
        mRecordLayout.setVisibility(View.GONE);
        mRecordPlay.setVisibility(View.GONE);
        mRecordShow.setVisibility(View.VISIBLE);
        // The clip is sent only when its file exists, so a recording that never wrote a file is
        // dropped.
        if (mVoicePath.exists())
            onSendVoice(mVoicePath.getAbsolutePath());
    }

    @OnClick(R.id.record_record_cancel)
    public void onCancelVoice() {
        // Clearing the path and setting flag to 1 lets the next press start a fresh recording.
        mVoicePath = null;
        flag = 1;
        post(mStopRecord);
        mRecordLayout.setVisibility(View.GONE);
        mRecordPlay.setVisibility(View.GONE);
        mRecordShow.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        // Push is stopped while the chat is in the foreground and resumed in onPause when it
        // leaves.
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
        // Runs the stop directly, so the recorder is released and the timer callback removed
        // before the activity goes away.
        mStopRecord.run();
        super.onDestroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Nothing happens unless isVoiceRecord is set, and the method returns false in every case,
        // so events are never reported as consumed.
        if (isVoiceRecord) {
                System.out.println("1");
                int x,y;
                int[] location = new int[2];
                // The voice button's window position is the threshold for starting a recording.
                mVoiceRecord.getLocationInWindow(location);
                y = location[1];
                x = location[0];

                if (event.getAction() == MotionEvent.ACTION_DOWN && flag == 1) {// 手指按下
                    // Only the top and left edges are checked: with the button at (40, 1500), a
                    // press at (100, 1600) starts recording and one at (100, 1400) does not.
                    if (event.getY() > y && event.getX() > x) {
                        mRecordLayout.setVisibility(View.VISIBLE);
                        flag = 2;
                        post(mStartRecord);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_MOVE && flag == 2) {// 手指移动
                    // Both targets are deselected first, so at most one is marked selected after
                    // each move.
                    mRecordDel.setSelected(false);
                    mRecord.setSelected(false);
                    if (isTouchPointInView(mRecordDel,event.getX(),event.getY())) {
                        ViewGroup.LayoutParams layoutParams = mRecordDel.getLayoutParams();
                        // The hovered target is sized from $.dip2px(this, 50.0F) in both
                        // directions; leaving both targets restores each to wrap content and shows
                        // the send tip.
                        layoutParams.height = $.dip2px(this, 50.0F);
                        layoutParams.width = $.dip2px(this, 50.0F);
                        mRecordDel.setLayoutParams(layoutParams);
                        mRecordDel.setSelected(true);
                        mRecordTips.setText("松开\t\t\t\t取消");
                    } else if (isTouchPointInView(mRecord,event.getX(),event.getY())) {
                        mRecord.setSelected(true);
                        mRecordTips.setText("松开\t\t\t\t试听");
                        ViewGroup.LayoutParams layoutParams = mRecord.getLayoutParams();
                        layoutParams.height = $.dip2px(this, 50.0F);
                        layoutParams.width = $.dip2px(this, 50.0F);
                        mRecord.setLayoutParams(layoutParams);
                    } else {
                        ViewGroup.LayoutParams layoutParams = mRecordDel.getLayoutParams();
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        mRecordDel.setLayoutParams(layoutParams);
                        layoutParams = mRecord.getLayoutParams();
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        mRecord.setLayoutParams(layoutParams);
                        mRecordTips.setText("松开\t\t\t\t发送");
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP && flag == 2) {// 手指抬起
            // Releasing over the cancel target discards the clip: the panel hides, flag returns to
            // 1 and the recorder stops.
            if (isTouchPointInView(mRecordDel,event.getX(),event.getY())) {
                mRecordLayout.setVisibility(View.GONE);
                flag = 1;
                post(mStopRecord);
            } else if (isTouchPointInView(mRecord,event.getX(),event.getY())) {
                // Releasing over the playback target switches to the playback panel and clicks
                // mPlayVoice, which reaches onPlayVoice through its click listener; flag is left
                // at 2.
                mRecordPlay.setVisibility(View.VISIBLE);
                mRecordShow.setVisibility(View.GONE);
                mStopRecord.run(); // stopped before playing, so the whole recording plays
                mPlayVoice.performClick();
            } else {
                // Releasing anywhere else sends the clip right away and turns isVoiceRecord off.
                flag = 1;
                mStopRecord.run(); // stopped before sending, so the file holds the whole recording
                isVoiceRecord = false;
                onSendVoice(mVoicePath.getAbsolutePath());
                mRecordLayout.setVisibility(View.GONE);
            }
                }
        }
        return false;
    }

    /**
     * Compares the point with the view's bounds in the window, edges included. A null view never
     * matches.
     */
    private boolean isTouchPointInView(View view, float x, float y) {
        if (view == null) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationInWindow(location);
        int left = location[0];
        int top = location[1];
        // Bounds come from measured sizes: a view at left 100 with measured width 50 matches x
        // from 100 to 150.
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();
        if (y >= top && y <= bottom && x >= left
                && x <= right) {
            return true;
        }
        return false;
    }

    /**
     * Created on the thread that builds the activity, the main thread, so the timer's updates run
     * where views may be changed.
     */
    final Handler handler = new Handler();
    /**
     * Shows the elapsed recording time and posts itself again every 500 ms until mStopRecord
     * removes it.
     */
    Runnable update_runnable = new Runnable() {
        @Override
        public void run() {
            // 125000 ms since start_time gives time = 125 and the label "02:05" between the dotted
            // borders.
            long time = (int) ((System.currentTimeMillis() - start_time) / 1000);
            mRecordTimeTv.setText("········" + $.nonNullString(String.format(Locale.ENGLISH, "%02d:%02d", (int) (time / 60), (int) (time % 60))) + "········");
            handler.postDelayed(update_runnable, 500);
        }
    };

    /**
     * Set only after the recorder has started, so the timer counts from the moment recording
     * begins.
     */
    long start_time = 0;
    private final Runnable mStartRecord = () -> {
        // The file name is the current time in milliseconds, so each recording gets a new file.
        mVoicePath = $.newFile($.packageDir(this, "voices"), System.currentTimeMillis() + ".adts");
        try {
            // 开始录音
            mMediaRecorder = new MediaRecorder();
            mMediaRecorder.setOutputFile(mVoicePath.getAbsolutePath());
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC); // 音频输入源
            mMediaRecorder.setAudioSamplingRate(44100); //设置采样率
            mMediaRecorder.setAudioChannels(1); // 设置通道数
            // The output format is set before the encoder, and prepare comes before start, as
            // MediaRecorder requires; an exception at any step goes to the catch below.
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS); //设置输出格式
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC); // 设置音频编码
            mMediaRecorder.setAudioEncodingBitRate(128000);
            mMediaRecorder.prepare();
            mMediaRecorder.start();   // 开始录音
            start_time = System.currentTimeMillis();
            handler.post(update_runnable);
        } catch (Exception e) {
            e.printStackTrace();
            if (mMediaRecorder != null) {
                mMediaRecorder.release();
                mMediaRecorder = null;
            }
            $.deleteFile(mVoicePath);
            flag = 1;
            mRecordLayout.setVisibility(View.GONE);
            ResultIndicator.showWarning(this, "录音失败！");
        }
    };

    /**
     * With no recorder, only the timer stops. stop can throw when too little was recorded; that is
     * ignored so release still runs.
     */
    private final Runnable mStopRecord = () -> {
        handler.removeCallbacks(update_runnable);
        if (mMediaRecorder != null) {
            try {
                // Because release runs in finally and the field is then nulled, a later run only
                // removes the timer callback.
                mMediaRecorder.stop();
            } catch (Exception ignored) {
            } finally {
                mMediaRecorder.release();
                mMediaRecorder = null;
            }
        }
    };

    @Override
    public void responseCourseInfo(ChapterBase c, Course model, int s, int e) {
        ResultIndicator.hide(this);
        // A deleted course opens a tips dialog instead of a player.
        if (model.isDel()) {
            TipsIndicator.open(getSupportFragmentManager());
        } else {
            // Type 0 opens VideoActivity and any other type opens OtherVideoActivity, each given
            // the chapters parsed by Chapter.fromString.
            if (model.getType() == 0) {
                VideoActivity.start(this, model, Chapter.fromString(c.getDetails()), null, null, s);
            } else {
                OtherVideoActivity.start(this, model, Chapter.fromString(c.getDetails()), null, null, s);
            }
        }
    }

    @Override
    public void responseCourseInfoFailure(Throwable e) {
        // For an ApiError the message is shown unless checkLoginExpired returns true; any other
        // error shows the generic server error text.
        if (e instanceof ApiError) {
            if (!App.shared().checkLoginExpired(e)) {
                ResultIndicator.hide(this, false, e.getMessage());
            }
        } else {
            ResultIndicator.hide(this, false, getString(R.string.server_error));
        }
    }

    /**
     * Left empty; this screen takes no action on clips, exam results or course clicks.
     */
    @Override
    public void responseClips(ArrayList<VideoModel> c, String n, Course m, int s) {

    }

    @Override
    public void responseExam(ExamResult models) {

    }

    @Override
    public void onCourseClick(CustomMessage model, int s) {

    }
}
