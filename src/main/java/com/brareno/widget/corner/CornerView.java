/*
 * Declares the corner and shadow settings a view exposes: pixel and dimension-resource setters for
 * one or four corner radii, shadow colour and size, and content clipping.
 */
package com.brareno.widget.corner;

import androidx.annotation.DimenRes;

public interface CornerView {

    void setCornerRadius(int radius);

    void setCornerRadiusRes(@DimenRes int dimenRes);

    void setCornerRadius(int tl, int tr, int bl, int br);

    void setCornerRadiusRes(@DimenRes int tl, @DimenRes int tr, @DimenRes int bl, @DimenRes int br);

    void setShadowColor(int color);

    void setShadowColorRes(int colorRes);

    void setShadowSize(int radius);

    void setShadowSizeRes(@DimenRes int radius);

    void setClipContent(boolean isClip);
}
