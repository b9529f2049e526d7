/*
 * Callbacks that a chat screen's context implements so message rows can report course taps and
 * long presses, and can disable touches on custom messages.
 */
package com.brareno.dingsail.item.im;

import android.view.View;

import cn.jpush.im.android.api.model.Message;

import com.brareno.dingsail.mvp.modal.Course;

public interface MessageDelegate
{
	void onCourseClick(Course course, int position);
	void onLongClickMessage(View content, Message msg, int position);
	boolean getClickContentEnable();
}
