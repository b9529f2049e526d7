/*
 * Shows a message center with two lists: recent chats built from the JMessage friend list and
 * group ID list, and system messages fetched by a TopConversationPresenter on every resume. The
 * static start helpers open either this screen or MessageCenterActivity, passing a target string,
 * a type and a group id as extras. About 100 ms after onCreate these extras are read to request a
 * score page (type 1) or a course report (type 2), or to open a chat. Between onCreate and
 * onDestroy the activity receives JMessage events and re-sorts the recent items on each one.
 * Pinning a conversation closes its progress indicator only after two signals, the presenter reply
 * and a MyInfoUpdatedEvent, counted in mCallbackCount.
 */
package com.brareno.dingsail.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.ContactManager;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetGroupIDListCallback;
import cn.jpush.im.android.api.callback.GetUserInfoListCallback;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.event.MessageRetractEvent;
import cn.jpush.im.android.api.event.MyInfoUpdatedEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.UserInfo;

import com.brareno.app.BaseItem;
import com.brareno.app.BaseRecyclerAdapter;
import com.brareno.app.butterknife.ButterKnifeActivity;
import com.brareno.dingsail.R;
import com.brareno.dingsail.bar.BackBar;
import com.brareno.dingsail.dialog.CommonIndicator;
import com.brareno.dingsail.dialog.ResultIndicator;
import com.brareno.dingsail.item.ConversationItem;
import com.brareno.dingsail.item.SystemMessageItem;
import com.brareno.dingsail.manager.AnalysisManager;
import com.brareno.dingsail.mvp.modal.Course;
import com.brareno.dingsail.mvp.modal.PaperScore;
import com.brareno.dingsail.mvp.modal.ProcessData;
import com.brareno.dingsail.mvp.modal.StudentSearch;
import com.brareno.dingsail.mvp.modal.SystemMessage;
import com.brareno.dingsail.mvp.net.ApiError;
import com.brareno.dingsail.mvp.presenter.TopConversationPresenter;
import com.brareno.dingsail.mvp.view.TopConversationView;
import com.brareno.dingsail.patriarch.mvp.model.ScoreBean;
import com.brareno.dingsail.widget.ConversationItemView;
import com.brareno.media.video.Chapter;
import com.brareno.util.$;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MessageActivity extends ButterKnifeActivity implements ConversationItem.ConversationDelegate, TopConversationView {

    /**
     * Extra keys: KEY_GROUP carries a long group id, KEY_TARGET a user name or report token
     * string, KEY_TYPE an int that selects a popup in onCreate.
     */
    private static final String KEY_GROUP = "key-group";
    private static final String KEY_TARGET = "key-target";
    private static final String KEY_TYPE = "key-type";

    @BindView(R.id.recent_messages) RecyclerView mRecentMessages; // 最近消息RecycleView
    @BindView(R.id.system_messages) RecyclerView mSystemMessages; // 系统消息RecycleView

    @BindView(R.id.recent_messages_tips) AppCompatTextView mRecentTips; // 暂无消息提示
    @BindView(R.id.system_messages_tips) AppCompatTextView mSystemTips; // 暂无消息提示

    /**
     * Completion signals received since the last top request. The indicator closes at two: one
     * from the presenter reply, one from MyInfoUpdatedEvent. It starts at two, meaning no request
     * is pending.
     */
    private int mCallbackCount = 2;
    /**
     * Result of the last presenter top reply; it picks which text the indicator shows when
     * mCallbackCount reaches two.
     */
    private boolean mIsTop;
    private TopConversationPresenter mTopConversationPresenter;

    /**
     * At most one id is held; onOpenChange replaces or clears it, and isOpen answers from it.
     */
    private String mOpenConversationId; // 当前展开的会话Id
    private ArrayList<ConversationItem> mItems = new ArrayList<>(); // 最近消息列表
    private ArrayList<BaseItem> mSystemItems = new ArrayList<>(); // 系统消息列表

    // 最近消息列表适配器
    private BaseRecyclerAdapter mAdapter = new BaseRecyclerAdapter() {
        @Override
        public int getItemCount() {
            return mItems.size();
        }

        @Override
        public BaseItem getItem(int index) {
            return mItems.get(index);
        }
    };

    // 系统消息列表适配器
    private BaseRecyclerAdapter mSystemAdapter = new BaseRecyclerAdapter() {
        @Override
        public int getItemCount() {
            return mSystemItems.size();
        }

        @Override
        public BaseItem getItem(int index) {
            return mSystemItems.get(index);
        }
    };


    // 启动消息列表页
    public static void start(Context context) {
        // Passes a null target and type 0, so onCreate opens neither a chat nor a popup and only
        // loads the lists.
        start(context, null, 0);
    }

    // 启动消息列表页
    public static void start(Context context, String token, int type) {
        context.startActivity(new Intent(context, MessageActivity.class)
                .putExtra(KEY_TARGET, token)
                .putExtra(KEY_TYPE, type)
        );
    }

    // 启动消息中心页（群组Id）
    public static void start(Context context, int type, long id) {
        // Opens MessageCenterActivity, not this class; the group id goes under KEY_GROUP as a
        // long.
        context.startActivity(new Intent(context, MessageCenterActivity.class)
                .putExtra(KEY_TYPE, type)
                .putExtra(KEY_GROUP, id)
        );
    }

    // 启动消息中心页（群组Id）
    public static void startWithTask(Context context, int type, long id) {
        // FLAG_ACTIVITY_NEW_TASK is needed when the context is not an Activity.
        context.startActivity(new Intent(context, MessageCenterActivity.class)
                .putExtra(KEY_TYPE, type)
                .putExtra(KEY_GROUP, id)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        );
    }

    // 启动消息中心页（消息Token）
    public static void start(Context context, int type, String Token) {
        context.startActivity(new Intent(context, MessageCenterActivity.class)
                .putExtra(KEY_TYPE, type)
                .putExtra(KEY_TARGET, Token)
        );
    }

    // 启动消息中心页（消息Token）
    public static void startWithTask(Context context, int type, String token) {
        context.startActivity(new Intent(context, MessageCenterActivity.class)
                .putExtra(KEY_TYPE, type)
                .putExtra(KEY_TARGET, token)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        );
    }

    // 启动消息列表页
    public static void start(Context context, String token, int type, int flag) {
        // setFlags replaces any flags on the intent with the caller's value rather than adding to
        // them.
        context.startActivity(new Intent(context, MessageActivity.class)
                .putExtra(KEY_TARGET, token)
                .putExtra(KEY_TYPE, type)
                .setFlags(flag)
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showBar(BackBar.create(R.string.message_center, this::onBackPressed));

        // 消息Presenter
        mTopConversationPresenter = new TopConversationPresenter(this);
        String targetId = getIntent().getStringExtra(KEY_TARGET);

        // Defaults to 0 when absent; 1 and 2 start a score or report request inside the delayed
        // block below.
        int type = getIntent().getIntExtra(KEY_TYPE, 0);
        // 允许触摸事件拆分到多个窗口
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SPLIT_TOUCH,
                WindowManager.LayoutParams.FLAG_SPLIT_TOUCH);

        // The indicator stays up until the delayed block hides it or, for types 1 and 2, until a
        // presenter response hides it.
        ResultIndicator.show(this);
        // Registers this object so the onEvent overloads receive JMessage events; onDestroy
        // unregisters it.
        JMessageClient.registerEventReceiver(this);

        // Both SDK callbacks share this list: each appends its conversations and then rebuilds
        // mItems from the whole list, so the screen first shows whichever source answers first,
        // then both.
        final ArrayList<Conversation> conversations = new ArrayList<>();

        mRecentMessages.setAdapter(mAdapter); // 设置适配器
        mRecentMessages.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Starts from the current state so the first transition is judged correctly.
            private int mState = mRecentMessages.getScrollState();

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 最近消息列表折叠效果
                if (mState == RecyclerView.SCROLL_STATE_IDLE && mState != newState) {
                    // Runs only when the list leaves IDLE, at the start of a drag or fling; later
                    // changes such as SETTLING to IDLE leave the rows alone.
                    for (int i = 0; i < mRecentMessages.getChildCount(); i++) {
                        // Every visible child must be a ConversationItemView, or this cast throws
                        // ClassCastException.
                        ConversationItemView view = (ConversationItemView) mRecentMessages.getChildAt(i);
                        if (view.isOpen())
                            view.close();
                    }
                }
                // Remembered so the next call can tell whether the list was idle before.
                mState = newState;
            }
        });
        mSystemMessages.setAdapter(mSystemAdapter); // 设置适配器

        // Everything inside runs 100 ms after onCreate, with the indicator already showing.
        postDelayed(() -> {
            // 获取最近消息列表
            ContactManager.getFriendList(new GetUserInfoListCallback() {
                @Override
                public void gotResult(int i, String s, List<UserInfo> list) {
                    // A non-zero code or null list returns without rebuilding mItems, so the list
                    // keeps whatever the other callback built.
                    if (i != 0 || list == null) return;
                    for (UserInfo userInfo : list) {
                        // Reuses the stored single conversation for each friend, creating one when
                        // none exists, so every friend gets a row even without past messages.
                        Conversation conversation = JMessageClient.getSingleConversation(userInfo.getUserName(), "YOUR_JPUSH_APP_KEY");
                        if (conversation == null) {
                            conversation = Conversation.createSingleConversation(userInfo.getUserName(), "YOUR_JPUSH_APP_KEY");
                        }
                        if (conversation != null)
                            conversations.add(conversation);
                    }
                    onConversationCallback(conversations);
                }
            });

            // 获取群聊消息列表
            JMessageClient.getGroupIDList(new GetGroupIDListCallback() {
                @Override
                public void gotResult(int i, String s, List<Long> list) {
                    // Same failure rule as the friend callback; each group id is likewise reused
                    // or created as a conversation.
                    if (i != 0 || list == null) return;
                    for (Long aLong : list) {
                        Conversation conversation = JMessageClient.getGroupConversation(aLong);
                        if (conversation == null) {
                            conversation = Conversation.createGroupConversation(aLong);
                        }
                        if (conversation != null)
                            conversations.add(conversation);
                    }
                    onConversationCallback(conversations);
                }
            });

            // Defaults to 0 when no group id was passed, which skips the group chat branch.
            long messageId = getIntent().getLongExtra(KEY_GROUP, 0);

            // Branches are checked in order and only one runs: type 1, type 2, group id, then
            // target name; e.g. type 0 with group id 5 and a target name opens only the group
            // chat.
            if (type == 1) {
                // 弹窗学生测试
                onPageScore();
            } else if(type == 2) {
                // 弹窗课程报告
                onShowReport(targetId);

            } else if (messageId != 0) {
                ChatActivity.start(this, messageId);

            } else if (!TextUtils.isEmpty(targetId)) {
                ChatActivity.start(this, targetId);

            }

            // Types 1 and 2 keep the indicator up; responsePaperScore or responseCourseInfo hides
            // it when the data arrives.
            if (type != 1 && type != 2)
                ResultIndicator.hide(this);
        }, 100);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so no events reach the activity after it is
        // destroyed.
        JMessageClient.unRegisterEventReceiver(this);
    }

    // 最近消息回调，整理消息列表
    final void onConversationCallback(ArrayList<Conversation> conversations) {
        // Rebuilds from scratch, so calling it twice with the same growing list adds no
        // duplicates.
        mItems.clear();
        for (Conversation conversation : conversations) {
            mItems.add(new ConversationItem(conversation));
        }

        // mRecentTips is null once the bindings are cleared; a late callback then fills mItems but
        // touches no views.
        if (mRecentTips == null)
            return;

        if (mItems.size() > 0) {
            mRecentTips.setVisibility(View.GONE);
            mRecentMessages.setVisibility(View.VISIBLE);
        } else {
            mRecentTips.setVisibility(View.VISIBLE);
            mRecentMessages.setVisibility(View.GONE);
        }

        // Sorts before notifying so new rows appear in order.
        notifyDataSetChanged();
    }

    // 监听事件，通知最近消息适配器更新
    public void onEvent(MessageEvent event) {
        // Only re-sorts and redraws the existing items; a message for a conversation not in mItems
        // adds no row.
        post(this::notifyDataSetChanged);
    }

    // 监听事件，当对方撤回消息时对应的事件
    public void onEvent(MessageRetractEvent event) {
        post(this::notifyDataSetChanged);
    }

    // 监听事件，更新个人信息时调用，更新最近消息
    public void onEvent(MyInfoUpdatedEvent event) {
        // Counts as the second completion signal of a top request; outside a request it only
        // raises mCallbackCount above two, which never closes the indicator.
        post(this::onSetTopCallback);
        post(this::notifyDataSetChanged);
    }

    // 置顶操作回调，两次回调后结束提示并更新最近消息列表
    private void onSetTopCallback() {
        // Example: a top request sets the count to 0, the presenter reply makes it 1 and the info
        // event 2, which closes the indicator; a later event makes it 3 and changes nothing.
        mCallbackCount++;
        // Uses == so the indicator closes only once per request.
        if (mCallbackCount == 2)
            ResultIndicator.hide(this, true, mIsTop ? "置顶成功" : "取消置顶");
        notifyDataSetChanged();
    }

    // 消息项点击监听
    @Override
    public void onClickConversation(Conversation conversation) {
        // Single chats open by user name and groups by group id; the cast of getTargetInfo follows
        // the conversation type.
        if (conversation.getType() == ConversationType.single) {
            // 启动聊天页面
            ChatActivity.start(this, ((UserInfo) conversation.getTargetInfo()).getUserName());
        } else {
            ChatActivity.start(this, ((GroupInfo) conversation.getTargetInfo()).getGroupID());
        }
    }

    @Override
    public void onAddTopConversation(Conversation conversation) {
        // The count restarts at 0; the indicator hides after two onSetTopCallback calls, or at
        // once on failure.
        ResultIndicator.show(this);
        mCallbackCount = 0;
        // The second argument is the friend's user name for a single chat, or the group id as a
        // decimal string for a group, e.g. group 123 becomes "123".
        mTopConversationPresenter.top(JMessageClient.getMyInfo().getUserName(),
                conversation.getType() == ConversationType.single ?
                        ((UserInfo) conversation.getTargetInfo()).getUserName() :
                        String.valueOf(((GroupInfo) conversation.getTargetInfo()).getGroupID())
        );
    }

    @Override
    public void onDeleteTopConversation(Conversation conversation) {
        // 删除消息
        CommonIndicator.open(getSupportFragmentManager(), getString(R.string.confirm_delete_message),
                R.string.confirm, R.string.cancel, (summit) -> {
                    // Only the confirm button deletes; any other result closes the dialog with no
                    // change.
                    if (summit == R.string.confirm) {
                        // Only messages are cleared; the conversation stays in mItems, so its row
                        // is redrawn below.
                        if (conversation.deleteAllMessage()) {
                            ResultIndicator.showSuccess(this, getString(R.string.delete_success));
                        } else {
                            ResultIndicator.showWarning(this, getString(R.string.delete_fail));
                        }
                        // Redraws without sorting, unlike the activity's own notifyDataSetChanged.
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Compares the conversation id with equals, so a null mOpenConversationId gives false for
     * every row.
     */
    @Override
    public boolean isOpen(Conversation conversation) {
        // 是否为当前展开的会话
        return conversation.getId().equals(mOpenConversationId);
    }

    // 最近消息折叠操作
    @Override
    public void onOpenChange(boolean open, Conversation conversation) {
        // Closing a row other than the tracked one keeps the tracked id; opening a row makes it
        // the only tracked one, e.g. opening B while A is open replaces A's id with B's.
        if (!open && conversation.getId().equals(mOpenConversationId))
            mOpenConversationId = null;
        else if (open && !conversation.getId().equals(mOpenConversationId))
            mOpenConversationId = conversation.getId();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-sorts the recent items and reloads system messages on each resume;
        // responseSystemMessage then replaces the system list.
        notifyDataSetChanged();
        // Push stays stopped while this screen is in front; onPause resumes it.
        JPushInterface.stopPush(this);
        mTopConversationPresenter.systemMessage();

        AnalysisManager.getInstance().begin(AnalysisManager.Page.MESSAGE_CENTER);
    }

    // 最近消息排序并更新适配器
    private void notifyDataSetChanged() {
        // The adapter reads mItems directly, so the sort must happen before the notify.
        Collections.sort(mItems, ConversationItem::compareReverse);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void testRecord(ScoreBean scoreBean) {

    }

    // 置顶消息回调
    @Override
    public void responseTopConversation(boolean isTop) {
        // Stored before the callback so the closing text reflects this reply.
        mIsTop = isTop;
        onSetTopCallback();
    }

    @Override
    public void responseTopConversationFailure(Throwable throwable) {
        // An ApiError's own message is shown as it is; any other failure shows a generic server
        // error string. Either way the indicator closes at once.
        if (throwable instanceof ApiError) {
            ResultIndicator.hide(this, false, throwable.getMessage());
        } else {
            ResultIndicator.hide(this, false, getSupportString(R.string.server_error));
        }
    }

    // 系统消息列表回调
    @Override
    public void responseSystemMessage(ArrayList<SystemMessage> messages) {

        // Clears first, so a null list leaves the list empty and shows the empty tip.
        mSystemItems.clear();

        if (messages != null) {
            for (SystemMessage message : messages) {
                mSystemItems.add(SystemMessageItem.createItem(message));
            }
        }

        mSystemAdapter.notifyDataSetChanged();

        if (mSystemItems.size() > 0) {
            mSystemTips.setVisibility(View.GONE);
            mSystemMessages.setVisibility(View.VISIBLE);
        } else {
            mSystemTips.setVisibility(View.VISIBLE);
            mSystemMessages.setVisibility(View.GONE);
        }
    }

    @Override
    public void sysMessageRead(boolean isSuccess, int position) {

    }

    @Override
    public void sysMessageDel(boolean isSuccess, int position) {

    }

    @Override
    public void sysMessageClear(boolean isSuccess) {

    }

    // 学生试卷消息回调 PaperScore
    @Override
    public void responsePaperScore(ArrayList<PaperScore> scores) {
        // Hides the indicator shown by onPageScore before opening the score page.
        ResultIndicator.hide(this);
        startActivity(PageScoreActivity.createIntent(this, scores));
    }

    // 课程报告消息回调
    @Override
    public void responseCourseInfo(Course course) {
        ResultIndicator.hide(this);

        // attendClassDetail is read as a JSON array of chapters; a null result or an empty array
        // opens nothing, with the indicator already hidden.
        ArrayList<Chapter> courseList = new Gson().fromJson(course.getAttendClassDetail(), new TypeToken<ArrayList<Chapter>>() {
        }.getType());
        if (courseList != null && !courseList.isEmpty()) {
            ArrayList<ProcessData> dataList = new ArrayList<>();
            // Builds a timeline: a start entry before the first chapter, one entry per chapter at
            // its first video's time, and an end entry after the last. Two chapters give start,
            // chapter 1, chapter 2, end. A begin or end of 0 falls back to the first video of the
            // first or last chapter. Every chapter needs at least one video, because get(0) is
            // read for each.
            for (int i = 0; i < courseList.size(); i ++) {
                Chapter chapter = courseList.get(i);
                if (i == 0) {
                    if (course.getBegin() != 0) {
                        dataList.add(new ProcessData($.stampToHHMM(course.getBegin()),"开始上课"));
                    } else {
                        dataList.add(new ProcessData($.stampToHHMM(chapter.getVideos().get(0).getAt()),"开始上课"));
                    }
                }
                dataList.add(new ProcessData($.stampToHHMM(chapter.getVideos().get(0).getAt()),chapter.getName()));
                if (i == courseList.size() - 1) {
                    if (course.getEnd() != 0) {
                        dataList.add(new ProcessData($.stampToHHMM(course.getEnd()),"课程结束"));
                    } else {
                        dataList.add(new ProcessData($.stampToHHMM(chapter.getVideos().get(0).getEnd()),"课程结束"));
                    }
                }
            }

            if (!TextUtils.isEmpty(course.getTestTime())) {
                // Keeps characters 5 to 15 and turns dashes into slashes, so a yyyy-MM-dd HH:mm:ss
                // text becomes MM/dd HH:mm; a text shorter than 16 characters throws.
                dataList.add(new ProcessData(course.getTestTime().substring(5, 16).replace("-", "/"), "出门考"));
            }
            startActivity(CourseReportActivity.createIntent(this, course.getStudentName() + "同学" + "\t\t\t" + "《" + course.getName() + "》", course, dataList));
        }
    }

    @Override
    public void responseSearch(ArrayList<StudentSearch> studentSearches) {
        // Hides the indicator shown by onShowTips before opening the question page.
        ResultIndicator.hide(this);
        PageQuestionActivity.start(this, studentSearches);
    }

    // 查看学生试卷
    public void onPageScore() {
        // Shows the indicator before the request; responsePaperScore hides it.
        ResultIndicator.show(this);
        mTopConversationPresenter.studentTest();
    }

    // 查看课程报告
    public void onShowReport(String token) {
        // The token is the KEY_TARGET extra; responseCourseInfo hides the indicator.
        ResultIndicator.show(this);
        mTopConversationPresenter.attendClass(token);
    }

    // 初始化查题界面
    public void onShowTips() {
        // responseSearch hides the indicator and opens PageQuestionActivity.
        ResultIndicator.show(this);
        mTopConversationPresenter.studentSearch();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Undoes the stopPush from onResume so push works while this screen is not in front.
        JPushInterface.resumePush(this);
        AnalysisManager.getInstance().end(AnalysisManager.Page.MESSAGE_CENTER);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_message;
    }
}
