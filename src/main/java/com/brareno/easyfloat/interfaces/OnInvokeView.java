package com.brareno.easyfloat.interfaces;

import android.view.View;

/**
 * 自定义监听回调接口
 */
public interface OnInvokeView {

    /**
     * 获取创建后的View
     *
     * @param view 创建后的View
     */
    void invoke(View view);
}
