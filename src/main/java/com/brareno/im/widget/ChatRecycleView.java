/*
 * A RecyclerView that reports touch activity in the chat list to one listener. It calls the
 * listener with itself on each touch-down and whenever a nested scroll starts, then passes control
 * on to the normal RecyclerView handling so scrolling and item clicks still work. A single gesture
 * can therefore fire the listener more than once.
 */
package com.brareno.im.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class ChatRecycleView extends RecyclerView {
    private View.OnClickListener mChatClickListener;

    public ChatRecycleView(@NonNull Context context) {
        this(context, null);
    }

    public ChatRecycleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatRecycleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // Only ACTION_DOWN fires the listener, so later moves and ups in the same gesture do not;
        // the event is still dispatched afterwards.
        if (action == MotionEvent.ACTION_DOWN && mChatClickListener != null) {
            mChatClickListener.onClick(this);
        }

        return super.dispatchTouchEvent(ev);
    }

    public void setChatClickListener(OnClickListener listener) {
        mChatClickListener = listener;
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int nestedScrollAxes) {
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
