/*
 * Hosts one content layout, named by a styled attribute, fills its title text and icon when those
 * are set, and paints a drawable behind it as a shadow. onMeasure sizes this view to the content
 * and places the shadow bounds: scaled around the content's centre, then shifted by the offsets.
 * onLayout pins the content at the top-left corner. Click and selection state are forwarded to the
 * content when it exists.
 */
package com.brareno.dingsail.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brareno.dingsail.R;

public class ShadowLayout extends ViewGroup {

    private final Drawable mShadowDrawable;
    private final float mShadowScale;
    private final int mShadowOffsetX, mShadowOffsetY;
    private final View mRootView;
    private final Rect mTempRect = new Rect();

    public ShadowLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShadowLayout, defStyleAttr, 0);
        // A result of -1 means no content layout; this view then measures with the default
        // ViewGroup rules and lays out nothing.
        int contentResId = a.getResourceId(2, -1);
        if (contentResId != -1) {
            mRootView = LayoutInflater.from(context).inflate(contentResId, this, false);
            // Goes through super because this class's addView drops every child.
            super.addView(mRootView, -1, generateDefaultLayoutParams());
        } else mRootView = null;

        mShadowDrawable = a.getDrawable(4);
        // The default of 1 gives a shadow the same size as the content.
        mShadowScale = a.getFloat(3, 1);
        mShadowOffsetX = a.getDimensionPixelSize(5, 0);
        mShadowOffsetY = a.getDimensionPixelSize(6, 0);

        String title = a.getString(1);
        if (title != null && mRootView != null) {
            View textView = mRootView.findViewById(android.R.id.title);
            if (textView instanceof TextView) {
                ((TextView) textView).setText(title);
            }
        }

        Drawable icon = a.getDrawable(0);
        if (icon != null && mRootView != null) {
            View imageView = mRootView.findViewById(android.R.id.icon);
            if (imageView instanceof ImageView) {
                ((ImageView) imageView).setImageDrawable(icon);
            }
        }
        a.recycle();

        super.setClipChildren(false);
        super.setClipToPadding(false);
        // A ViewGroup skips onDraw unless this is cleared, and the shadow is painted there.
        super.setWillNotDraw(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mRootView != null) {
            // The parent's specs are passed on unchanged, so this view's padding is not
            // subtracted.
            mRootView.measure(widthMeasureSpec, heightMeasureSpec);
            setMeasuredDimension(mRootView.getMeasuredWidth(), mRootView.getMeasuredHeight());
            if (mShadowDrawable != null) {
                int childWidth = mRootView.getMeasuredWidth();
                int childHeight = mRootView.getMeasuredHeight();
                // Example: a 200x100 child at scale 1.2 gives 240x120 with centre (120,60); the
                // next offset of (-20,-10) centres it at (-20,-10,220,110) before the offsets are
                // added.
                mTempRect.set(0, 0, (int) (childWidth * mShadowScale), (int) (childHeight * mShadowScale));
                mTempRect.offset(childWidth / 2 - mTempRect.centerX(), childHeight / 2 - mTempRect.centerY());
                mTempRect.offset(mShadowOffsetX, mShadowOffsetY);
                mShadowDrawable.setBounds(mTempRect);
            }
        } else super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mRootView != null) {
            // The given bounds and padding are ignored; the content always starts at (0,0).
            mRootView.layout(0, 0, mRootView.getMeasuredWidth(), mRootView.getMeasuredHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // onDraw runs before the children are drawn, so the shadow ends up underneath the content.
        if (mShadowDrawable != null) mShadowDrawable.draw(canvas);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // The listener goes to the content so that its own pressed-state feedback applies.
        if (mRootView != null) mRootView.setOnClickListener(l);
        else super.setOnClickListener(l);
    }

    // Clipping stays disabled so the shadow can draw outside the content bounds.
    @Override
    public void setClipChildren(boolean clipChildren) {
    }

    // Only the inflated content view is hosted; other children are ignored.
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
    }

    @Override
    public void setSelected(boolean selected) {
        // The state is kept on the content so its selectors react; isSelected reads the same
        // place.
        if (mRootView != null) mRootView.setSelected(selected);
        else super.setSelected(selected);
    }

    @Override
    public boolean isSelected() {
        return mRootView != null ? mRootView.isSelected() : super.isSelected();
    }
}
