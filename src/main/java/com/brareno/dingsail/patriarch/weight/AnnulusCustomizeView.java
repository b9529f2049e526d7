package com.brareno.dingsail.patriarch.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring chart of a share in percent, with a short text in its middle, as on the parent's study
 * card: the ring fills clockwise from the top by the share of questions done right, and the text
 * tells the count of wrong ones.
 */
public class AnnulusCustomizeView extends View {

    private static final int COLOR_TRACK = 0xFFEDEFF5;
    private static final int COLOR_PROGRESS = 0xFF4E8CFF;
    private static final int COLOR_TEXT = 0xFF333333;

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();

    private int mProgress;
    private String mText = "";

    public AnnulusCustomizeView(Context context) {
        this(context, null);
    }

    public AnnulusCustomizeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnnulusCustomizeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setColor(COLOR_TRACK);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(COLOR_PROGRESS);
        mTextPaint.setColor(COLOR_TEXT);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setFakeBoldText(true);
    }

    /**
     * Sets the filled share of the ring, in percent; values outside 0..100 are held to it.
     */
    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setText(String text) {
        mText = text == null ? "" : text;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Square; 64 dp when the layout gives no size.
        final int def = (int) (64 * getResources().getDisplayMetrics().density);
        final int side = Math.min(resolveSize(def, widthMeasureSpec), resolveSize(def, heightMeasureSpec));
        setMeasuredDimension(side, side);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final float width = getWidth() - getPaddingLeft() - getPaddingRight();
        final float height = getHeight() - getPaddingTop() - getPaddingBottom();
        final float side = Math.min(width, height);
        if (side <= 0) {
            return;
        }
        // The ring is a tenth of the side thick; the text takes a fifth of it in height, made
        // smaller when it would not fit inside the ring.
        final float stroke = side / 10f;
        mTrackPaint.setStrokeWidth(stroke);
        mProgressPaint.setStrokeWidth(stroke);
        final float cx = getPaddingLeft() + width / 2f;
        final float cy = getPaddingTop() + height / 2f;
        final float radius = (side - stroke) / 2f;
        mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);

        canvas.drawOval(mOval, mTrackPaint);
        if (mProgress > 0) {
            canvas.drawArc(mOval, -90f, 360f * mProgress / 100f, false, mProgressPaint);
        }

        if (mText.length() > 0) {
            final float inner = 2 * (radius - stroke);
            mTextPaint.setTextSize(side / 5f);
            final float textWidth = mTextPaint.measureText(mText);
            if (textWidth > inner && textWidth > 0) {
                mTextPaint.setTextSize(mTextPaint.getTextSize() * inner / textWidth);
            }
            final Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
            final float baseline = cy - (metrics.ascent + metrics.descent) / 2f;
            canvas.drawText(mText, cx, baseline, mTextPaint);
        }
    }
}
