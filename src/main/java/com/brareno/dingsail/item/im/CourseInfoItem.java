/*
 * Turns a custom IM message into a course card row. The constructor merges the content's string,
 * number and boolean fields into one string map and builds a Course from it. onBind copies the
 * Course's fields into the card's views. A tap on the card passes the Course and its position to
 * the MessageDelegate found in the view's context chain. MessageItem.fromMessage creates this item
 * for custom messages that it does not route to CustomTextItem.
 */
package com.brareno.dingsail.item.im;

import android.view.View;

import cn.jpush.im.android.api.content.CustomContent;
import cn.jpush.im.android.api.model.Message;

import com.brareno.app.BaseAdapter;
import com.brareno.app.BaseItem;
import com.brareno.app.BaseRecyclerAdapter;
import com.brareno.dingsail.R;
import com.brareno.dingsail.mvp.modal.Course;
import com.brareno.util.$;

import java.util.HashMap;
import java.util.Map;

public class CourseInfoItem extends MessageItem<CustomContent>
{
	private final Course mCourse;

	CourseInfoItem(Message msg)
	{
		super(msg);

		// The merge goes into a new HashMap, so the SDK-side map is never written to.
		Map<String, String> jmap = new HashMap<>(getContent().getAllStringValues());
		Map<String, Number> nmap = getContent().getAllNumberValues();
		Map<String, Boolean> bmap = getContent().getAllBooleanValues();

		// Numbers and booleans are turned into strings by concatenation, so 3 becomes "3" and true
		// becomes "true". When a key appears in more than one map, the last write wins: booleans
		// override numbers, and numbers override strings.
		for (Map.Entry<String, Number> entry : nmap.entrySet())
			jmap.put(entry.getKey(), entry.getValue() + "");

		for (Map.Entry<String, Boolean> entry : bmap.entrySet())
			jmap.put(entry.getKey(), entry.getValue() + "");

		mCourse = new Course(jmap);
	}

	@Override
	protected void onBind(BaseAdapter adapter, BaseItem.Helper helper, int position)
	{
		super.onBind(adapter, helper, position);
		if (mCourse == null)
			return;

		// The times row is hidden only when the course type is 5. Every field except getTimes goes
		// through $.nonNullString before it reaches a view.
		helper.setGone(R.id.chat_course_times, mCourse.getType() == 5)
				.setText(R.id.name, $.nonNullString(mCourse.getName()))
				.setText(R.id.student_id, $.nonNullString(mCourse.getStudentId()))
				.setText(R.id.student_name, $.nonNullString(mCourse.getStudentName()))
				.setText(R.id.subject, getSupportString(R.string.fmt_subject_grade, $.nonNullString(mCourse.getSubject()), $.nonNullString(mCourse.getGradeYear())))
				.setText(R.id.teacher, $.nonNullString(mCourse.getTeacher()))
				.setText(R.id.class_times, getSupportString(R.string.fmt_class_times, mCourse.getTimes()))
				.setText(R.id.class_duration, $.nonNullString(mCourse.getDuration()))
				.setText(R.id.teach_date, $.nonNullString(mCourse.getAt()));
	}

	@Override
	protected void onClickContent(BaseRecyclerAdapter adapter, View content, int position, int x, int y)
	{
		super.onClickContent(adapter, content, position, x, y);
		// getDelegate is resolved twice here. If no context in the chain implements
		// MessageDelegate, the tap does nothing beyond the base handling.
		if (getDelegate(content.getContext()) != null)
			getDelegate(content.getContext()).onCourseClick(mCourse, position);
	}

	@Override
	protected int getItemLayout()
	{
		return R.layout.item_chat_course_info;
	}
}
