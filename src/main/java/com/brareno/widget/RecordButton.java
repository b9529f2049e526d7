/*
 * A press-and-hold button that records microphone audio to an AAC ADTS file and passes the file to
 * a listener on release. A press posts mStartRecord after 300 ms; if the button is still pressed
 * then, it opens a MediaRecorder and shows a popup. Dragging outside the padded content bounds
 * flips mRecorderCancel, and the text and popup change to match. On release the recording is
 * either discarded at once or mStopRecord is posted 300 ms later to stop it and report
 * mFinishVoicePath. The touch handler and both runnables share the recorder, the two paths and the
 * popup.
 */
package com.brareno.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.brareno.app.R;
import com.brareno.util.$;

import java.io.File;

public class RecordButton extends AppCompatButton {
    /**
     * The area inside the padding, in the same view coordinates as the event's getX and getY.
     */
    private final Rect mContentBounds = new Rect();
    private MediaRecorder mMediaRecorder;
    private OnOutputVoiceListener mOutputVoiceListener;

    /**
     * Path of the file currently being recorded; it is null once it is handed off or discarded.
     */
    private File mVoicePath;
    /**
     * Path handed over on release and read by mStopRecord once the delay ends.
     */
    private File mFinishVoicePath;
    private PopupWindow mPopupWindow;
    /**
     * True while the finger is outside mContentBounds during a recording gesture.
     */
    private boolean mRecorderCancel;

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
        // Pending start and stop runnables are dropped so neither runs on a detached view.
        removeCallbacks(mStartRecord);
        removeCallbacks(mStopRecord);
        if (mMediaRecorder != null) {
            releaseRecorder();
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
            // 停止失败时忽略，资源在 finally 中释放
        } finally {
            // Released even when stop throws, and nulled so the other code sees no active
            // recorder.
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true keeps this view receiving the rest of the gesture.
        int action = event.getActionMasked();
        int y = (int) event.getY();
        int x = (int) event.getX();

        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                setText(R.string.chat_press_talk);
                // A release within 300 ms cancels mStartRecord before it creates a recorder, so a
                // quick tap records nothing.
                removeCallbacks(mStartRecord);
                if (mMediaRecorder != null) {
                    // On cancel the recorder is released at once and the file deleted, and the
                    // listener is not called.
                    if (mRecorderCancel) {
                        releaseRecorder();
                        $.deleteFile(mVoicePath);
                        mVoicePath = null;
                    } else {
                        // The path moves to mFinishVoicePath and recording goes on for another 300
                        // ms until mStopRecord stops it.
                        mFinishVoicePath = mVoicePath;
                        mVoicePath = null;
                        postDelayed(mStopRecord, 300);
                    }
                }
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                    mPopupWindow = null;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // A recorder still present here means a previous press has not been stopped yet.
                // It is released, any file still in mVoicePath is deleted, and false declines this
                // new gesture.
                if (mMediaRecorder != null) {
                    releaseRecorder();
                    if (mVoicePath != null) {
                        $.deleteFile(mVoicePath);
                        mVoicePath = null;
                    }
                    return false;
                } else {
                    setPressed(true);
                    setText(R.string.chat_release_send);
                    postDelayed(mStartRecord, 300);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: with bounds (10,10,190,90), a finger at (200,50) lies outside, which
                // means cancel.
                boolean recorderCancel = !mContentBounds.contains(x, y);
                // Acts only when the finger crosses the boundary, not on every move.
                if (recorderCancel != mRecorderCancel) {
                    mRecorderCancel = recorderCancel;
                    setRecordCancel(mRecorderCancel);
                    if (mRecorderCancel) {
                        setText(R.string.chat_release_cancel);
                    } else {
                        setText(R.string.chat_release_send);
                    }
                }
                break;
        }
        return true;
    }

    /**
     * Does nothing before a popup exists. Otherwise it swaps the microphone image for the cancel
     * view and restarts the microphone animation on return.
     */
    private void setRecordCancel(boolean cancel) {
        if (mPopupWindow != null) {
            ImageView iv = mPopupWindow.getContentView().findViewById(R.id.microphone);
            View cancelView = mPopupWindow.getContentView().findViewById(R.id.cancel_record);
            TextView title = mPopupWindow.getContentView().findViewById(R.id.title);
            if (cancel) {
                iv.setVisibility(GONE);
                cancelView.setVisibility(VISIBLE);
                title.setText(R.string.chat_release_cancel);
            } else {
                iv.setVisibility(VISIBLE);
                cancelView.setVisibility(GONE);
                title.setText(R.string.chat_up_finger);
                Drawable drawable = iv.getDrawable();
                if (drawable instanceof AnimationDrawable) {
                    ((AnimationDrawable) drawable).start();
                }
            }
        }
    }

    private final Runnable mStartRecord = () -> {
        // isPressed is false if the finger lifted before the delay, and then no recording starts.
        if (!isPressed()) {
            return;
        }
        // Each new recording starts in send mode, whatever the last gesture left behind.
        mRecorderCancel = false;
        // The file name is the current time in milliseconds plus ".adts", matching the ADTS output
        // format set below.
        mVoicePath = $.newFile(
                $.packageDir(getContext(), "voices"),
                System.currentTimeMillis() + ".adts"
        );
        try {
            mMediaRecorder = new MediaRecorder();
            mMediaRecorder.setOutputFile(mVoicePath.getAbsolutePath());
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            //采样率
            mMediaRecorder.setAudioSamplingRate(44100);
            //音频通道（单声道）
            mMediaRecorder.setAudioChannels(1);
            //设置输出格式
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            //设置音频的编码格式
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            //设置录制的音频编码比特率
            mMediaRecorder.setAudioEncodingBitRate(128000);
            // A failure in setup, prepare or start falls to the catch block below.
            mMediaRecorder.prepare();
            mMediaRecorder.start();

            // Any earlier popup is dismissed before the reference is replaced.
            if (mPopupWindow != null) {
                mPopupWindow.dismiss();
            }
            View popupLayout = LayoutInflater.from(
                    getContext()
            ).inflate(
                    R.layout.app_popup_show_record, null, false
            );
            mPopupWindow = new PopupWindow(popupLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams
                    .WRAP_CONTENT);
            // Centred in the window that holds this button.
            mPopupWindow.showAtLocation(
                    this,
                    Gravity.CENTER, 0, 0
            );
            // Brings the new popup in line with the current cancel state.
            setRecordCancel(mRecorderCancel);
        } catch (Exception e) {
            e.printStackTrace();
            // A failed start releases any recorder and deletes the file, so the next press sees no
            // recorder.
            if (mMediaRecorder != null) {
                mMediaRecorder.release();
                mMediaRecorder = null;
            }
            $.deleteFile(mVoicePath);
        }
    };

    /**
     * Stops the pending recording. The listener is called only if stop succeeds and a path was
     * handed off, and the recorder is always released afterwards.
     */
    private final Runnable mStopRecord = () -> {
        if (mMediaRecorder != null) {
            try {
                mMediaRecorder.stop();
                if (mOutputVoiceListener != null
                        && mFinishVoicePath != null) {
                    mOutputVoiceListener.onOutputVoice(mFinishVoicePath);
                }
            } catch (Exception ignored) {
                // 停止失败时不输出语音，资源在 finally 中释放
            } finally {
                mMediaRecorder.release();
                mMediaRecorder = null;
                // Cleared whether or not the listener ran.
                if (mFinishVoicePath != null) {
                    mFinishVoicePath = null;
                }
            }
        }
    };

    public void setOnOutputVoiceListener(OnOutputVoiceListener l) {
        mOutputVoiceListener = l;
    }

    /**
     * Receives the finished recording file on the UI thread, from mStopRecord.
     */
    public interface OnOutputVoiceListener {
        void onOutputVoice(File file);
    }
}
