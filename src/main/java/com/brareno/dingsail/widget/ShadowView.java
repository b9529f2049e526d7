/*
 * Wraps an inflated content layout made of a corner container, a content image and a shadow image,
 * then fills them from styled attributes. The layout must provide all three ids with those types.
 * When the width percent is set, the shadow's params must be ConstraintLayout.LayoutParams, or the
 * casts fail. After each measure, the corner radius is kept at half the measured width. Clicks
 * land on the corner container, and getIcon exposes the content image.
 */
package com.brareno.dingsail.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.brareno.dingsail.R;
import com.brareno.widget.corner.CornerFrameLayout;

public class ShadowView extends FrameLayout {

    private final ImageView mShadowView, mImageContent;
    private final CornerFrameLayout mContentCorner;

    public ShadowView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShadowView, defStyleAttr, 0);
        // Falls back to the bundled content layout when index 1 is not set.
        int contentResId = a.getResourceId(1, R.layout.view_shadow_content);

        View child = LayoutInflater.from(context).inflate(contentResId, this, false);
        // Goes through super because this class's addView drops every child.
        super.addView(child, -1, generateDefaultLayoutParams());

        mContentCorner = (CornerFrameLayout) child.findViewById(R.id.content_layout);
        mImageContent = (ImageView) child.findViewById(R.id.content);
        mShadowView = (ImageView) child.findViewById(R.id.shadow_view);

        // A missing drawable here clears the content image.
        mImageContent.setImageDrawable(a.getDrawable(0));
        if (a.hasValue(3)) {
            Drawable drawable = a.getDrawable(3);
            // The layout's own shadow image is kept unless a non-null drawable is given.
            if (drawable != null) mShadowView.setImageDrawable(drawable);
        }
        if (a.hasValue(2)) {
            // This is a share of the constraint width; for example 1.3 makes the shadow 30% wider,
            // so it spills past the content.
            float percent = a.getFloat(2, 1.3f);
            ((ConstraintLayout.LayoutParams) mShadowView.getLayoutParams()).matchConstraintPercentWidth = percent;
        }
        a.recycle();

        super.setClipChildren(false);
        super.setClipToPadding(false);
    }

    // Only the inflated content view is hosted; other children are ignored.
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
    }

    // Clipping stays disabled so the shadow can draw outside the content bounds.
    @Override
    public void setClipChildren(boolean clipChildren) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs after super.onMeasure so the width is final; for example 121 gives a radius of 60
        // because of truncation.
        mContentCorner.setCornerRadius((int) (getMeasuredWidth() * 0.5f));
    }

    @NonNull
    public ImageView getIcon() {
        return mImageContent;
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // Clicks are taken by the corner container, not by this view, once it exists; a listener
        // set from XML during base construction stays on this view.
        if (mContentCorner == null) {
            super.setOnClickListener(l);
            return;
        }
        mContentCorner.setOnClickListener(l);
    }
}
