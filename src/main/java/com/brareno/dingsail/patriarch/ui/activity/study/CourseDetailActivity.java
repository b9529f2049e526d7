/*
 * Shows the step-by-step timeline of one class session, together with the class name, avatar and
 * an unread-message marker. A ClassesBean arrives as a parcelable intent extra, and onCreate asks
 * a CoursePresenter to load it. The presenter calls back through the CourseView methods:
 * classQues(CourseInfo) turns the lesson's videos into timeline items in the inherited item list
 * and refreshes the inherited adapter. onCreate also looks up a JMessage conversation to decide
 * whether the message icon shows unread state. Tapping the avatar opens a group or one-to-one
 * chat, depending on the class type. Every step reads mClassesBean, so a missing extra fails in
 * onCreate.
 */
package com.brareno.dingsail.patriarch.ui.activity.study;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.Conversation;

import com.allen.library.CircleImageView;
import com.bumptech.glide.Glide;
import com.brareno.app.butterknife.ButterKnifeActivity;
import com.brareno.dingsail.R;
import com.brareno.dingsail.bar.BackBar;
import com.brareno.dingsail.item.NoDataItem;
import com.brareno.dingsail.mvp.modal.ProcessData;
import com.brareno.dingsail.patriarch.dialog.ResultIndicator;
import com.brareno.dingsail.patriarch.mvp.item.ItemProcess;
import com.brareno.dingsail.patriarch.mvp.model.ClassesBean;
import com.brareno.dingsail.patriarch.mvp.model.CourseInfo;
import com.brareno.dingsail.patriarch.mvp.model.CustomMessage;
import com.brareno.dingsail.patriarch.mvp.model.MonthInfo;
import com.brareno.dingsail.patriarch.mvp.presenter.CoursePresenter;
import com.brareno.dingsail.patriarch.mvp.view.CourseView;
import com.brareno.dingsail.patriarch.ui.activity.chat.ChatActivity;
import com.brareno.media.video.VideosBean;
import com.brareno.util.$;
import com.brareno.util.DateUtils;

public class CourseDetailActivity extends ButterKnifeActivity implements CourseView {
    /**
     * Both start() and onCreate use this key, so the extra written is the one read back.
     */
    private static final String KEY_TYPE = "key-type";
    @BindView(R.id.course_detail_name)
    AppCompatTextView mDetailName;
    @BindView(R.id.course_detail_time)
    AppCompatTextView mDetailTime;
    @BindView(R.id.course_detail_head)
    CircleImageView mDetailHead;
    @BindView(R.id.course_recycler)
    RecyclerView mRecycler;
    @BindView(R.id.course_detail_head_msg)
    AppCompatImageView mHeadMsg;

    ClassesBean mClassesBean;
    CoursePresenter mCoursePresenter;

    public static void start(Context context, ClassesBean classesBean) {
        context.startActivity(new Intent(context, CourseDetailActivity.class).putExtra(KEY_TYPE, classesBean));
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_course_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showBar(BackBar.create("上课过程", this::onBackPressed));
        mClassesBean = getIntent().getParcelableExtra(KEY_TYPE);
        mCoursePresenter = new CoursePresenter(this);
        // The request goes out before the adapter is attached; classQues(CourseInfo) calls
        // notifyDataSetChanged, so the list updates whenever the result arrives.
        mCoursePresenter.classQues(mClassesBean);
        mRecycler.setAdapter(mBaseAdapter);
        Conversation conversation = null;

        // A group conversation is used only when the class has a group and its type is 2; any
        // other case, including a type-2 class with no group, looks up a one-to-one conversation
        // by IM account.
        if (mClassesBean.getGroup() != null) {
            if (mClassesBean.getClassType() == 2) {
                conversation = JMessageClient.getGroupConversation(Long.valueOf(mClassesBean.getGroup().getGrougId()));
            } else {
                conversation = JMessageClient.getSingleConversation(mClassesBean.getImAccount(), "YOUR_JMESSAGE_APP_KEY");
            }
        } else {
            conversation = JMessageClient.getSingleConversation(mClassesBean.getImAccount(), "YOUR_JMESSAGE_APP_KEY");
        }

        mDetailName.setText(mClassesBean.getClassName());
        // Both the error and the placeholder images map type 2 to the group icon and every other
        // type to the single-user head, even though the two conditions are written in opposite
        // senses.
        Glide.with(this).load(mClassesBean.getIconUrl()).error(mClassesBean.getClassType() == 2 ? R.drawable.icon_head_group : R.drawable.icon_chat_head_p)
                .placeholder(mClassesBean.getClassType() != 2 ? R.drawable.icon_chat_head_p : R.drawable.icon_head_group).into(mDetailHead);
        // No existing conversation leaves the icon unselected, just like a zero unread count.
        mHeadMsg.setSelected(conversation != null && conversation.getUnReadMsgCnt() > 0);
    }

    @Override
    public void classQues(CourseInfo courseInfo) {
        if (courseInfo != null) {
            // The video items below carry this CourseInfo, so they also get the class's IM
            // account.
            courseInfo.setImAccount(mClassesBean.getImAccount());
            mDetailTime.setText(DateUtils.stampToHHMMSS(courseInfo.getBegin()));

            // The list is cleared only when info arrives; with a null result, earlier items stay,
            // and the placeholder is added only if the list is empty.
            mBaseItems.clear();

            for (int i = 0; i < courseInfo.getVideos().size(); i++) {
                VideosBean videosBean = courseInfo.getVideos().get(i);
                // The start marker is added on the first pass only; a begin of 0 means no start
                // time, so the first video's time is shown instead, with style 0 instead of 1.
                if (i == 0) {
                    if (courseInfo.getBegin() != 0) {
                        ProcessData processData = new ProcessData(null, $.stampToHHMM(courseInfo.getBegin()), "开始上课");
                        mBaseItems.add(new ItemProcess(processData, 1));
                    } else {
                        ProcessData processData = new ProcessData(null, $.stampToHHMM(courseInfo.getVideos().get(0).getCreateAt()), "开始上课");
                        mBaseItems.add(new ItemProcess(processData, 0));
                    }
                }

                ProcessData processData = new ProcessData(courseInfo, $.stampToHHMM(videosBean.getCreateAt()), videosBean.getName());
                mBaseItems.add(new ItemProcess(processData, 0));

                // The end marker is added on the last pass only; with end at 0, the last video's
                // time is shown and the style drops from 2 to 0.
                if (i == courseInfo.getVideos().size() - 1) {
                    if (courseInfo.getEnd() != 0) {
                        ProcessData process = new ProcessData(null, $.stampToHHMM(courseInfo.getEnd()), "课程结束");
                        mBaseItems.add(new ItemProcess(process, 2));
                    } else {
                        ProcessData process = new ProcessData(null, $.stampToHHMM(videosBean.getCreateAt()), "课程结束");
                        mBaseItems.add(new ItemProcess(process, 0));
                    }
                }
            }
        }

        if (mBaseItems.isEmpty()) {
            mBaseItems.add(NoDataItem.createItem());
        }

        mBaseAdapter.notifyDataSetChanged();
    }

    @Override
    public void classByMonth(MonthInfo monthInfo) {

    }

    @OnClick(R.id.course_detail_head)
    public void onViewClicked() {
        // Type 2 opens the group chat by group id and warns if the class has no group. Other types
        // open a one-to-one chat with the IM account, sending a CustomMessage built from the
        // class's name, type, time, count and id.
        if (mClassesBean.getClassType() == 2) {
            if (mClassesBean.getGroup() != null) {
                ChatActivity.start(CourseDetailActivity.this, mClassesBean.getGroup().getGrougId());
            } else {
                ResultIndicator.showWarning(CourseDetailActivity.this, "群组不存在");
            }

        } else {
            if (!TextUtils.isEmpty(mClassesBean.getImAccount())) {
                CustomMessage message = new CustomMessage(0, mClassesBean.getClassName(), String.valueOf(mClassesBean.getClassType()), mClassesBean.getClassAt(), String.valueOf(mClassesBean.getClassTimes()), "", String.valueOf(mClassesBean.getClassId()));
                ChatActivity.start(CourseDetailActivity.this, mClassesBean.getImAccount(), message);
            } else {
                ResultIndicator.showWarning(CourseDetailActivity.this, "用户不存在");
            }
        }
    }
}
