package com.brareno.dingsail.patriarch.weight.musicbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Spectrum-like row of bars in a voice message, which doubles as its playback progress: the bars
 * up to the played share of the message turn to the played colour while it plays, and
 * {@link #initvalidate()} turns them all back when it ends. The bars are 2 dp wide with 2 dp gaps
 * and as many as the width holds; their heights follow a fixed wave.
 * {@link #setCurrent(int, int)} may be called from the player's timer thread.
 */
public class MusicSpectrumBar extends View {

    private static final int COLOR_PLAYED = 0xFF4E8CFF;
    private static final int COLOR_IDLE = 0xFFB8BEC8;
    /** Bar heights as shares of the view's height, repeated across the width. */
    private static final float[] WAVE = {
            0.35f, 0.6f, 0.9f, 0.55f, 1f, 0.7f, 0.4f, 0.65f, 0.85f, 0.5f, 0.3f, 0.75f
    };

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBar = new RectF();
    private final float mBarWidth;
    private final float mGap;

    /** Played share, 0 to 1. */
    private volatile float mFraction;

    public MusicSpectrumBar(Context context) {
        this(context, null);
    }

    public MusicSpectrumBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MusicSpectrumBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final float density = getResources().getDisplayMetrics().density;
        mBarWidth = 2 * density;
        mGap = 2 * density;
        mPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Shows progress out of max as played; a max of zero or less shows nothing played.
     */
    public void setCurrent(int max, int progress) {
        mFraction = max <= 0 ? 0f : Math.max(0f, Math.min(1f, (float) progress / max));
        postInvalidate();
    }

    /**
     * Shows the bars as not played again.
     */
    public void initvalidate() {
        mFraction = 0f;
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (80 * density), widthMeasureSpec),
                resolveSize((int) (20 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final float left = getPaddingLeft();
        final float width = getWidth() - left - getPaddingRight();
        final float height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width < mBarWidth || height <= 0) {
            return;
        }
        final int count = (int) ((width + mGap) / (mBarWidth + mGap));
        final float centre = getPaddingTop() + height / 2f;
        final float playedEnd = left + width * mFraction;
        final float radius = mBarWidth / 2f;
        for (int i = 0; i < count; i++) {
            final float x = left + i * (mBarWidth + mGap);
            final float half = Math.max(mBarWidth, height * WAVE[i % WAVE.length]) / 2f;
            mBar.set(x, centre - half, x + mBarWidth, centre + half);
            // A bar counts as played once the played share reaches its middle.
            mPaint.setColor(x + radius <= playedEnd ? COLOR_PLAYED : COLOR_IDLE);
            canvas.drawRoundRect(mBar, radius, radius, mPaint);
        }
    }
}
