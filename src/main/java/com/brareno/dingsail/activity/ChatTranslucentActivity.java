/*
 * Floating chat screen on the activity_chat_float layout. It returns false for the base class's
 * content-click and system-animation hooks, and ignores course card taps. Like ChatActivity, it
 * sends a course passed in the intent only on first creation; the close view finishes it.
 */
package com.brareno.dingsail.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.OnClick;

import com.brareno.dingsail.R;
import com.brareno.dingsail.mvp.modal.Course;

public class ChatTranslucentActivity extends BaseChatActivity {

    public static Intent createIntent(Context context, String id, Course course) {
        Intent it = new Intent(context, ChatTranslucentActivity.class);
        it.putExtra("username", id);
        it.putExtra("course", course);
        return it;
    }

    public static void start(Context context, long gid) {
        Intent it = new Intent(context, ChatTranslucentActivity.class);
        it.putExtra("group", gid);
        context.startActivity(it);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_chat_float;
    }

    /**
     * Returning false switches off the base class's content-click behaviour for this screen.
     */
    @Override
    public boolean getClickContentEnable() {
        return false;
    }

    @Override
    protected boolean onSystemAnimation() {
        return false;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Course course = getIntent().getParcelableExtra("course");
        // The savedInstanceState check keeps a recreated activity from sending the course a second
        // time.
        if (course != null && savedInstanceState == null) {
            onSendCourse(course);
        }
    }
    
    /**
     * Bound to the close view as well as the system back key.
     */
    @OnClick(R.id.close) @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    /**
     * Course taps have no effect in the floating chat.
     */
    @Override
    public void onCourseClick(Course data, int type) {

    }

}
