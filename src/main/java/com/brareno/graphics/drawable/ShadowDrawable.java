/*
 * Paints a soft shadow around the outside of the drawable's bounds: four corner pieces filled with
 * radial gradients and four edge strips filled with linear gradients, each fading from the shadow
 * color to transparent. Requested corner radii are clamped to fit the current bounds by
 * fixCornerRadius, which also rebuilds the rounded content outline. When geometry changes, draw
 * rebuilds the paths, strips and gradient coordinates once and then paints each side that is not
 * switched off. Shaders are cached per start color inside small helper objects. The caches are
 * cleared whenever geometry or color changes, and the shadow color is resolved from a
 * ColorStateList against the drawable state.
 */
package com.brareno.graphics.drawable;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import androidx.annotation.ColorInt;
import androidx.annotation.IntDef;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * ShadowDrawable is a android drawable object that is used to add a shadow effect to the view.
 * You can set the color and radius of the shadow. You can also add rounded
 * corners to your shadow style.
 * */
public class ShadowDrawable extends Drawable {

  /**
   * Indexes into the corner radius arrays and the corner loop in draw, clockwise from top-left.
   */
  public static final int POSITION_TOP_LEFT     = 0;
  public static final int POSITION_TOP_RIGHT    = 1;
  public static final int POSITION_BOTTOM_RIGHT = 2;
  public static final int POSITION_BOTTOM_LEFT  = 3;

  /**
   * Lint-only constraint on the position argument of setCornerRadius; it is not retained at
   * runtime.
   */
  @IntDef({POSITION_TOP_LEFT,
           POSITION_TOP_RIGHT,
           POSITION_BOTTOM_RIGHT,
           POSITION_BOTTOM_LEFT})
  @Retention(RetentionPolicy.SOURCE)
  @interface Position {}

  /**
   * Fallback used when setShadowColor receives null; it holds the same value as
   * sDefaultShadowColor.
   */
  private static final ColorStateList sDefaultShadowColorStateList = ColorStateList.valueOf(0x10000000);
  private static final int sDefaultShadowColor = 0x10000000;

  /**
   * Width of the shadow band outside the bounds, in pixels; draw paints nothing while it is zero
   * or negative.
   */
  private int mShadowRadius;
  /**
   * Side switches read only in draw; each one suppresses a corner and an edge together, as
   * described there.
   */
  private boolean mIsNotTop = false;
  private boolean mIsNotBottom = false;
  private boolean mIsNotLeft = false;
  private boolean mIsNotRight = false;
  /**
   * Radii as requested by the caller, before clamping.
   */
  private final int[] mCornerRadius = {0, 0, 0, 0};
  /**
   * Radii clamped by fixCornerRadius to the current bounds; draw, hasCorner and the content path
   * read these rather than the requested values.
   */
  private final int[] mRealCornerRadius = {0, 0, 0, 0};
  /**
   * Corner helpers are indexed top-left, top-right, bottom-right, bottom-left, while edge helpers
   * are indexed left, top, right, bottom.
   */
  private final ShadowDrawable.GradientHelper[]
      mCornerShaderHelpers = new ShadowDrawable.GradientHelper[4],
      mEdgeShaderHelpers = new ShadowDrawable.GradientHelper[4];
  /**
   * Lazily allocated on the first dirty draw and reused afterwards through reset.
   */
  private final Path[] mCornerShadowPath = new Path[4];
  private final RectF[]  mEdgeShadowRect = new RectF[4];
  /**
   * Rounded outline of the bounds, rebuilt in place by fixCornerRadius and handed out by
   * getContentPath.
   */
  private final Path mContentPath = new Path();
  /**
   * Set whenever bounds, radii or shadow width change, so the next draw rebuilds the corner paths,
   * the edge rects and the helper coordinates.
   */
  private boolean mDirty = true;
  private ColorStateList mShadowColor = sDefaultShadowColorStateList;
  /**
   * Start color is also the shader cache key; the center color is always derived from it through
   * computeCenterColor.
   */
  private int mShadowStartColor = sDefaultShadowColor;
  private int mShadowCenterColor = computeCenterColor(mShadowStartColor);

  /**
   * Scratch rects shared by fixCornerRadius and draw; helpers copy the float values out of them,
   * so reusing them afterwards is harmless.
   */
  private final RectF mTempRectF = new RectF();
  private final RectF mTemp2RectF = new RectF();
  private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

  /**
   * Keeps the RGB bits and scales alpha by 0.382, truncating the result: for 0x10000000, alpha 16
   * becomes 6, giving 0x06000000. The mask after the shift removes sign extension for alphas of
   * 128 and above.
   */
  private static int computeCenterColor(int color) {
    final double ratio = (0.382);
    return ((int) (((color >> 24) & 0xFF) * ratio)) << 24 | (color & 0xffffff);
  }

  /**
   * Keeps start and center colors in step, which lets the shader cache be keyed on the start color
   * alone.
   */
  private void computeShaderColor(int shadowColor) {
    mShadowStartColor = shadowColor;
    mShadowCenterColor = computeCenterColor(shadowColor);
  }

  /**
   * For each side, if its two corner radii add up to more than the side length, it lowers them. If
   * even the smaller radius doubled exceeds the side, both become side/2; otherwise the larger one
   * drops to the smaller. Values only ever decrease, so a later pass cannot break an earlier pair,
   * and every adjacent pair ends up fitting its side. With empty bounds all radii become 0.
   */
  private void fixCornerRadius() {
    System.arraycopy(mCornerRadius, 0, mRealCornerRadius, 0, 4);
    final int width = getBounds().width();
    final int height = getBounds().height();
    // Top side, example: width 100 with radii 80 and 30 gives sum 110, and 30*2=60 is not above
    // 100, so 80 drops to 30. Radii 70 and 60 give 60*2=120>100, so both become 50.
    if (mRealCornerRadius[0] + mRealCornerRadius[1] > width) {
      if (Math.min(mRealCornerRadius[0], mRealCornerRadius[1]) * 2 > width) {
        mRealCornerRadius[0] = mRealCornerRadius[1] = width / 2;
      } else {
        if (mRealCornerRadius[0] > mRealCornerRadius[1]) {
          mRealCornerRadius[0] = mRealCornerRadius[1];
        } else {
          mRealCornerRadius[1] = mRealCornerRadius[0];
        }
      }
    }

    // Right side: top-right and bottom-right against the height.
    if (mRealCornerRadius[1] + mRealCornerRadius[2] > height) {
      if (Math.min(mRealCornerRadius[1], mRealCornerRadius[2]) * 2 > height) {
        mRealCornerRadius[1] = mRealCornerRadius[2] = height / 2;
      } else {
        if (mRealCornerRadius[1] > mRealCornerRadius[2]) {
          mRealCornerRadius[1] = mRealCornerRadius[2];
        } else {
          mRealCornerRadius[2] = mRealCornerRadius[1];
        }
      }
    }

    // Bottom side: bottom-right and bottom-left against the width.
    if (mRealCornerRadius[2] + mRealCornerRadius[3] > width) {
      if (Math.min(mRealCornerRadius[2], mRealCornerRadius[3]) * 2 > width) {
        mRealCornerRadius[2] = mRealCornerRadius[3] = width / 2;
      } else {
        if (mRealCornerRadius[2] > mRealCornerRadius[3]) {
          mRealCornerRadius[2] = mRealCornerRadius[3];
        } else {
          mRealCornerRadius[3] = mRealCornerRadius[2];
        }
      }
    }

    // Left side: bottom-left and top-left against the height.
    if (mRealCornerRadius[3] + mRealCornerRadius[0] > height) {
      if (Math.min(mRealCornerRadius[3], mRealCornerRadius[0]) * 2 > height) {
        mRealCornerRadius[3] = mRealCornerRadius[0] = height / 2;
      } else {
        if (mRealCornerRadius[3] > mRealCornerRadius[0]) {
          mRealCornerRadius[3] = mRealCornerRadius[0];
        } else {
          mRealCornerRadius[0] = mRealCornerRadius[3];
        }
      }
    }

    mContentPath.reset();
    mContentPath.setFillType(Path.FillType.EVEN_ODD);
    final RectF contentRect = mTempRectF;
    contentRect.set(getBounds());
    // addRoundRect expects x/y radius pairs in top-left, top-right, bottom-right, bottom-left
    // order, which matches the array indexes.
    mContentPath.addRoundRect(contentRect, new float[] {
        mRealCornerRadius[0], mRealCornerRadius[0],
        mRealCornerRadius[1], mRealCornerRadius[1],
        mRealCornerRadius[2], mRealCornerRadius[2],
        mRealCornerRadius[3], mRealCornerRadius[3],
    }, Path.Direction.CW);
  }

  @Override
  public void draw(@NonNull Canvas canvas) {
    // Returns before the dirty block, so geometry stays stale until a draw with a positive shadow
    // width.
    if (mShadowRadius <= 0) return;
    final Rect bounds = getBounds();
    if (mDirty) {
      mDirty = false;
      for (int i = 0; i < 4; i++) {
        if (mCornerShadowPath[i] == null) {
          mCornerShadowPath[i] = new Path();
        } else {
          mCornerShadowPath[i].reset();
        }
        final int cornerRadius = mRealCornerRadius[i];
        final Path path = mCornerShadowPath[i];
        // A square corner gets a quarter-disc of radius mShadowRadius centered on the bounds
        // corner, sitting entirely outside the bounds.
        if (cornerRadius == 0) {
          RectF cornerRF = mTempRectF;
          cornerRF.set(0, 0, mShadowRadius * 2f, mShadowRadius * 2f);
          //计算阴影点所在的位置，并且绘制阴影路径的轮廓
          if (i == 0) {
            cornerRF.offset(bounds.left - cornerRF.centerX(), bounds.top - cornerRF.centerY());
            // For top-left: the path starts at the corner, goes left by the shadow width to the
            // circle's 180° point, arcs clockwise to its 270° point above the corner, and closes
            // back, forming a pie wedge.
            path.moveTo(bounds.left, bounds.top);
            path.rLineTo(-mShadowRadius, 0);
            path.arcTo(cornerRF, 180f, 90f, false);
            path.close();
          } else if (i == 1) {
            cornerRF.offset(bounds.right - cornerRF.centerX() , bounds.top - cornerRF.centerY());
            path.moveTo(bounds.right, bounds.top);
            path.rLineTo(mShadowRadius, 0);
            path.arcTo(cornerRF, 0f, -90f, false);
            path.close();
          } else if (i == 2){
            cornerRF.offset(bounds.right - cornerRF.centerX() , bounds.bottom - cornerRF.centerY());
            path.moveTo(bounds.right, bounds.bottom);
            path.rLineTo(mShadowRadius, 0);
            path.arcTo(cornerRF, 0f, 90f, false);
            path.close();
          } else {
            cornerRF.offset(bounds.left - cornerRF.centerX(), bounds.bottom - cornerRF.centerY());
            path.moveTo(bounds.left, bounds.bottom);
            path.rLineTo(-mShadowRadius, 0);
            path.arcTo(cornerRF, 180f, -90f, false);
            path.close();
          }
          //创建渐变阴影
          GradientHelper helper = mCornerShaderHelpers[i];
          // Gradient starts at the corner itself (ratio 0) and reaches the center color halfway
          // out.
          if (helper == null || !helper.isRadialGradient()) {
            helper = mCornerShaderHelpers[i] = new RadialGradientHelper();
          }
          ((RadialGradientHelper) helper).set(cornerRF.centerX(), cornerRF.centerY(), mShadowRadius,
              0f, 0.5f);
        } else {
          RadialGradientHelper helper;
          //圆点的位置坐标以及渐变阴影的半径
          RectF cornerRF = mTempRectF, shadowRF = mTemp2RectF;
          // A rounded corner gets a quarter-ring between the corner circle of radius cornerRadius
          // and a concentric circle that is mShadowRadius larger.
          cornerRF.set(0, 0, cornerRadius * 2f, cornerRadius * 2f);
          shadowRF.set(0, 0, (cornerRadius + mShadowRadius) * 2f, (mShadowRadius + cornerRadius) * 2f);
          //绘制阴影所占的整个路径
          if (i == 0) {
            cornerRF.offsetTo(bounds.left, bounds.top);
            shadowRF.offset(cornerRF.centerX() - shadowRF.centerX(), cornerRF.centerY() - shadowRF.centerY());
            // For top-left: the path goes from the inner circle's left point out to the outer
            // circle, along the outer arc to its top point, then by a joining line to the inner
            // circle's top point, and back along the inner arc.
            path.moveTo(bounds.left, bounds.top + cornerRadius);
            path.rLineTo(-mShadowRadius, 0);
            path.arcTo(shadowRF, 180f, 90f );
            path.arcTo(cornerRF, 270f, -90f);
            path.close();
          } else if (i == 1) {
            cornerRF.offsetTo(bounds.right - cornerRF.width(), bounds.top);
            shadowRF.offset(cornerRF.centerX() - shadowRF.centerX(), cornerRF.centerY() - shadowRF.centerY());
            path.moveTo(bounds.right, bounds.top + cornerRadius);
            path.rLineTo(mShadowRadius, 0);
            path.arcTo(shadowRF, 0f, -90f);
            path.arcTo(cornerRF, 270f, 90f);
            path.close();
          } else if (i == 2){
            cornerRF.offsetTo(bounds.right - cornerRF.width(), bounds.bottom - cornerRF.height());
            shadowRF.offset(cornerRF.centerX() - shadowRF.centerX(), cornerRF.centerY() - shadowRF.centerY());
            path.moveTo(bounds.right, bounds.bottom - cornerRadius);
            path.rLineTo(mShadowRadius, 0);
            path.arcTo(shadowRF, 0f, 90f);
            path.arcTo(cornerRF, 90f, -90f);
            path.close();
          } else {
            cornerRF.offsetTo(bounds.left, bounds.bottom - cornerRF.height());
            shadowRF.offset(cornerRF.centerX() - shadowRF.centerX(), cornerRF.centerY() - shadowRF.centerY());
            path.moveTo(bounds.left, bounds.bottom - cornerRadius);
            path.rLineTo(-mShadowRadius, 0);
            path.arcTo(shadowRF, 180f, -90f);
            path.arcTo(cornerRF, 90f, 90f);
            path.close();
          }
          //创建可渐变阴影
          //渐变起始比例 increase.
          //渐变中点比例 increase + 0.5 * (1 - increase).
          //其中increase的值由圆点的半径与整个节点半径的比值决定
          float increase = (float) cornerRadius / (mShadowRadius + cornerRadius);
          // Worked example: cornerRadius 12 and shadow 8 give increase 12/20=0.6 and centerRatio
          // 0.8, so the color is solid up to distance 12, reaches the center color at 16 and is
          // transparent at 20.
          final float centerRatio = increase + 0.5f * (1 - increase);
          helper = (RadialGradientHelper) mCornerShaderHelpers[i];
          if (helper == null || !helper.isRadialGradient()) {
            helper = (RadialGradientHelper) (mCornerShaderHelpers[i] = new RadialGradientHelper());
          }
          helper.set(cornerRF.centerX(), cornerRF.centerY(), mShadowRadius + cornerRadius, increase, centerRatio);
        }
      }
      // Each edge strip is mShadowRadius wide and runs between the two clamped corner radii on
      // that side, so it meets the corner pieces exactly.
      for (int i = 0; i < 4; i++) {
        if (mEdgeShadowRect[i] == null) mEdgeShadowRect[i] = new RectF();
        RectF edgeRF = mEdgeShadowRect[i];
        LinearGradientHelper helper;
        float x0, y0, x1, y1;
        switch (i){
          // Falling from default into case 0 lets the compiler treat x0..y1 as always assigned;
          // the loop itself only produces 0 to 3.
          default:
          case 0:
            //LEFT
            edgeRF.set(bounds.left - mShadowRadius, bounds.top + mRealCornerRadius[0], bounds.left, bounds.bottom - mRealCornerRadius[3]);
            //设置阴影渐变的坐标位置
            x0 = edgeRF.right;
            x1 = edgeRF.left;
            // For left and right strips only x varies, so y is just set to 0; the gradient runs
            // from the bounds edge outward.
            y0 = y1 = 0;
            break;
          case 1:
            //TOP
            edgeRF.set(bounds.left + mRealCornerRadius[0], bounds.top - mShadowRadius, bounds.right - mRealCornerRadius[1], bounds.top);
            //设置阴影渐变的坐标位置
            y0 = edgeRF.bottom;
            y1 = edgeRF.top;
            x0 = x1 = 0;
            break;
          case 2:
            //RIGHT
            edgeRF.set(bounds.right, bounds.top + mRealCornerRadius[1], bounds.right + mShadowRadius, bounds.bottom - mRealCornerRadius[2]);
            //设置阴影渐变的坐标位置
            x0 = edgeRF.left;
            x1 = edgeRF.right;
            y0 = y1 = 0;
            break;
          case 3:
            //BOTTOM
            edgeRF.set(bounds.left + mRealCornerRadius[3], bounds.bottom, bounds.right - mRealCornerRadius[2], bounds.bottom + mShadowRadius);
            //设置阴影渐变的坐标位置
            y0 = edgeRF.top;
            y1 = edgeRF.bottom;
            x0 = x1 = 0;
            break;
        }
        // A radial helper in this slot is replaced so that the cast and set always act on a
        // LinearGradientHelper.
        helper = (LinearGradientHelper) mEdgeShaderHelpers[i];
        if (helper == null || helper.isRadialGradient()) {
          helper = (LinearGradientHelper) (mEdgeShaderHelpers[i] = new LinearGradientHelper());
        }
        helper.set(x0, y0, x1, y1);
      }
    }

    // Index i pairs corner i with edge i, so disabling left removes the top-left corner and left
    // edge, top removes the top-right corner and top edge, right removes the bottom-right corner
    // and right edge, and bottom removes the bottom-left corner and bottom edge.
    for (int i = 0; i < 4; i++) {
      if (mIsNotLeft && i == 0) continue;
      if (mIsNotTop && i == 1) continue;
      if (mIsNotRight && i == 2) continue;
      if (mIsNotBottom && i == 3) continue;
      // getShader builds the shader from the helper's current coordinates only on a cache miss,
      // which is why geometry changes always clear the caches.
      mPaint.setShader(mCornerShaderHelpers[i].getShader(mShadowStartColor, mShadowCenterColor));
      canvas.drawPath(mCornerShadowPath[i], mPaint);
      mPaint.setShader(mEdgeShaderHelpers[i].getShader(mShadowStartColor, mShadowCenterColor));
      canvas.drawRect(mEdgeShadowRect[i], mPaint);
    }
  }

  /**
   * Reads the clamped radii, so it reports false until non-empty bounds have been applied, even if
   * radii were requested earlier.
   */
  public boolean hasCorner() {
    return mRealCornerRadius[0] != 0 || mRealCornerRadius[1] != 0 || mRealCornerRadius[2] != 0 || mRealCornerRadius[3] != 0;
  }

  /**
   * Alpha is ignored, as the existing note says; only the color filter reaches mPaint.
   */
  @Override
  public void setAlpha(int alpha) {
    //忽略透明度
  }

  @Override
  public void setColorFilter(ColorFilter colorFilter) {
    mPaint.setColorFilter(colorFilter);
  }

  @Override
  public int getOpacity() {
    // Shadow pixels are partly transparent by construction.
    return PixelFormat.TRANSLUCENT;
  }

  @Override
  protected void onBoundsChange(Rect bounds) {
    super.onBoundsChange(bounds);
    // Marks geometry dirty and clears cached shaders before re-clamping the radii to the new size;
    // the rebuild itself happens on the next draw.
    mDirty = true;
    clearGradientHelperCache();
    fixCornerRadius();
    invalidateSelf();
  }

  @Override
  protected boolean onStateChange(int[] state) {
    // Falls back to the default shadow color if the list has no match; returning true reports a
    // visible change after the new colors are stored and the caches cleared.
    final int color = mShadowColor.getColorForState(state, sDefaultShadowColor);
    if (color != mShadowStartColor) {
      computeShaderColor(color);
      clearGradientHelperCache();
      return true;
    } else {
      return false;
    }
  }

  @Override
  public boolean isStateful() {
    // Always true, so state changes reach onStateChange and the shadow color can follow them.
    return true;
  }

  public void setCornerRadius(@Position int position, int radius) {
    // Positions outside 0..3 are silently ignored; otherwise the current requested radii are
    // copied, one is replaced, and the four-argument overload applies them.
    if (position >= POSITION_TOP_LEFT && position < 4) {
      final int[] cornerRadiusArray = new int[4];
      cornerRadiusArray[POSITION_TOP_LEFT] = mCornerRadius[POSITION_TOP_LEFT];
      cornerRadiusArray[POSITION_TOP_RIGHT] = mCornerRadius[POSITION_TOP_RIGHT];
      cornerRadiusArray[POSITION_BOTTOM_RIGHT] = mCornerRadius[POSITION_BOTTOM_RIGHT];
      cornerRadiusArray[POSITION_BOTTOM_LEFT] = mCornerRadius[POSITION_BOTTOM_LEFT];
      cornerRadiusArray[position] = radius;
      setCornerRadius(
          cornerRadiusArray[POSITION_TOP_LEFT],
          cornerRadiusArray[POSITION_TOP_RIGHT],
          cornerRadiusArray[POSITION_BOTTOM_RIGHT],
          cornerRadiusArray[POSITION_BOTTOM_LEFT]);
    }
  }

  public void setCornerRadius(int radius) {
    setCornerRadius(radius, radius, radius, radius);
  }

  /**
   * Always marks dirty, re-clamps against the current bounds, clears caches and invalidates, even
   * when the values are unchanged.
   */
  public void setCornerRadius(int topLeften,
                              int topRight,
                              int bottomRight,
                              int bottomLeft) {
    final int[] cornerRadiusArray = new int[4];
    cornerRadiusArray[POSITION_TOP_LEFT] = topLeften;
    cornerRadiusArray[POSITION_TOP_RIGHT] = topRight;
    cornerRadiusArray[POSITION_BOTTOM_RIGHT] = bottomRight;
    cornerRadiusArray[POSITION_BOTTOM_LEFT] = bottomLeft;
    boolean isChanged = false;
    for (int i = 0; i < 4; i++) {
      int oldRadius = mCornerRadius[i];
      mCornerRadius[i] = cornerRadiusArray[i];
      if (oldRadius != mCornerRadius[i] && !isChanged) isChanged = true;
    }
    mDirty = true;
    fixCornerRadius();
    clearGradientHelperCache();
    invalidateSelf();
  }

  /**
   * Changing the width does not affect clamping, so only the dirty flag and the caches are reset.
   */
  public void setShadowRadius(int radius) {
    if (mShadowRadius != radius) {
      mShadowRadius = radius;
      mDirty = true;
      clearGradientHelperCache();
      invalidateSelf();
    }
  }

  /**
   * These setters do not invalidate; the flag takes effect the next time draw runs.
   */
  public void setNotShadowTop(boolean isNotTop) {
    mIsNotTop = isNotTop;
  }

  public void setNotShadowLeft(boolean isNotLeft) {
    mIsNotLeft = isNotLeft;
  }

  public void setNotShadowRight(boolean isNotRight) {
    mIsNotRight = isNotRight;
  }

  public void setNotShadowBottom(boolean isNotBottom) {
    mIsNotBottom = isNotBottom;
  }

  public void setShadowColor(ColorStateList color) {
    // A null argument restores the default; the color is resolved against the current state with 0
    // as fallback, unlike onStateChange.
    if (color == null) color = sDefaultShadowColorStateList;
    mShadowColor = color;
    final int colorInt = color.getColorForState(getState(), 0);
    clearGradientHelperCache();
    computeShaderColor(colorInt);
    invalidateSelf();
  }

  /**
   * Returns the live instance, so the caller sees it change whenever fixCornerRadius runs again.
   */
  public Path getContentPath() {
    return mContentPath;
  }

  /**
   * Helpers keep their objects; only the cached shaders are dropped, so they are rebuilt from the
   * current coordinates and colors.
   */
  private void clearGradientHelperCache() {
    for (int i = 0; i < 4; i++) {
      if (mCornerShaderHelpers[i] != null) mCornerShaderHelpers[i].reset();
      if (mEdgeShaderHelpers[i] != null) mEdgeShaderHelpers[i].reset();
    }
  }

  /**
   * Holds gradient coordinates set by draw and lazily builds one shader per start color from them.
   */
  private static abstract class GradientHelper {

    final SparseArray<Shader> caches = new SparseArray<>();

    Shader getShader(@ColorInt int startColor, @ColorInt int centerColor) {
      // The key is the start color only; this works because the center color is always derived
      // from it.
      Shader shader = caches.get(startColor);
      if (shader == null) {
        shader = onCreateShader(startColor, centerColor);
        caches.put(startColor, shader);
      }
      return shader;
    }

    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Returns the single shared paint, updated with the given alpha and swapping in the cached
     * shader only when it differs.
     */
    Paint getPaint(@IntRange(from = 0x00, to = 0xFF) int alpha, @ColorInt int startColor, @ColorInt int centerColor) {
      Shader shader = getShader(startColor, centerColor);
      paint.setAlpha(alpha);
      if (paint.getShader() != shader) {
        paint.setShader(shader);
      }
      return paint;
    }

    void reset() {
      caches.clear();
    }

    abstract boolean isRadialGradient();

    abstract Shader onCreateShader(@ColorInt int startColor, @ColorInt int centerColor);
  }

  private class RadialGradientHelper extends GradientHelper {

    float centerX, centerY, radius, startRatio, centerRatio;

    public void set(float centerX, float centerY, float radius, float startRatio, float centerRatio) {
      this.centerX = centerX;
      this.centerY = centerY;
      this.radius = radius;
      this.startRatio = startRatio;
      this.centerRatio = centerRatio;
    }

    @Override
    Shader onCreateShader(int startColor, int centerColor) {
      // Solid start color from the center out to startRatio, then the center color at centerRatio,
      // then transparent at the outer radius.
      return new RadialGradient(centerX, centerY,
          radius,
          new int[] {startColor, startColor, centerColor, 0},
          new float[]{0f, startRatio, centerRatio, 1f}, Shader.TileMode.CLAMP);
    }

    @Override
    boolean isRadialGradient() {
      return true;
    }
  }

  private class LinearGradientHelper extends GradientHelper {

    float x0, y0, x1, y1;

    public void set(float x0, float y0, float x1, float y1) {
      this.x0 = x0;
      this.y0 = y0;
      this.x1 = x1;
      this.y1 = y1;
    }

    @Override
    Shader onCreateShader(int startColor, int centerColor) {
      // Start color at the bounds edge, the center color halfway across the strip, transparent at
      // the far side.
      return new LinearGradient(x0, y0, x1, y1,
          new int[] {startColor, centerColor, 0},
          new float[] {0f, 0.5f, 1.0f}, Shader.TileMode.CLAMP);
    }

    @Override
    boolean isRadialGradient() {
      return false;
    }
  }
}
