/*
 * A custom view group that shows one inflated content layout: a text field, several optional
 * marker images and an arrow. When the view is clicked, and an adapter and a popup layout are both
 * set, it adds a full-window panel to its own window. PopupDecor inflates the popup layout and
 * sizes and places it against this view's bounds, following the Properties read once from XML.
 * Showing and hiding run as posted runnables guarded by whether mDecor is null, and each then
 * posts the matching adapter callback.
 */
package com.brareno.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.brareno.app.R;
import com.brareno.util.$;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Only the content inflated in the constructor ever becomes a child, because every public addView
 * overload does nothing.
 */
public class SpinnerView extends ViewGroup {

    /**
     * The single child; ensureContentView refreshes it from child 0 each time it is needed.
     */
    private View mContentView;
    /**
     * This and the four image fields cache their findViewById results, and none of them is cleared
     * once it has been found.
     */
    private TextView mSpinnerTextView;
    private ImageView mSpinnerImage;
    private ImageView mSpinnerArrow;
    private ImageView mSpinnerKnow;
    private ImageView mSpinnerExam;

    private final WindowManager mWindowManager;

    /**
     * Non-null exactly while the popup window is added; isPopupShowing and both runnables use this
     * as the shown/hidden state.
     */
    private PopupDecor mDecor;

    private SpinnerAdapter mSpinnerAdapter;
    private final Properties mProperties;

    /**
     * Holds the caller's listener, because the listener slot in super is taken by spinnerClick.
     */
    private OnClickListener mThisOnClickListener;

    public SpinnerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpinnerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Registered on super because this class's setOnClickListener override only stores the
        // caller's listener, which keeps the internal handler in place.
        super.setOnClickListener(v -> this.spinnerClick(v));

        mProperties = new Properties(context, attrs);

        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        // Styled attributes are read a second time here, now with defStyleAttr, only to get the
        // content layout, text and hint.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SpinnerView, defStyleAttr, 0);

        try {
            // -1 means no content layout was given, so there is no child and onMeasure falls back
            // to ViewGroup's default sizing.
            int layoutId = array.getResourceId(R.styleable.SpinnerView_ddpy_spinner_layout, -1);
            if (layoutId != -1) {
                mContentView = LayoutInflater.from(context).inflate(layoutId, this, false);
                // Calls super directly because this class's addView overrides are empty; index -1
                // appends the child.
                super.addView(mContentView, -1, mContentView.getLayoutParams());
                String hint = array.getString(R.styleable.SpinnerView_android_hint);
                String text = array.getString(R.styleable.SpinnerView_android_text);

                TextView textView = getSpinnerTextView();
                if (textView != null) {
                    // Missing text or hint attributes become empty strings instead of null.
                    textView.setText(text == null ? "" : text);
                    textView.setHint(hint == null ? "" : hint);
                }
            }
        } catch (Exception ignore) {
        } finally {
            // Recycled in finally, so it also runs when the inflation above throws and the
            // exception is swallowed.
            array.recycle();
        }
    }

    /**
     * 当 window 显示产生.
     */
    private void onPopupShow() {
        SpinnerAdapter adapter = mSpinnerAdapter;
        if (adapter != null) {
            // Runs from a later post than the show, so if a hide has run in between, mDecor is
            // null here.
            adapter.onPopup(this, mDecor);
        }
    }

    /**
     * 当 window 隐藏产生.
     */
    private void onPopupHide() {
        SpinnerAdapter adapter = mSpinnerAdapter;
        if (adapter != null) {
            adapter.onDismiss(this);
        }
    }

    /**
     * Child 0, or null when there are no children.
     */
    private void ensureContentView() {
        if (getChildCount() > 0) {
            mContentView = getChildAt(0);
        } else {
            mContentView = null;
        }
    }

    /**
     * Returns null when there is no content; otherwise it looks up spinner_text_view once and
     * caches it. A missing id or a non-TextView match gives null, and the lookup is tried again on
     * the next call.
     */
    private TextView getSpinnerTextView() {
        ensureContentView();

        if (mContentView == null) {
            return null;
        }

        if (mSpinnerTextView != null) {
            return mSpinnerTextView;
        }

        View view = mContentView.findViewById(R.id.spinner_text_view);
        if (view instanceof TextView) {
            mSpinnerTextView = (TextView) view;
        }

        return mSpinnerTextView;
    }

    /**
     * Same lookup-and-cache pattern as getSpinnerTextView, for the image with id important.
     */
    private ImageView getSpinnerImage() {
        ensureContentView();

        if (mContentView == null) {
            return null;
        }

        if (mSpinnerImage != null) {
            return mSpinnerImage;
        }

        View view = mContentView.findViewById(R.id.important);
        if (view instanceof ImageView) {
            mSpinnerImage = (ImageView) view;
        }

        return mSpinnerImage;
    }

    /**
     * Same lookup-and-cache pattern, for spinner_know.
     */
    private ImageView getSpinnerKnow() {
        ensureContentView();

        if (mContentView == null) {
            return null;
        }

        if (mSpinnerKnow != null) {
            return mSpinnerKnow;
        }

        View view = mContentView.findViewById(R.id.spinner_know);
        if (view instanceof ImageView) {
            mSpinnerKnow = (ImageView) view;
        }

        return mSpinnerKnow;
    }

    /**
     * Same lookup-and-cache pattern, for spinner_test, stored in mSpinnerExam.
     */
    private ImageView getSpinnerTest() {
        ensureContentView();

        if (mContentView == null) {
            return null;
        }

        if (mSpinnerExam != null) {
            return mSpinnerExam;
        }

        View view = mContentView.findViewById(R.id.spinner_test);
        if (view instanceof ImageView) {
            mSpinnerExam = (ImageView) view;
        }

        return mSpinnerExam;
    }

    /**
     * Same lookup-and-cache pattern, for the arrow image.
     */
    private ImageView getSpinnerArrow() {
        ensureContentView();

        if (mContentView == null) {
            return null;
        }

        if (mSpinnerArrow != null) {
            return mSpinnerArrow;
        }

        View view = mContentView.findViewById(R.id.arrow);
        if (view instanceof ImageView) {
            mSpinnerArrow = (ImageView) view;
        }

        return mSpinnerArrow;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Leaving the window posts a hide, so the panel, which uses this view's window token, is
        // removed as well.
        if (isPopupShowing()) {
            post(mHideDecor);
        }
    }

    @Override
    public void onWindowSystemUiVisibilityChanged(int visible) {
        super.onWindowSystemUiVisibilityChanged(visible);

        // Any non-zero flag, such as fullscreen or hidden navigation, closes an open popup.
        if (visible != SYSTEM_UI_FLAG_VISIBLE) {
            if (isPopupShowing()) {
                post(mHideDecor);
            }
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Reacts only when this view itself changes visibility; changes reported for an ancestor
        // are ignored.
        if (changedView == this && visibility != VISIBLE) {
            if (isPopupShowing()) {
                post(mHideDecor);
            }
        }
    }

    public boolean isPopupShowing() {
        return mDecor != null;
    }

    public void hidePopup() {
        // Safe to call when nothing is shown, because mHideDecor returns early when mDecor is
        // null.
        post(mHideDecor);
    }

    public void setText(int resId) {
        TextView textView = getSpinnerTextView();
        if (textView != null) {
            textView.setText(resId);
        }
    }

    /**
     * Shows or removes (GONE, not INVISIBLE) the image with id important; does nothing when it is
     * absent.
     */
    public void setImprotant(boolean isShow) {
        ImageView imageView = getSpinnerImage();
        if (imageView != null) {
            imageView.setVisibility(isShow ? VISIBLE : GONE);
        }
    }

    public void setKnow(boolean isShow) {
        ImageView imageView = getSpinnerKnow();
        if (imageView != null) {
            imageView.setVisibility(isShow ? VISIBLE : GONE);
        }
    }

    public void setExam(boolean isShow) {
        ImageView imageView = getSpinnerTest();
        if (imageView != null) {
            imageView.setVisibility(isShow ? VISIBLE : GONE);
        }
    }

    public void setArrow(boolean isShow) {
        ImageView imageView = getSpinnerArrow();
        if (imageView != null) {
            imageView.setVisibility(isShow ? VISIBLE : GONE);
        }
    }

    public void setText(String text) {
        TextView textView = getSpinnerTextView();
        if (textView != null) {
            textView.setText(text);
        }
    }

    public String getText() {
        TextView textView = getSpinnerTextView();
        // Returns an empty string rather than null when there is no text view.
        return textView != null ? textView.getText().toString() : "";
    }

    public void setHint(int resId) {
        TextView textView = getSpinnerTextView();
        if (textView != null) {
            textView.setHint(resId);
        }
    }

    public void setHint(String hint) {
        TextView textView = getSpinnerTextView();
        if (textView != null) {
            textView.setHint(hint);
        }
    }

    public String getHint() {
        TextView textView = getSpinnerTextView();
        // Returns an empty string when there is no text view or the hint is null.
        return textView != null && textView.getHint() != null ? textView.getHint().toString() : "";
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An open popup is positioned from this view's bounds, so each measure pass here also asks
        // the decor to lay out again.
        if (mDecor != null) {
            mDecor.requestLayout();
        }

        View view = mContentView;
        if (view == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // The child is measured against the incoming specs, then this view takes exactly the
        // child's measured size; for example, a child of 320x48 gives a 320x48 spinner.
        measureChild(view, widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(MeasureSpec.makeMeasureSpec(mContentView.getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mContentView.getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

    /**
     * Calls the caller's listener first. It then opens the popup only when an adapter is set, a
     * popup layout was configured and no popup is showing.
     */
    private void spinnerClick(View v) {
        if (mThisOnClickListener != null) {
            mThisOnClickListener.onClick(v);
        }

        if (mSpinnerAdapter != null && mProperties.layout != -1) {
            if (!isPopupShowing()) {
                post(mShowDecor);
            }
        }
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Stored instead of passed to super, so spinnerClick stays the real click handler and
        // forwards to this listener.
        mThisOnClickListener = l;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mContentView != null) {
            // The child is placed at the top-left with its measured size; the l/t/r/b bounds are
            // not used.
            mContentView.layout(0, 0,
                    mContentView.getMeasuredWidth(),
                    mContentView.getMeasuredHeight());
        }
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        // Only width and height are copied, so any margins in p are dropped.
        return new LayoutParams(p.width, p.height);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return super.generateDefaultLayoutParams();
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    /**
     * The child is discarded: children declared in XML or added in code never attach. This holds
     * for all five overloads.
     */
    @Override
    public void addView(View child) {
    }

    @Override
    public void addView(View child, int index) {
    }

    @Override
    public void addView(View child, int width, int height) {
    }

    @Override
    public void addView(View child, int index, LayoutParams params) {
    }

    @Override
    public void addView(View child, LayoutParams params) {
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every touch is intercepted, so children never receive events and the click always
        // reaches spinnerClick.
        return true;
    }

    public void setSpinnerAdapter(SpinnerAdapter spinnerAdapter) {
        // Without an adapter, clicks still reach the caller's listener but never open the popup.
        mSpinnerAdapter = spinnerAdapter;
    }


    private final Runnable mShowDecor = new Runnable() {

        @Override
        public void run() {
            // Guards against two posted shows in a row, for example from a double tap, which would
            // otherwise add two windows.
            if (mDecor != null) {
                return;
            }

            mDecor = new PopupDecor(getContext(), SpinnerView.this);

            // Adding the window needs this view to be attached, since the layout params take its
            // window token.
            mWindowManager.addView(mDecor, createPopupLayoutParams(SpinnerView.this));

            // The adapter receives the decor in a later message, after the window has been added.
            SpinnerView.this.post(() -> {
                SpinnerView.this.onPopupShow();
            });
        }
    };

    private final Runnable mHideDecor = new Runnable() {

        @Override
        public void run() {
            if (mDecor == null) {
                return;
            }

            // The window is removed before mDecor is cleared, so isPopupShowing stays true until
            // removal has finished.
            mWindowManager.removeView(mDecor);
            mDecor = null;

            SpinnerView.this.post(() -> {
                SpinnerView.this.onPopupHide();
            });
        }
    };

    /**
     * 创建LayoutParams.
     *
     * @param anchor Anchor View.
     */
    private WindowManager.LayoutParams createPopupLayoutParams(View anchor) {
        // Weights and gravity are set on every side, and the size is set to MATCH_PARENT below, so
        // the panel covers its parent window.
        WindowManager.LayoutParams p = new WindowManager.LayoutParams();
        p.horizontalWeight = 1.0f;
        p.verticalWeight = 1.0f;
        p.gravity = Gravity.LEFT | Gravity.TOP
                | Gravity.RIGHT | Gravity.BOTTOM;

        Activity activity = $.fromContextChain(getContext(), Activity.class);
        if (activity != null && activity.getWindow() != null) {
            // When an Activity is found through the context chain, the panel copies that window's
            // flags, such as fullscreen, so it behaves like the host.
            p.flags = activity.getWindow().getAttributes().flags;
        } else {
            // With no Activity, the starting flags are 0, so computeFlags returns only
            // FLAG_WATCH_OUTSIDE_TOUCH.
            p.flags = computeFlags(p.flags);
        }

        // A panel type tied to the anchor's window token, so the panel sits above that window.
        p.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        p.token = anchor.getWindowToken();
        // Transparent, so the area outside the popup content shows the screen below.
        p.format = PixelFormat.TRANSPARENT;
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.MATCH_PARENT;
        // Uses the hash of this SpinnerView, which gives each spinner's panel its own window
        // title.
        p.setTitle("SpinnerPanel:" + Integer.toHexString(hashCode()));
        return p;
    }

    /**
     * 计算 LayoutParam flags 参数.
     *
     * @return 计算后的 flags
     */
    private int computeFlags(int curFlags) {
        // Clears the focus, touch, layout-limit, IME, outside-touch and split-touch bits, then
        // sets only FLAG_WATCH_OUTSIDE_TOUCH again.
        curFlags &= ~(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_IGNORE_CHEEK_PRESSES
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                | WindowManager.LayoutParams.FLAG_SPLIT_TOUCH);

        return curFlags | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
    }

    /**
     * Callbacks from the posted show and hide; onPopup receives the decor, which holds the
     * inflated popup layout, so the caller can find and fill its views.
     */
    public interface SpinnerAdapter {

        /**
         * 当 popup 显示出现.
         *
         * @param spinnerView SpinnerView
         * @param popupDecor  PopupDecor
         */
        void onPopup(SpinnerView spinnerView, View popupDecor);

        /**
         * 当 popup dismiss.
         *
         * @param spinnerView SpinnerView
         */
        void onDismiss(SpinnerView spinnerView);
    }

    /**
     * Popup settings read once from the view's XML attributes and never changed afterwards.
     */
    public static class Properties {

        /**
         * Popup 朝下.
         */
        public static final int DIRECTION_DOWN = 0;

        /**
         * Popup 朝上.
         */
        public static final int DIRECTION_UP = 1;

        /**
         * WRAP 内容或 height.
         */
        public static final int HEIGHT_MODE_WRAP = 0;

        /**
         * 最小 height.
         */
        public static final int HEIGHT_MODE_MIN = 1;

        /**
         * 强制 height.
         */
        public static final int HEIGHT_MODE_FORCE = 2;

        /**
         * Size in pixels, 0 when unset; the popup measure reads it differently in each height
         * mode.
         */
        public final int height;

        public final int heightMode;

        /**
         * Defaults to true, which lets the popup cover the anchor instead of starting beside it.
         */
        public final boolean overlap;

        public final int direction;

        /**
         * Resource id of the popup layout, -1 when unset, which stops spinnerClick from opening a
         * popup.
         */
        public final int layout;

        @Retention(RetentionPolicy.SOURCE)
        public @interface Direction {
        }

        @Retention(RetentionPolicy.SOURCE)
        public @interface HeightMode {
        }

        /**
         * Iterates only the attributes present in the set, so absent ones keep these defaults. An
         * exception is swallowed and keeps whatever was read before it.
         */
        private Properties(Context context, AttributeSet attrs) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SpinnerView);
            int height = 0;
            int heightMode = 0;
            boolean override = true;
            int direction = 0;
            int layout = -1;

            try {
                for (int i = 0, len = array.getIndexCount(); i < len; i++) {
                    int attr = array.getIndex(i);
                    if (attr == R.styleable.SpinnerView_ddpy_popup_height) {
                        height = array.getDimensionPixelSize(attr, 0);
                    } else if (attr == R.styleable.SpinnerView_ddpy_popup_height_mode) {
                        heightMode = array.getInt(attr, HEIGHT_MODE_WRAP);
                    } else if (attr == R.styleable.SpinnerView_ddpy_popup_overlap) {
                        override = array.getBoolean(attr, true);
                    } else if (attr == R.styleable.SpinnerView_ddpy_popup_direction) {
                        direction = array.getInt(attr, DIRECTION_DOWN);
                    } else if (attr == R.styleable.SpinnerView_ddpy_popup_layout) {
                        layout = array.getResourceId(attr, -1);
                    }
                }
            } catch (Exception ignoer) {
            } finally {
                array.recycle();
            }

            this.height = height;
            this.heightMode = heightMode;
            this.overlap = override;
            this.direction = direction;
            this.layout = layout;
        }

    }


    /**
     * Full-window container for the popup layout. It sizes and places its first child against the
     * anchor, and a touch down that reaches the decor itself closes the popup.
     */
    private final class PopupDecor extends ViewGroup {

        private final View mAnchor;
        private View mContent;

        // 锚点 Full Rect
        private final Rect mAnchorScreenBounds = new Rect();
        // 锚点 Content Rect
        private final Rect mAnchorRealBounds = new Rect();

        private final int[] mTempLocation = new int[2];

        public PopupDecor(Context context, View anchor) {
            super(context);
            mAnchor = anchor;
            // With attachToRoot true, the layout's root becomes child 0, which ensureContent then
            // picks up.
            LayoutInflater.from(context).inflate(SpinnerView.this.mProperties.layout, this, true);
        }

        private void ensureContent() {
            if (getChildCount() > 0) {
                mContent = getChildAt(0);
            } else {
                mContent = null;
            }
        }

        /**
         * Fills mAnchorRealBounds with the anchor's window position plus its measured size. For
         * example, an anchor at (40,300) sized 200x48 gives (40,300,240,348). mAnchorScreenBounds
         * starts as the same rect and is then shifted by the decor's own window position.
         */
        private void computeAnchorRealBounds() {
            int[] locationInWindow = mTempLocation;

            mAnchor.getLocationInWindow(locationInWindow);

            mAnchorScreenBounds.set(locationInWindow[0], locationInWindow[1],
                    locationInWindow[0] + mAnchor.getMeasuredWidth(),
                    locationInWindow[1] + mAnchor.getMeasuredHeight());

            mAnchorRealBounds.set(mAnchorScreenBounds);

            getLocationInWindow(locationInWindow);

            mAnchorScreenBounds.offset(-locationInWindow[0], -locationInWindow[1]);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            ensureContent();

            // Bounds are recomputed on every measure, because the anchor may have moved since the
            // panel opened.
            computeAnchorRealBounds();

            if (mContent == null) {
                return;
            }

            // ww holds the size from the height spec, which is the decor's full available height.
            int ww = MeasureSpec.getSize(heightMeasureSpec);

            final Properties properties = SpinnerView.this.mProperties;
            final Rect realBounds = mAnchorRealBounds;

            // 竖直方向 margin.
            int margin = 0;

            // Top and bottom margins are only counted when the content carries MarginLayoutParams.
            final ViewGroup.LayoutParams params = mContent.getLayoutParams();
            if (params instanceof MarginLayoutParams) {
                MarginLayoutParams layoutParams = (MarginLayoutParams) params;
                margin = layoutParams.topMargin + layoutParams.bottomMargin;
            }

            // popup 最大值
            int maxHeight = properties.direction == Properties.DIRECTION_DOWN ?
                    ww - realBounds.bottom - margin : realBounds.top - margin;

            // 支持覆盖锚点
            if (properties.overlap) {
                // The anchor's height is added back, because an overlapping popup may start at the
                // anchor's own edge. For example, decor height 1920, anchor bottom 348, direction
                // down and no margin give 1572, or 1620 with overlap.
                maxHeight += realBounds.height();
            }

            // The popup is always measured exactly as wide as the anchor.
            int measureWidthSpec = MeasureSpec.makeMeasureSpec(realBounds.width(), MeasureSpec.EXACTLY);
            int measureHeightSpec;

            switch (properties.heightMode) {
                case Properties.HEIGHT_MODE_FORCE:
                    // Exactly the configured height, or exactly maxHeight when the height is 0.
                    measureHeightSpec = MeasureSpec.makeMeasureSpec(
                            properties.height > 0 ? properties.height : maxHeight, MeasureSpec.EXACTLY);
                    break;
                case Properties.HEIGHT_MODE_MIN:
                    // First measures the content within maxHeight. If it ends up shorter than the
                    // configured height, for example 120 against 300, the content is forced to
                    // exactly 300, even beyond maxHeight.
                    measureHeightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
                    // 执行测量
                    mContent.measure(measureWidthSpec, measureHeightSpec);

                    if (mContent.getMeasuredHeight() < properties.height) {
                        measureHeightSpec = MeasureSpec.makeMeasureSpec(properties.height, MeasureSpec.EXACTLY);
                    }
                    break;
                case Properties.HEIGHT_MODE_WRAP:
                default:
                    // Unknown modes also land here. The content is capped by the configured height
                    // when that is positive, even if it exceeds maxHeight, and otherwise by
                    // maxHeight.
                    measureHeightSpec = MeasureSpec.makeMeasureSpec(
                            properties.height > 0 ? properties.height : maxHeight, MeasureSpec.AT_MOST);
                    break;
            }

            // The final measure; in MIN mode this is the second measure, using the possibly
            // replaced spec.
            mContent.measure(measureWidthSpec, measureHeightSpec);
        }


        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            // 确保
            ensureContent();
            // Anchor & Decor 最新绝对位置值
            computeAnchorRealBounds();

            if (mContent == null) {
                return;
            }

            final Properties properties = SpinnerView.this.mProperties;
            final Rect realBounds = mAnchorRealBounds;

            int measuredWidth = mContent.getMeasuredWidth();
            int measuredHeight = mContent.getMeasuredHeight();

            int top;
            int bottom;

            // 上下边距
            int topMargin = 0;
            int bottomMargin = 0;

            final ViewGroup.LayoutParams params = mContent.getLayoutParams();
            if (params instanceof MarginLayoutParams) {
                MarginLayoutParams layoutParams = (MarginLayoutParams) params;
                topMargin = layoutParams.topMargin;
                bottomMargin = layoutParams.bottomMargin;
            }

            // With overlap, the popup shares the anchor's edge: going down, its top meets the
            // anchor's top; going up, its bottom meets the anchor's bottom. Without overlap, it
            // sits fully below or above the anchor.
            if (properties.overlap) {
                if (properties.direction != Properties.DIRECTION_DOWN) {
                    bottom = realBounds.bottom;
                    bottom -= bottomMargin;
                    top = bottom - measuredHeight;
                } else {
                    top = realBounds.top;
                    top += topMargin;
                    bottom = top + measuredHeight;
                }
            } else {
                if (properties.direction != Properties.DIRECTION_DOWN) {
                    bottom = realBounds.top;
                    bottom -= bottomMargin;
                    top = bottom - measuredHeight;
                } else {
                    // For example, with the anchor at (40,300,240,348), no overlap, direction
                    // down, height 400 and no margin, top is 348 and bottom is 748.
                    top = realBounds.bottom;
                    top += topMargin;
                    bottom = top + measuredHeight;
                }
            }

            // The left edge is aligned with the anchor's left edge, using the content's measured
            // width, which is normally the anchor's width.
            mContent.layout(realBounds.left, top, realBounds.left + measuredWidth, bottom);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // A touch down that no child consumed closes the popup; the hide is posted,
                    // not run inline.
                    post(mHideDecor);
                    break;
            }
            // Every event is consumed, so the rest of the gesture stays with the decor.
            return true;

        }
    }
}
