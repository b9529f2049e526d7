package com.brareno.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull-down layout over a chat's message list, pulled to load the earlier messages. The message
 * list may sit inside other layouts in it, so the pull starts only when the first list found
 * inside, at any depth, is scrolled to its oldest message; the refresh itself is the
 * {@link SwipeRefreshLayout}'s.
 */
public class ChatRefreshLayout extends SwipeRefreshLayout {

    private View mScrollTarget;

    public ChatRefreshLayout(Context context) {
        super(context);
    }

    public ChatRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canChildScrollUp() {
        if (mScrollTarget == null || !isAncestorOf(mScrollTarget)) {
            mScrollTarget = findScrollable(this);
        }
        if (mScrollTarget != null) {
            return mScrollTarget.canScrollVertically(-1);
        }
        return super.canChildScrollUp();
    }

    private boolean isAncestorOf(View view) {
        for (Object parent = view.getParent(); parent instanceof View; parent = ((View) parent).getParent()) {
            if (parent == this) {
                return true;
            }
        }
        return false;
    }

    private static View findScrollable(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            final View child = group.getChildAt(i);
            if (child instanceof RecyclerView || child instanceof AbsListView
                    || child instanceof ScrollView || child instanceof NestedScrollView) {
                return child;
            }
        }
        for (int i = 0; i < group.getChildCount(); i++) {
            final View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                final View found = findScrollable((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
