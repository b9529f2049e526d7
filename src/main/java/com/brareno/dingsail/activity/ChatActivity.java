/*
 * Chat screen for a one-to-one or group JPush IM conversation, using the conversation, message
 * list and adapter it inherits from BaseChatActivity. The static starters put a "group" id or a
 * "username", and optionally a Course, into the intent. On first creation, a course passed this
 * way is sent into the chat once. Tapping a course card asks CourseInfoPresenter for its chapter
 * info and opens one of two video screens, chosen by course type. Push notifications are stopped
 * while the screen is in front.
 */
package com.brareno.dingsail.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.UserInfo;

import com.brareno.dingsail.App;
import com.brareno.dingsail.R;
import com.brareno.dingsail.dialog.CommonIndicator;
import com.brareno.dingsail.dialog.ResultIndicator;
import com.brareno.dingsail.dialog.TipsIndicator;
import com.brareno.dingsail.mvp.modal.ChapterBase;
import com.brareno.dingsail.mvp.modal.Course;
import com.brareno.dingsail.mvp.modal.ExamResult;
import com.brareno.dingsail.mvp.net.ApiError;
import com.brareno.dingsail.mvp.presenter.CourseInfoPresenter;
import com.brareno.dingsail.mvp.view.CourseInfoView;
import com.brareno.media.video.Chapter;
import com.brareno.media.video.VideoModel;
import com.brareno.util.$;

import java.util.ArrayList;

public class ChatActivity extends BaseChatActivity implements CourseInfoView {

    /**
     * Opens a group chat by group id under the "group" extra.
     */
    public static void start(Context context, long gid) {
        Intent it = new Intent(context, ChatActivity.class);
        it.putExtra("group", gid);
        context.startActivity(it);
    }
    
    /**
     * Opens a one-to-one chat with the user whose id is put under "username".
     */
    public static void start(Context context, String id) {
        Intent it = new Intent(context, ChatActivity.class);
        it.putExtra("username", id);
        context.startActivity(it);
    }
    
    public static void start(Context context, String id, Course course) {
        Intent it = new Intent(context, ChatActivity.class);
        it.putExtra("course", course);
        it.putExtra("username", id);
        context.startActivity(it);
    }
    
    /**
     * Same extras as the three-argument start, but returns the intent so the caller can launch it
     * itself.
     */
    public static Intent createIntent(Context context, String id, Course course) {
        Intent it = new Intent(context, ChatActivity.class);
        it.putExtra("course", course);
        it.putExtra("username", id);
        return it;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_chat;
    }

    @BindView(R.id.name) TextView mNameView;

    private CourseInfoPresenter mPresenter;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A single chat takes the name from the user's "name" extra, and any other type takes the
        // group name. The casts assume the target info matches the conversation type.
        String name = mConversation.getType() == ConversationType.single
                            ? ((UserInfo) mConversation.getTargetInfo()).getExtra("name")
                            : ((GroupInfo) mConversation.getTargetInfo()).getGroupName();
        
        mNameView.setText($.nonNullString(name));

        mPresenter = new CourseInfoPresenter<>(this);

        Course course = getIntent().getParcelableExtra("course");
        // savedInstanceState is null only on first creation, so a recreated activity, for example
        // after rotation, does not send the course again.
        if (course != null && savedInstanceState == null) {
            onSendCourse(course);
        }
    }

    /**
     * Also bound to the on-screen back view; finish is called before the default back handling.
     */
    @OnClick(R.id.back) @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }
    
    @OnClick(R.id.clear)
    public void onClearMessage() {
        CommonIndicator.open(getSupportFragmentManager(), getString(R.string.confirm_delete_message),
                R.string.confirm, R.string.cancel,
                which -> {
                    // Only the confirm button deletes; the rows go with the messages. The adapter is
                    // refreshed whether or not the delete succeeded.
                    if (which == R.string.confirm) {
                        if (mConversation.deleteAllMessage()) {
                            mMessageItems.clear();
                            ResultIndicator.showSuccess(this, getString(R.string.delete_success));
                        } else {
                            ResultIndicator.showWarning(this, getString(R.string.delete_fail));
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    protected void onResume() {
        // Push is resumed again in onPause, so notifications stop only while this chat is visible.
        JPushInterface.stopPush(this);

        super.onResume();
    }

    @Override
    protected void onPause() {
        JPushInterface.resumePush(this);

        super.onPause();
    }

    @Override
    public void onCourseClick(Course data, int type) {
        // The progress indicator shown here is hidden by responseCourseInfo or by the failure
        // callback. Position and index are passed as 0.
        ResultIndicator.show(this);

        mPresenter.getInfo(data, 0, 0);
    }

    @Override
    public void responseCourseInfo(ChapterBase chapterBase, Course course,
                                   int position, int index) {
        ResultIndicator.hide(this);

        // A deleted course shows a tip dialog instead of opening a player.
        if (course.isDel()){
            TipsIndicator.open(getSupportFragmentManager());
            return;
        }

        // Type 0 opens VideoActivity and any other type opens OtherVideoActivity. Both get the
        // chapters parsed from the details string and the position passed back by the presenter.
        if (course.getType() == 0){
            VideoActivity.start(this, course, Chapter.fromString(chapterBase.getDetails()), null, null, position);
        } else {
            OtherVideoActivity.start(this, course, Chapter.fromString(chapterBase.getDetails()), null, null, position);
        }
    }

    @Override
    public void responseCourseInfoFailure(Throwable e) {
        // Errors that are not ApiError get a generic server error message.
        if (!(e instanceof ApiError)) {
            ResultIndicator.hide(this, false, getString(R.string.server_error));
            return;
        }
        
        // When checkLoginExpired returns true, the method returns here and does not hide the
        // indicator.
        if (App.shared().checkLoginExpired(e)) return;

        ResultIndicator.hide(this, false, e.getMessage());
    }

    @Override
    public void responseClips(ArrayList<VideoModel> videos, String imageUrl, Course course, int type) {

    }

    @Override
    public void responseExam(ExamResult result) { }
}
