/*
 * Reports each touch-down and each nested-scroll start in a RecyclerView to a single click
 * listener, passing the view itself.
 */
package com.brareno.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 添加了一个键点击事件的监听
 */
public class ChatRecycleView extends RecyclerView {

    /**
     * Null means no notifications.
     */
    private View.OnClickListener mChatClickListener;

    public ChatRecycleView(Context context) {
        this(context, null);
    }

    public ChatRecycleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The listener fires on the down event of every touch, before normal handling, and the touch
     * is still processed as usual.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (mChatClickListener != null) {
                mChatClickListener.onClick(this);
            }
        }
        return super.onTouchEvent(e);
    }

    public void setChatClickListener(OnClickListener onClickListener) {
        mChatClickListener = onClickListener;
    }

    /**
     * Scroll starts also notify the listener, whether this view is the nested-scroll parent or the
     * child. One gesture can therefore produce more than one call.
     */
    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        if (mChatClickListener != null) {
            mChatClickListener.onClick(this);
        }
        return super.onStartNestedScroll(child, target, nestedScrollAxes);
    }

    @Override
    public boolean startNestedScroll(int axes) {
        if (mChatClickListener != null) {
            mChatClickListener.onClick(this);
        }
        return super.startNestedScroll(axes);
    }
}
