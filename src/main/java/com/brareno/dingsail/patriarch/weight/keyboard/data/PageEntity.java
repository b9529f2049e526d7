/*
 * Represents one page of emoticons that either builds its view through a listener it is given or
 * returns a stored root view.
 */
package com.brareno.dingsail.patriarch.weight.keyboard.data;

import android.view.View;
import android.view.ViewGroup;

import com.brareno.dingsail.patriarch.weight.keyboard.interfaces.PageViewInstantiateListener;

/**
 * 表情页面的封装类
 */
public class PageEntity<T extends PageEntity> implements PageViewInstantiateListener<T> {
    protected PageViewInstantiateListener mPageViewInstantiateListener;
    protected View mRootView;

    public void setIPageViewInstantiateItem(PageViewInstantiateListener pageViewInstantiateListener) {
        mPageViewInstantiateListener = pageViewInstantiateListener;
    }

    public View getRootView() {
        return mRootView;
    }

    public void setRootView(View mRootView) {
        this.mRootView = mRootView;
    }

    public PageEntity() {
    }

    public PageEntity(View view) {
        mRootView = view;
    }

    @Override
    public View instantiateItem(ViewGroup container, int position, T pageEntity) {
        if (mPageViewInstantiateListener != null) {
            // This entity is passed to the listener in place of the pageEntity argument, so the
            // listener always receives this page.
            return mPageViewInstantiateListener.instantiateItem(container, position, this);
        }
        // With no listener, the stored root view is returned, which is null if it was never set.
        return getRootView();
    }
}
