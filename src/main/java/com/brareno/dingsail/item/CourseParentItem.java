package com.brareno.dingsail.item;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.Conversation;

import com.brareno.app.BaseAdapter;
import com.brareno.app.BaseItem;
import com.brareno.dingsail.R;
import com.brareno.dingsail.manager.ChapterManager;
import com.brareno.dingsail.mvp.modal.Course;
import com.brareno.dingsail.widget.AvatarView;
import com.brareno.media.video.Chapter;
import com.brareno.util.$;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class CourseParentItem extends BaseItem {

    private final Course mCourse;
    private final CourseItemOpenDelegate mDelegate;
    private final LinkedList<View> mViewCache = new LinkedList<>();

    public CourseParentItem(Course course, CourseItemOpenDelegate delegate) {
        mCourse = course;
        mDelegate = delegate;
    }

    public Course getCourse() {
        return mCourse;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_course_parent;
    }

    @Override
    protected void onBind(BaseAdapter adapter, Helper helper, int position) {

        Conversation conversation = null;
        if (getCourse().getType() != 3){
            conversation =  JMessageClient.getSingleConversation(getCourse().getIm(), "YOUR_JPUSH_APP_KEY");
        }

        ChapterManager.ChapterHelper chapterHelper = ChapterManager.getInstance().getChapterHelper(getCourse().getId());
        helper.setText(R.id.name, $.nonNullString(getCourse().getName()))
                .setGone(R.id.course_room, !getCourse().hasGoodClass())
                .setVisible(R.id.class_times,getCourse().getType() != 2 && getCourse().getType() != 5)
                .setGone(R.id.separator,getCourse().getType() == 3)
                .setGone(R.id.preview_class,chapterHelper == null || chapterHelper.getImages().isEmpty())
                .setGone(R.id.preview_paper,chapterHelper != null && getCourse().getType() != 3)
                .setGone(R.id.course_test,getCourse().getType() == 5?true:false)
                .setGone(R.id.class_course_layout,getCourse().getType() == 3?true:false)
                .setSelected(R.id.class_course_review, getCourse().isSelected())
                .setText(R.id.class_times,$.nonNullString(getCourse().getAt()
                        + (getCourse().getType() == 3 ? "" : String.format(Locale.CHINESE," 第%d次", getCourse().getTimes()))))
                .setGone(R.id.class_chat,getCourse().getType() == 2 ? true:false)
                .setText(R.id.course_room_label,getCourse().getClassChecked() == 0?"未查看":"已查看")
                .setTextColor(R.id.course_room_label,getCourse().getClassChecked() == 0?Color.parseColor("#fd9359"):Color.parseColor("#313131"))
                .setText(R.id.course_report_label,getCourse().hasAnalysis() ? "暂无报告" : (getCourse().getReportChecked() == 0 ? "未查看" : "已查看"))
                .setTextColor(R.id.course_report_label,getCourse().hasAnalysis() ? Color.parseColor("#fd9359") : (getCourse().getReportChecked() == 0 ? Color.parseColor("#fd9359") : Color.parseColor("#313131")))
                .setText(R.id.course_test_label,TextUtils.isEmpty(getCourse().getTestScore()) ? "未测试" : getCourse().getTestScore()+"")
                .setTextColor(R.id.course_test_label,TextUtils.isEmpty(getCourse().getTestScore()) ? Color.parseColor("#fd9359") : Color.parseColor("#313131"))
                .setVisible(R.id.class_chat_unread,conversation != null && conversation.getUnReadMsgCnt() > 0)
                .addOnClickListener(R.id.class_course_review, v -> {

                    ViewParent viewParent = helper.getItemView().getParent();

                    if (mDelegate.isExpand(getCourse())) {
                        mDelegate.onCollapse(getCourse(), position);
                    } else {

                        mDelegate.onCourseType(getCourse(),chapterHelper,position,1);

                        if (viewParent instanceof RecyclerView){
                            RecyclerView recyclerView = (RecyclerView) viewParent;
                            for (int i=0;i<recyclerView.getChildCount();i++){
                                View view = recyclerView.getChildAt(i);
                                View detailView = view.findViewById(R.id.detail);
                                if (view != helper.getItemView() && detailView != null && detailView.getVisibility() == View.VISIBLE){
                                    detailView.setVisibility(View.GONE);
                                    mDelegate.onCollapse(getCourse(), position);
                                }
                            }
                        }
                    }
                }).addOnClickListener(R.id.course_room, v -> {
                    mDelegate.onCourseClips(getCourse(), position);
                }).addOnClickListener(R.id.course_report, v -> {
                    if (!getCourse().hasAnalysis()){
                        mDelegate.onCourseType(getCourse(),chapterHelper,position,2);
                    }
                }).addOnClickListener(R.id.class_chat,v -> {
                    if (getCourse().getType() != 3) {
                        if (!TextUtils.isEmpty(getCourse().getIm())){
                            Conversation conversation1 = JMessageClient.getSingleConversation(getCourse().getIm(), "YOUR_JPUSH_APP_KEY");
                            if (conversation1 != null){
                                conversation1.resetUnreadCount();
                            }
                        }
                    }
                    mDelegate.onCourseChat(getCourse());
                }).addOnClickListener(R.id.course_test,v -> {
                    mDelegate.onCourseExam(getCourse());
                }).addOnClickListener(R.id.preview_class, v -> {
                    mDelegate.onClickChapterImages(getCourse(),chapterHelper.getImages());
                }).addOnClickListener(R.id.preview_paper, v -> {
                    mDelegate.onClickChapter(mCourse,chapterHelper,null, null,-1);
                });

        AvatarView avatarView = helper.findViewById(R.id.class_avatar);
        avatarView.setAvatar(getCourse().getIconUrl());
        configExpand(helper.findViewById(R.id.detail));
    }

    public Bitmap getAvatar(String encoded) {
        try {
            byte[] bytes = $.base64.decodeToBytes(encoded);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            return null;
        }
    }

    private void configExpand(View detail) {
        ChapterManager.ChapterHelper helper = ChapterManager.getInstance().getChapterHelper(getCourse().getId());
        if (!mDelegate.isExpand(getCourse()) || helper == null || helper.getSize() == 0) {
            detail.setVisibility(View.GONE);
            return;
        }

        detail.setVisibility(View.VISIBLE);
        configDetailData(detail, helper);
    }

    private void configDetailData(View detail,ChapterManager.ChapterHelper helper) {
        LinearLayoutCompat container = detail.findViewById(R.id.container);
        LayoutInflater inflater = LayoutInflater.from(container.getContext());

        for (int i = 0;i<container.getChildCount();i++){
            mViewCache.addLast(container.getChildAt(i));
        }
        container.removeAllViews();

        for (int i = 0;i<helper.getSize();i++){
            Chapter chapterItem = (Chapter) helper.getChapterAt(i);

            boolean question = chapterItem.isQuestion();
            boolean important = chapterItem.isImportant();
            String title = chapterItem.getName();

            View itemView = mViewCache.isEmpty() ? inflater.inflate(R.layout.item_chapter_title,container,false) : mViewCache.removeFirst();
            View topLine = itemView.findViewById(R.id.top_line);
            View bottomLine = itemView.findViewById(R.id.bottom_line);
            ImageView imageView = itemView.findViewById(R.id.flag);
            View bottom = itemView.findViewById(R.id.separator_line);
            View mediaImage = itemView.findViewById(R.id.media);

            topLine.setVisibility(i == 0 ? View.GONE : View.VISIBLE);
            bottomLine.setVisibility(i == helper.getSize() - 1 ? View.GONE : View.VISIBLE);
            bottom.setVisibility(bottomLine.getVisibility());
            $.error("=============","================getMedia======="+chapterItem.getMedia());
            mediaImage.setVisibility(TextUtils.isEmpty(chapterItem.getMedia()) ? View.GONE : View.VISIBLE);

            ((TextView)itemView.findViewById(R.id.title)).setText(title);
            if (important) {
                imageView.setVisibility(View.VISIBLE);
                if (question) {
                    imageView.setSelected(true);
                } else {
                    imageView.setSelected(false);
                }
            } else {
                imageView.setVisibility(View.GONE);
            }

            final int index = i;
            itemView.setOnClickListener(v -> {
                onChapterClick(helper,index);
            });
            container.addView(itemView);
        }
    }

    private void onChapterClick(ChapterManager.ChapterHelper helper,int position){
        if (mDelegate == null || helper == null)
            return;
        if (helper.getChapterAt(position) instanceof Chapter) {
            mDelegate.onClickChapter(mCourse,helper,(Chapter) helper.getChapterAt(position), null, position);
        } else {
            Chapter.Split split = (Chapter.Split) helper.getChapterAt(position);
            mDelegate.onClickChapter(mCourse,helper,split.chapter, split, position);
        }
    }

    public interface CourseItemOpenDelegate {

        boolean isExpand(Course course);

        void onExpand(Course course,int position);

        void onClickChapterImages(Course course,List<String> snapshots);

        void onClickChapter(Course mCourse, ChapterManager.ChapterHelper helper,Chapter target,Chapter.Split split, int position);

        void onCourseClips(Course mCourse,int position);

        void onCollapse(Course mCourse,int position);

        void onCourseChat(Course mCourse);

        void onCourseExam(Course mCourse);

        void onCourseType(Course mCourse, ChapterManager.ChapterHelper helper, int position,int type);
    }
}
