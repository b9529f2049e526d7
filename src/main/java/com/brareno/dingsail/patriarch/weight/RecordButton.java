/*
 * A press-and-hold button that records microphone audio to an AAC ADTS file and passes the
 * finished file to a listener. A press schedules mStartRecord 300 ms later, which starts the
 * recorder only if the button is still pressed and then shows a centered popup. Moving the finger
 * over the popup's play or delete icon decides whether release keeps or discards the take. On
 * release, a kept file moves to mFinishVoicePath and mStopRecord stops the recorder 300 ms later
 * and calls the listener. The touch handler and both runnables share the recorder and file fields,
 * and all of them run on the UI thread through post calls.
 */
package com.brareno.dingsail.patriarch.weight;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatButton;

import com.brareno.dingsail.R;
import com.brareno.util.$;

import java.io.File;

public class RecordButton extends AppCompatButton {

    private final Rect mContentBounds = new Rect();

    private final Rect mDelBounds = new Rect();

    private final Rect mPlayBounds = new Rect();

    private final Rect mRecordBounds = new Rect();

    private MediaRecorder mMediaRecorder;

    /**
     * Set to true when the finger last hovered the delete icon. It is reset to false each time a
     * recording starts and is read on release.
     */
    private boolean mRecorderCancel;

    private OnOutputVoiceListener mOutputVoiceListener;

    /**
     * The file being written by the active recorder. It becomes null once release hands it over or
     * deletes it.
     */
    private File mVoicePath;

    /**
     * The released recording waiting for mStopRecord to stop the recorder and deliver it.
     */
    private File mFinishVoicePath;

    private PopupWindow mPopupWindow;

    public RecordButton(Context context) {
        this(context, null);
    }

    public RecordButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setText(R.string.chat_press_talk);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mContentBounds.set(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pending runnables are removed first so that neither can start a recorder or call the
        // listener after detach. A kept take still waiting for mStopRecord is therefore deleted
        // below instead of being delivered.
        removeCallbacks(mStartRecord);
        removeCallbacks(mStopRecord);
        if (mMediaRecorder != null) {
            releaseRecorder();
        }
        if (mVoicePath != null) {
            $.deleteFile(mVoicePath);
            mVoicePath = null;
        }
        if (mFinishVoicePath != null) {
            $.deleteFile(mFinishVoicePath);
            mFinishVoicePath = null;
        }
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Stops and releases the recorder. A stop that fails (no valid data yet) is ignored.
     */
    private void releaseRecorder() {
        try {
            mMediaRecorder.stop();
        } catch (Exception ignored) {
        } finally {
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        int y = (int) event.getY();
        int x = (int) event.getX();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A recording is still running: stop it, discard it and ignore this press
                if (mMediaRecorder != null) {
                    // The finally block runs even when catch returns, so the recorder is always
                    // released. Both paths return false, so the view does not receive the rest of
                    // this gesture.
                    try {
                        mMediaRecorder.stop();
                    } catch (Exception e) {
                        return false;
                    } finally {
                        mMediaRecorder.release();
                        mMediaRecorder = null;
                        if (mVoicePath != null) {
                            $.deleteFile(mVoicePath);
                            mVoicePath = null;
                        }
                    }
                    return false;
                }

                setPressed(true);
                setText(R.string.chat_release_send);

                // A tap shorter than 300 ms never records: release removes this callback, and
                // mStartRecord also checks isPressed.
                postDelayed(mStartRecord, 300);
                break;
            case MotionEvent.ACTION_MOVE:
                setRecordCancel(x, y);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                setPressed(false);
                setText(R.string.chat_press_talk);

                removeCallbacks(mStartRecord);
                // The recorder is null here when the tap was too short or when starting failed, so
                // only the button state and popup are reset.
                if (mMediaRecorder != null) {
                    if (mRecorderCancel) {
                        releaseRecorder();
                        $.deleteFile(mVoicePath);
                        mVoicePath = null;
                    } else {
                        // 这⾥可以进⾏录⾳操作，播放，发送等 释放资源等
                        mFinishVoicePath = mVoicePath;
                        mVoicePath = null;
                        // The recorder keeps running for 300 ms after release before it is
                        // stopped. The file reference is moved so a new recording cannot overwrite
                        // it.
                        postDelayed(mStopRecord, 300);
                    }
                }

                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                    mPopupWindow = null;
                }
                break;
        }
        return true;
    }

    /**
     * Changes the cancel flag only while the finger is over the play or delete icon. Anywhere
     * else, the last choice is kept. The record icon branch changes nothing.
     */
    private void setRecordCancel(int x, int y) {
        if (mPopupWindow != null) {
            ImageView playView = mPopupWindow.getContentView().findViewById(R.id.record_play);
            ImageView delView = mPopupWindow.getContentView().findViewById(R.id.record_del);
            ImageView recordView = mPopupWindow.getContentView().findViewById(R.id.record_record);
            if (isTouchPointInView(playView, x, y)) {
                playView.setSelected(true);
                delView.setSelected(false);
                mRecorderCancel = false;
            } else if (isTouchPointInView(delView, x, y)) {
                playView.setSelected(false);
                delView.setSelected(true);
                mRecorderCancel = true;
            } else if (isTouchPointInView(recordView, x, y)) {
            }
        }
    }

    /**
     * Converts the button-relative touch point to screen coordinates by adding the button's screen
     * origin, then tests it against the view's screen rectangle with inclusive edges. Example:
     * button origin (100, 1500) and touch (20, -300) give (120, 1200). An icon at (80, 1150)
     * measuring 96×96 spans to (176, 1246), so the point is inside. The y value goes negative when
     * the finger moves above the button.
     */
    private boolean isTouchPointInView(View view, int x, int y) {
        if (view == null) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int[] self = new int[2];
        getLocationOnScreen(self);
        x += self[0];
        y += self[1];
        int left = location[0];
        int top = location[1];
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();
        Log.e("=============", "=====isTouchPointInView=====aa========" + right + "===" + top + "====" + left + "=====" + bottom + "====" + x + "====" + y);
        return y >= top && y <= bottom && x >= left && x <= right;
    }

    /**
     * Runs 300 ms after the press. It returns early if the finger has already lifted. Each take
     * gets its own file named from the current time in milliseconds.
     */
    private final Runnable mStartRecord = () -> {
        if (!isPressed()) {
            return;
        }

        mRecorderCancel = false;
        // 创建录⾳
        mVoicePath = $.newFile($.packageDir(getContext(), "voices"),
                System.currentTimeMillis() + ".adts");
        try {
            mMediaRecorder = new MediaRecorder();
            mMediaRecorder.setOutputFile(mVoicePath.getAbsolutePath());
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);// 设置声⾳源
            // 设置每秒的采样率
            mMediaRecorder.setAudioSamplingRate(44100);
            mMediaRecorder.setAudioChannels(1);
            // 设置输出格式
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            // 设置编码器
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mMediaRecorder.setAudioEncodingBitRate(128000);
            // prepare must succeed before start. Any exception in either call falls through to the
            // catch block below.
            mMediaRecorder.prepare();
            mMediaRecorder.start();

            // A popup left from an earlier start is dismissed before the field is replaced, so it
            // is not orphaned on screen.
            if (mPopupWindow != null) {
                mPopupWindow.dismiss();
            }

            @SuppressLint("InflateParams")
            View view = LayoutInflater.from(RecordButton.this.getContext()).inflate(R.layout.view_popup_show_record, null, false);
            mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopupWindow.showAtLocation(RecordButton.this, Gravity.CENTER, 0, 0);

            ImageView playView = mPopupWindow.getContentView().findViewById(R.id.record_play);
            ImageView delView = mPopupWindow.getContentView().findViewById(R.id.record_del);
            ImageView recordView = mPopupWindow.getContentView().findViewById(R.id.record_record);

            mDelBounds.set(delView.getPaddingLeft(), delView.getPaddingTop(), delView.getPaddingRight(), delView.getPaddingBottom());
            mRecordBounds.set(recordView.getPaddingLeft(), recordView.getPaddingTop(), recordView.getPaddingRight(), recordView.getPaddingBottom());
            mPlayBounds.set(playView.getPaddingLeft(), playView.getPaddingTop(), playView.getPaddingRight(), playView.getPaddingBottom());
        } catch (Exception e) {
            e.printStackTrace();
            // The recorder is released and nulled so the release handler sees no recording and
            // skips the keep and discard logic.
            if (mMediaRecorder != null) {
                mMediaRecorder.release();
                mMediaRecorder = null;
            }
            $.deleteFile(mVoicePath);
        }
    };

    /**
     * Returns early if the recorder was already released, for example by a new press or by detach.
     */
    private final Runnable mStopRecord = () -> {
        if (mMediaRecorder == null) {
            return;
        }
        try {
            // stop throws when no valid audio was captured. In that case the listener is skipped.
            mMediaRecorder.stop();

            // 回调出去
            if (mOutputVoiceListener != null && mFinishVoicePath != null) {
                mOutputVoiceListener.onOutputVoice(mFinishVoicePath);
            }
        } catch (Exception exception) {
        } finally {
            // In every case the recorder is released and the button drops its reference to the
            // finished file without deleting it.
            mMediaRecorder.release();
            mMediaRecorder = null;
            if (mFinishVoicePath != null) {
                mFinishVoicePath = null;
            }
        }
    };

    /**
     * With no listener set, recordings are still stopped but are not delivered anywhere.
     */
    public void setOnOutputVoiceListener(OnOutputVoiceListener listener) {
        mOutputVoiceListener = listener;
    }

    public interface OnOutputVoiceListener {

        /**
         * Called on the UI thread with a completed recording after its recorder has been stopped.
         */
        void onOutputVoice(File voiceFile);

    }
}
