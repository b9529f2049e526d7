/*
 * Lists the user's JMessage conversations. After a 100 ms delay it loads the friend list and the
 * group ID list, turns each entry into a single or group conversation, and shows them as
 * ConversationItem rows sorted by ConversationItem.compareReverse. Rows call back through
 * ConversationDelegate to open a chat, to pin a conversation through TopConversationPresenter, or
 * to delete its messages. The activity also tracks which single row is swiped open. Message,
 * retract and own-info events from JMessageClient re-sort and redraw the list, and a pin result
 * shows only after both the server reply and the info update arrive.
 */
package com.brareno.dingsail.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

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
import com.brareno.dingsail.manager.AnalysisManager;
import com.brareno.dingsail.mvp.modal.Course;
import com.brareno.dingsail.mvp.modal.PaperScore;
import com.brareno.dingsail.mvp.modal.StudentSearch;
import com.brareno.dingsail.mvp.modal.SystemMessage;
import com.brareno.dingsail.mvp.net.ApiError;
import com.brareno.dingsail.mvp.presenter.TopConversationPresenter;
import com.brareno.dingsail.mvp.view.TopConversationView;
import com.brareno.dingsail.patriarch.mvp.model.ScoreBean;
import com.brareno.dingsail.widget.ConversationItemView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MessageCenterActivity extends ButterKnifeActivity implements
        ConversationItem.ConversationDelegate, TopConversationView {
    /**
     * Holds a user name whose chat opens as soon as the screen loads; KEY_GROUP holds a group ID
     * instead, where 0 means none.
     */
    private static final String KEY_TARGET = "key-target";
    private static final String KEY_GROUP = "key-group";
    private final ArrayList<ConversationItem> mItems = new ArrayList<>();
    @BindView(R.id.recent_messages)
    RecyclerView mRecentMessages;
    private Adapter mAdapter;
    /**
     * Id of the single row that is currently swiped open, or null; rows read it back through
     * isOpen.
     */
    private String mOpenConversationId;
    private TopConversationPresenter mTopConversationPresenter;
    private int mCallbackCount = 2;
    /**
     * The last pin state the server reported, which picks the result text the indicator shows.
     */
    private boolean mIsTop;

    public static Intent createIntent(Context context) {
        return new Intent(context, MessageCenterActivity.class);
    }

    public static Intent createIntent(Context context, String target) {
        return new Intent(context, MessageCenterActivity.class)
                .putExtra(KEY_TARGET, target);
    }

    public static void start(Context context, long target) {
        context.startActivity(new Intent(context, MessageCenterActivity.class)
                .putExtra(KEY_GROUP, target));
    }

    /**
     * The NEW_TASK flag lets callers start this screen from a context that is not an Activity,
     * such as a service or a receiver.
     */
    public static void startWithTask(Context context, long target) {
        context.startActivity(new Intent(context, MessageCenterActivity.class)
                .putExtra(KEY_GROUP, target).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void start(Context context, String target) {
        context.startActivity(new Intent(context, MessageCenterActivity.class)
                .putExtra(KEY_TARGET, target));
    }

    public static void startWithTask(Context context, String target) {
        context.startActivity(new Intent(context, MessageCenterActivity.class)
                .putExtra(KEY_TARGET, target).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, MessageCenterActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showBar(BackBar.create(R.string.message_center, this::onBackPressed));

        mTopConversationPresenter = new TopConversationPresenter(this);

        // FLAG_SPLIT_TOUCH lets separate pointers go to different views in this window at the same
        // time.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SPLIT_TOUCH,
                WindowManager.LayoutParams.FLAG_SPLIT_TOUCH);

        // Routes SDK events to the onEvent methods below, and must be paired with
        // unRegisterEventReceiver in onDestroy.
        JMessageClient.registerEventReceiver(this);

        // The "admin" conversation's unread count is zeroed every time the screen is created.
        Conversation adminConversation = JMessageClient.getSingleConversation("admin");
        if (adminConversation != null) {
            adminConversation.setUnReadMessageCnt(0);
        }
        // Both loader callbacks below share this list. Each appends its conversations and then
        // rebuilds the rows from the whole list, so the first reply shows only its own kind and
        // the second shows friends and groups together.
        final ArrayList<Conversation> conversations = new ArrayList<>();

        ResultIndicator.show(this);
        mAdapter = new Adapter();
        mRecentMessages.setAdapter(mAdapter);
        // Close any swiped-open item as soon as the list starts scrolling
        mRecentMessages.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int mState = mRecentMessages.getScrollState();

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only the move out of idle counts, so a drag that then settles closes rows once
                // rather than on every state change. Every child is cast to ConversationItemView,
                // so each row in this list must be that view.
                if (mState == RecyclerView.SCROLL_STATE_IDLE && mState != newState) {
                    for (int i = 0; i < mRecentMessages.getChildCount(); i++) {
                        final ConversationItemView item = (ConversationItemView) mRecentMessages.getChildAt(i);
                        if (item.isOpen()) {
                            item.close();
                        }
                    }
                }
                mState = newState;
            }
        });
        postDelayed(() -> {
            ContactManager.getFriendList(new GetUserInfoListCallback() {
                @Override
                public void gotResult(int i, String s, List<UserInfo> list) {
                    // A nonzero result code or a null list drops this reply, and its conversations
                    // never join the list.
                    if (i != 0 || list == null) return;
                    for (UserInfo u : list) {
                        // An existing conversation is reused; a new one is created only when the
                        // lookup returns null.
                        Conversation item = JMessageClient.getSingleConversation(u.getUserName(),
                                "YOUR_JMESSAGE_APP_KEY");
                        if (item == null) {
                            item = Conversation.createSingleConversation(u.getUserName(),
                                    "YOUR_JMESSAGE_APP_KEY");
                        }
                        if (item != null) {
                            conversations.add(item);
                        }
                    }
                    onConversationCallback(conversations);
                }
            });
            JMessageClient.getGroupIDList(new GetGroupIDListCallback() {
                @Override
                public void gotResult(int i, String s, List<Long> list) {
                    if (i != 0 || list == null) return;
                    for (Long l : list) {
                        Conversation item = JMessageClient.getGroupConversation(l);
                        if (item == null) {
                            item = Conversation.createGroupConversation(l);
                        }
                        if (item != null) {
                            conversations.add(item);
                        }
                    }
                    onConversationCallback(conversations);
                }
            });
            // Extras are read only after both loaders have started. A user name takes precedence
            // over a group, and a group of 0 (the default) opens no chat.
            final String target = getIntent().getStringExtra(KEY_TARGET);
            final long group = getIntent().getLongExtra(KEY_GROUP, 0);
            if (target != null) {
                ChatActivity.start(this, target);
            } else if (group != 0) {
                ChatActivity.start(this, group);
            }
            // The indicator is hidden as soon as the requests are issued, not when their replies
            // arrive.
            ResultIndicator.hide(this);
        }, 100);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_message_center;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JMessageClient.unRegisterEventReceiver(this);
    }

    /**
     * Replaces every row, so calling this again with the grown list leaves no duplicates from the
     * previous call.
     */
    final void onConversationCallback(ArrayList<Conversation> conversations) {
        mItems.clear();
        for (Conversation conversation : conversations) {
            mItems.add(new ConversationItem(conversation));
        }
        notifyDataSetChanged();
    }

    /**
     * Each event posts the refresh instead of running it inside the SDK callback.
     */
    public void onEvent(MessageEvent event) {
        post(this::notifyDataSetChanged);
    }

    public void onEvent(MessageRetractEvent event) {
        post(this::notifyDataSetChanged);
    }

    /**
     * This event counts as the second half of a pending pin. Outside a pin the counter just climbs
     * past two and no result is shown.
     */
    public void onEvent(MyInfoUpdatedEvent event) {
        post(this::onSetTopCallback);
        post(this::notifyDataSetChanged);
    }

    // The result is shown once both the server response and the info update have arrived
    private void onSetTopCallback() {
        // Reset in onAddTopConversation. The server response and the MyInfoUpdatedEvent each add
        // one, in either order, and the result shows on the second, once per pin; it starts at
        // two, meaning no pin is pending.
        if (++mCallbackCount == 2) {
            ResultIndicator.hide(this, true, mIsTop ? "置顶成功" : "取消置顶");
        }
        notifyDataSetChanged();
    }

    @Override
    public void onClickConversation(Conversation conversation) {
        // Single conversations open by the other user's name and group conversations open by group
        // ID.
        if (conversation.getType() == ConversationType.single) {
            ChatActivity.start(this, ((UserInfo) conversation.getTargetInfo()).getUserName());
        } else {
            ChatActivity.start(this, ((GroupInfo) conversation.getTargetInfo()).getGroupID());
        }
    }

    @Override
    public void onAddTopConversation(Conversation conversation) {
        ResultIndicator.show(this);
        // Zeroing the counter marks a pin as pending; the reply and the info event must each add
        // one before the result shows.
        mCallbackCount = 0;
        // For a group with ID 42 the target sent is "42"; for a single chat it is the other user's
        // name.
        mTopConversationPresenter.top(JMessageClient.getMyInfo().getUserName(),
                conversation.getType() == ConversationType.single ?
                        ((UserInfo) conversation.getTargetInfo()).getUserName() :
                        String.valueOf(((GroupInfo) conversation.getTargetInfo()).getGroupID()));
    }

    @Override
    public void onDeleteTopConversation(Conversation conversation) {
        // Clears every message of the conversation only when the confirm button is pressed; any
        // other result leaves the conversation untouched.
        CommonIndicator.open(getSupportFragmentManager(), getString(R.string.confirm_delete_message), R.string.cancel, R.string.confirm, result -> {
            switch (result) {
                case R.string.confirm:
                    if (conversation.deleteAllMessage()) {
                        ResultIndicator.showSuccess(this, getString(R.string.delete_success));
                    } else {
                        ResultIndicator.showWarning(this, getString(R.string.delete_fail));
                    }
                    // Redraws without re-sorting, so the rows keep their current order.
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        });
    }

    @Override
    public boolean isOpen(Conversation conversation) {
        // When nothing is open this returns false, because equals with a null argument is false.
        return conversation.getId().equals(mOpenConversationId);
    }

    @Override
    public void onOpenChange(boolean isOpen, Conversation conversation) {
        // Only one row is tracked: opening another row replaces the id, and a close clears it only
        // when the close comes from the tracked row.
        if (!isOpen && conversation.getId().equals(mOpenConversationId)) {
            mOpenConversationId = null;
        } else if (isOpen && !conversation.getId().equals(mOpenConversationId)) {
            mOpenConversationId = conversation.getId();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Push notifications stop while this screen is visible and resume in onPause.
        JPushInterface.stopPush(this);
        notifyDataSetChanged();

        AnalysisManager.getInstance().begin(AnalysisManager.Page.MESSAGE_CENTER);
    }

    private void notifyDataSetChanged() {
        // Sorts mItems in place, so adapter positions follow the new order.
        Collections.sort(mItems, ConversationItem::compareReverse);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void responseTopConversation(boolean isTop) {
        // Stores the server's answer before counting, so the text chosen in onSetTopCallback
        // matches this reply.
        mIsTop = isTop;
        onSetTopCallback();
    }

    @Override
    public void responseTopConversationFailure(Throwable throwable) {
        // An ApiError carries a server message to show; any other failure shows the generic
        // server-error text.
        if (throwable instanceof ApiError) {
            ResultIndicator.hide(this, false, throwable.getMessage());
        } else {
            ResultIndicator.hide(this, false, getSupportString(R.string.server_error));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.resumePush(this);

        AnalysisManager.getInstance().end(AnalysisManager.Page.MESSAGE_CENTER);
    }

    /**
     * The remaining TopConversationView callbacks have no role on this screen and are left empty.
     */
    @Override
    public void responseCourseInfo(Course course) {
    }

    @Override
    public void responsePaperScore(ArrayList<PaperScore> paperScoreList) {

    }

    @Override
    public void responseSearch(ArrayList<StudentSearch> studentSearches) {

    }

    @Override
    public void responseSystemMessage(ArrayList<SystemMessage> arrayList) {

    }

    @Override
    public void sysMessageRead(boolean isSuccess, int maxId) {

    }

    @Override
    public void sysMessageClear(boolean isSuccess) {

    }

    @Override
    public void sysMessageDel(boolean isSuccess, int pos) {

    }

    @Override
    public void testRecord(ScoreBean scoreBean) {

    }

    /**
     * Reads straight from mItems, so positions follow the order left by the last sort.
     */
    private class Adapter extends BaseRecyclerAdapter {
        @Override
        public int getItemCount() {
            return mItems.size();
        }

        @Override
        public BaseItem getItem(int position) {
            return mItems.get(position);
        }
    }
}
