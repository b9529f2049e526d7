package com.brareno.media.player.dk.player;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.audiofx.Visualizer;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * Draws the sound a {@link VideoView} is playing as a row of bars, one per frequency band, fed by
 * an android.media.audiofx.Visualizer on the player's audio session. Bars fall back slowly when
 * the sound drops. With no sound data (the effect is unavailable, or nothing plays) the bars rest
 * at a small height. A disabled view captures and draws nothing.
 */
public class VisualizerView extends View {

    private static final int BAR_COUNT = 32;
    private static final float MIN_LEVEL = 0.04f;
    private static final float FALL_PER_FRAME = 0.03f;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final float[] mLevels = new float[BAR_COUNT];
    private Visualizer mVisualizer;

    public VisualizerView(Context context) {
        this(context, null);
    }

    public VisualizerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VisualizerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Draws a soft shadow under the bars.
     */
    public void setHasShadow(boolean hasShadow) {
        if (hasShadow) {
            mPaint.setShadowLayer(6f, 0f, 3f, 0x55000000);
            // Shadow layers on shapes need software drawing.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        } else {
            mPaint.clearShadowLayer();
            setLayerType(LAYER_TYPE_NONE, null);
        }
        invalidate();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (mVisualizer != null) {
            try {
                mVisualizer.setEnabled(enabled);
            } catch (IllegalStateException ignore) {
            }
        }
        invalidate();
    }

    /**
     * Starts capturing the sound of audio session sessionId.
     */
    void attachAudioSession(int sessionId) {
        detachAudioSession();
        try {
            final Visualizer visualizer = new Visualizer(sessionId);
            final int[] range = Visualizer.getCaptureSizeRange();
            if (range != null && range.length > 1) {
                visualizer.setCaptureSize(range[1]);
            }
            visualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
                @Override
                public void onWaveFormDataCapture(Visualizer v, byte[] waveform, int samplingRate) {
                }

                @Override
                public void onFftDataCapture(Visualizer v, byte[] fft, int samplingRate) {
                    updateLevels(fft);
                }
            }, Visualizer.getMaxCaptureRate() / 2, false, true);
            visualizer.setEnabled(isEnabled());
            mVisualizer = visualizer;
        } catch (RuntimeException e) {
            // The effect needs RECORD_AUDIO and an audio effect engine; without them the bars rest.
            mVisualizer = null;
        }
    }

    /**
     * Stops capturing and lets the bars fall back.
     */
    void detachAudioSession() {
        if (mVisualizer != null) {
            try {
                mVisualizer.setEnabled(false);
            } catch (IllegalStateException ignore) {
            }
            mVisualizer.release();
            mVisualizer = null;
        }
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detachAudioSession();
    }

    /**
     * fft holds real and imaginary parts of the frequency bins after the DC and Nyquist pair; the
     * bins are grouped into BAR_COUNT bands and each band's peak magnitude becomes its level.
     */
    private void updateLevels(byte[] fft) {
        if (fft == null || fft.length < 4) {
            return;
        }
        final int bins = fft.length / 2 - 1;
        final int perBar = Math.max(1, bins / BAR_COUNT);
        for (int bar = 0; bar < BAR_COUNT; bar++) {
            float peak = 0f;
            for (int i = 0; i < perBar; i++) {
                final int bin = 1 + bar * perBar + i;
                if (2 * bin + 1 >= fft.length) {
                    break;
                }
                final float re = fft[2 * bin];
                final float im = fft[2 * bin + 1];
                peak = Math.max(peak, (float) Math.hypot(re, im));
            }
            // 128 is the largest magnitude of one byte pair component.
            final float level = Math.min(1f, peak / 128f);
            if (level > mLevels[bar]) {
                mLevels[bar] = level;
            }
        }
        postInvalidateOnAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isEnabled()) {
            return;
        }
        final float width = getWidth() - getPaddingLeft() - getPaddingRight();
        final float height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        final float slot = width / BAR_COUNT;
        final float barWidth = slot * 0.6f;
        final float radius = barWidth / 2f;
        final float bottom = getPaddingTop() + height;
        boolean falling = false;
        for (int bar = 0; bar < BAR_COUNT; bar++) {
            final float level = Math.max(MIN_LEVEL, mLevels[bar]);
            final float left = getPaddingLeft() + bar * slot + (slot - barWidth) / 2f;
            mRect.set(left, bottom - level * height, left + barWidth, bottom);
            canvas.drawRoundRect(mRect, radius, radius, mPaint);
            if (mLevels[bar] > 0f) {
                mLevels[bar] = Math.max(0f, mLevels[bar] - FALL_PER_FRAME);
                falling = true;
            }
        }
        if (falling) {
            postInvalidateOnAnimation();
        }
    }
}
