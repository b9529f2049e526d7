/*
 * Binds one class entry of a course timeline list. The constructor picks a colour, a label and an
 * icon from the type code once, and onBind reuses them on every bind. Type 0 and type 1 each get
 * their own styling, and any other value falls through to the third style. Tapping the avatar
 * hands the bean and type to an ItemDelegate. Tapping the whole row stamps the type into the bean
 * and opens the course detail screen.
 */
package com.brareno.dingsail.patriarch.mvp.item;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.brareno.app.BaseAdapter;
import com.brareno.app.BaseItem;
import com.brareno.dingsail.R;
import com.brareno.dingsail.patriarch.mvp.model.ClassesBean;
import com.brareno.dingsail.patriarch.ui.activity.study.CourseDetailActivity;
import com.brareno.util.$;
import com.brareno.util.DateUtils;

public class ItemCourseP extends BaseItem {
    private int mType = 0;
    private Drawable drawable = null;
    private ClassesBean mClassesBean;
    private String mTitleStr = "";
    private String mColorStr = "";
    private ItemDelegate mItemDelegate;

    public ItemCourseP(ClassesBean classesBean, int type, ItemDelegate itemDelegate) {
        mClassesBean = classesBean;
        mItemDelegate = itemDelegate;
        mType = type;
        // Type 0 is also the only case where onBind appends the session count to the time text.
        if (type == 0) {
            mColorStr = "#ff72b1";
            mTitleStr = "一对一课堂";
            drawable = getSupportDrawable(R.drawable.icon_course_one);
        } else if (type == 1) {
            mColorStr = "#4cccf3";
            mTitleStr = "AI课堂";
            drawable = getSupportDrawable(R.drawable.icon_course_ai);
        } else {
            mColorStr = "#ff5400";
            mTitleStr = "试卷课堂";
            drawable = getSupportDrawable(R.drawable.icon_course_paper);
        }
        // The cast requires each of the three icons to resolve to a BitmapDrawable. Bounds are set
        // to the bitmap's pixel size because setCompoundDrawablesRelative draws a drawable only
        // within bounds that are already set.
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    @Override
    protected void onBind(BaseAdapter adapter, Helper helper, int position) {
        // The connector lines above and below the dot are hidden on the first and last rows, so
        // the timeline starts and ends at a dot. For type 0, a getClassTimes of 3 makes the time
        // text end with tabs and 第3次.
        helper.setText(R.id.course_name, mClassesBean.getClassName())
                .setGone(R.id.timeline_line_top, position == 0)
                .setGone(R.id.timeline_line_bottom, position == adapter.getItemCount() - 1)
                .setBackgroundTint(R.id.message_dot, Color.parseColor(mColorStr))
                .setBackgroundTint(R.id.message_dot_two, Color.parseColor(mColorStr))
                .setText(R.id.course_type_time, DateUtils.stampToHHMMSS(mClassesBean.getClassAt()) + (mType == 0 ? "\t\t\t第" + mClassesBean.getClassTimes() + "次" : ""))
                .setText(R.id.course_type_name, mTitleStr)
                .setTextColor(R.id.course_type_name, Color.parseColor(mColorStr))
                .setGlideImageRes(R.id.course_head, R.drawable.icon_chat_head_p, mClassesBean.getIconUrl())
                .addOnClickListener(R.id.course_head, v -> {
                    // A null delegate makes avatar taps do nothing.
                    if (mItemDelegate != null) {
                        mItemDelegate.onChat(mClassesBean, mType);
                    }
                }).getItemView().setOnClickListener(v -> {
            // The type is written into the bean before the launch so the detail screen receives it
            // together with the bean.
            if ($.isFastClick()) {
                mClassesBean.setClassType(mType);
                CourseDetailActivity.start(helper.getContext(), mClassesBean);
            }
        });
        // This runs after the chain because it needs the TextView itself. The icon sits on the
        // start side, so it moves to the right in right-to-left layouts.
        TextViewCompat.setCompoundDrawablesRelative((TextView) helper.findViewById(R.id.course_type_name), drawable, null, null, null);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.adapter_course_p;
    }

    public interface ItemDelegate {
        void onChat(ClassesBean classesBean, int type);
    }
}
