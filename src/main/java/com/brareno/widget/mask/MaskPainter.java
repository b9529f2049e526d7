package com.brareno.widget.mask;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.view.View;

/**
 * Draws a view and then tints what it drew: darker while pressed, paler while disabled. The tint
 * is laid on with SRC_ATOP inside a layer, so it covers only the pixels the view painted and a
 * rounded or transparent background keeps its shape.
 */
final class MaskPainter {

    /**
     * 20% black over a pressed view.
     */
    private static final int PRESSED_MASK = 0x33000000;
    /**
     * 50% white over a disabled view.
     */
    private static final int DISABLED_MASK = 0x80FFFFFF;

    interface SuperDraw {
        void draw(Canvas canvas);
    }

    private final RectF mBounds = new RectF();

    void draw(View view, Canvas canvas, SuperDraw superDraw) {
        final int mask;
        if (!view.isEnabled()) {
            mask = DISABLED_MASK;
        } else if (view.isPressed()) {
            mask = PRESSED_MASK;
        } else {
            mask = Color.TRANSPARENT;
        }
        if (mask == Color.TRANSPARENT) {
            superDraw.draw(canvas);
            return;
        }
        // A scrolled view's visible area starts at (scrollX, scrollY) while it draws.
        mBounds.set(view.getScrollX(), view.getScrollY(),
                view.getScrollX() + view.getWidth(), view.getScrollY() + view.getHeight());
        final int layer = canvas.saveLayer(mBounds, null);
        superDraw.draw(canvas);
        canvas.drawColor(mask, PorterDuff.Mode.SRC_ATOP);
        canvas.restoreToCount(layer);
    }
}
