/*
 * Callbacks that a chat screen supplies to message items: whether content taps are enabled, a long
 * press on a message, and a tapped course card with its position.
 */
package com.brareno.dingsail.patriarch.ui.im;

import android.view.View;

import cn.jpush.im.android.api.model.Message;

import com.brareno.dingsail.patriarch.mvp.model.CustomMessage;

public interface MessageDelegate {

    boolean getClickContentEnable();

    void onLongClickMessage(View view, Message message, int position);

    void onCourseClick(CustomMessage course, int position);
}
