/*
 * Chat list item for a custom course or homework message. The constructor flattens the message's
 * string, number and boolean values into one string map and builds a CustomMessage from it. onBind
 * fills the course layout from that model, and a tap on the content passes the same model to the
 * MessageDelegate found through the view's context.
 */
package com.brareno.dingsail.patriarch.ui.im;

import android.view.View;

import cn.jpush.im.android.api.content.CustomContent;
import cn.jpush.im.android.api.model.Message;

import com.brareno.app.BaseAdapter;
import com.brareno.app.BaseItem;
import com.brareno.app.BaseRecyclerAdapter;
import com.brareno.dingsail.R;
import com.brareno.dingsail.patriarch.mvp.model.CustomMessage;
import com.brareno.util.$;

import java.util.HashMap;
import java.util.Map;

public class CourseInfoItem extends MessageItem<CustomContent> {

    private CustomMessage mCourse;

    CourseInfoItem(Message message) {
        super(message);

        // Merge string, number and boolean values into one string map
        final Map<String, String> values = new HashMap<>(getContent().getAllStringValues());
        // Numbers and booleans are written after the strings, so a key present in more than one
        // map ends with the number or boolean text. For example, the number 3 becomes "3" and true
        // becomes "true".
        final Map<String, Number> numbers = getContent().getAllNumberValues();
        final Map<String, Boolean> booleans = getContent().getAllBooleanValues();
        for (Map.Entry<String, Number> entry : numbers.entrySet()) {
            values.put(entry.getKey(), entry.getValue() + "");
        }
        for (Map.Entry<String, Boolean> entry : booleans.entrySet()) {
            values.put(entry.getKey(), entry.getValue() + "");
        }
        mCourse = new CustomMessage(values);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_chat_course_info_p;
    }

    @Override
    protected void onBind(BaseAdapter adapter, BaseItem.Helper helper, int position) {
        super.onBind(adapter, helper, position);
        if (mCourse == null) {
            return;
        }
        // The homework block gets gone set to true when msgType is 0, and the plain content when
        // msgType is 1. The class-count line is flagged gone for any type other than "0", so
        // getType() must not return null here.
        helper.setGone(R.id.homework_layout, mCourse.getMsgType() == 0)
                .setGone(R.id.content, mCourse.getMsgType() == 1)
                .setGone(R.id.custom_course_number, !mCourse.getType().equals("0"))
                .setText(R.id.homework_name, mCourse.getHomeworkName())
                .setText(R.id.homework_time, "截止完成时间：" + mCourse.getEndDate())
                .setText(R.id.custom_course_title, $.nonNullString(mCourse.getName()))
                .setText(R.id.custom_course_number, "课次：第" + mCourse.getClassTimes() + "次")
                .setText(R.id.custom_course_time, "上课时间：" + $.nonNullString(mCourse.getCreateAt()));
    }

    @Override
    protected void onClickContent(BaseRecyclerAdapter adapter, View view, int position, int _x, int _y) {
        super.onClickContent(adapter, view, position, _x, _y);
        // When the context offers no delegate, the tap is ignored after the base handling.
        if (getDelegate(view.getContext()) != null) {
            getDelegate(view.getContext()).onCourseClick(mCourse, position);
        }
    }
}
