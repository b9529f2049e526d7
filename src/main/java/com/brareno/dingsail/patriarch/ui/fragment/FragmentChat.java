/*
 * Builds the conversation list from two asynchronous IM queries, the friend list and the group id
 * list, and joins their answers under a generation number. It then keeps the rows sorted as
 * messages, retractions and account updates arrive. A pin request goes to the server through the
 * presenter. It ends only when both the server's answer and the account update have been counted
 * in mCallbackCount, which each new request resets. Row actions come back through the delegate
 * interface, and the presenter's answers through the view interface.
 */
package com.brareno.dingsail.patriarch.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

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
import com.brareno.dingsail.R;
import com.brareno.dingsail.fragment.Fragment;
import com.brareno.dingsail.mvp.modal.Course;
import com.brareno.dingsail.mvp.modal.PaperScore;
import com.brareno.dingsail.mvp.modal.StudentSearch;
import com.brareno.dingsail.mvp.modal.SystemMessage;
import com.brareno.dingsail.mvp.net.ApiError;
import com.brareno.dingsail.mvp.presenter.TopConversationPresenter;
import com.brareno.dingsail.mvp.view.TopConversationView;
import com.brareno.dingsail.patriarch.dialog.CommonIndicator;
import com.brareno.dingsail.patriarch.dialog.ResultIndicator;
import com.brareno.dingsail.patriarch.mvp.model.ScoreBean;
import com.brareno.dingsail.patriarch.ui.activity.chat.ChatActivity;
import com.brareno.dingsail.patriarch.ui.im.PConversationItem;
import com.brareno.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The parent's chat tab: the conversations with the friends (teachers) and groups (classes) of the
 * IM account, pinned ones first, then the latest. A row opens the chat, its swipe actions pin it
 * (through the server, which updates the account's pin list) or delete its messages. The list is
 * read again whenever the tab shows and follows new messages while it is there.
 */
public class FragmentChat extends Fragment implements PConversationItem.ConversationDelegate, TopConversationView {

    @BindView(R.id.chat_list)
    RecyclerView mChatList;
    @BindView(R.id.chat_tips)
    AppCompatTextView mChatTips;

    /**
     * These are the rows in the order shown. Each completed read clears and refills the list, and
     * every event re-sorts it in place.
     */
    private final ArrayList<PConversationItem> mItems = new ArrayList<>();

    /**
     * The adapter only reads mItems, so every change to that list must be followed by one of its
     * notify calls.
     */
    private final BaseRecyclerAdapter mAdapter = new BaseRecyclerAdapter() {
        @Override
        public int getItemCount() {
            return mItems.size();
        }

        @Override
        public BaseItem getItem(int index) {
            return mItems.get(index);
        }
    };

    private TopConversationPresenter mTopConversationPresenter;

    /**
     * Signals received since the last pin request: the server's answer and the account update.
     * The indicator closes at two.
     */
    private int mCallbackCount;
    /**
     * Holds the last server answer, whether the conversation is now pinned. It picks the text
     * shown when the indicator closes.
     */
    private boolean mIsTop;

    /**
     * The conversation whose row is swiped open, or null.
     */
    private String mOpenConversationId;

    /**
     * Counts the list reads, so the answers of an older read are dropped.
     */
    private int mLoadGeneration;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_chat_p;
    }

    @Override
    protected void onDidCreateView(View view, Bundle savedInstanceState) {
        super.onDidCreateView(view, savedInstanceState);
        // The presenter takes this fragment as its view, so its answers come back to the response
        // methods below.
        mTopConversationPresenter = new TopConversationPresenter(this);
        mChatList.setLayoutManager(new LinearLayoutManager(getContext()));
        mChatList.setAdapter(mAdapter);
        // Registered here and unregistered in onDestroyView, so the onEvent methods only run while
        // a view exists to update.
        JMessageClient.registerEventReceiver(this);
    }

    @Override
    public void onDestroyView() {
        JMessageClient.unRegisterEventReceiver(this);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden tab is still resumed with its activity, so only the visible tab reads the list
        // here. onHiddenChanged reads it when the tab comes back.
        if (!isHidden()) {
            loadConversations();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            StatusBarUtil.setTransparentForWindow(getActivity());
            loadConversations();
        }
    }

    /**
     * Collects the single conversations with the friends and the group conversations, creating
     * those that do not exist yet; the list shows once both answers are in.
     */
    private void loadConversations() {
        // Each read takes a new number, and onConversationsLoaded ignores answers that carry an
        // older one. Example: a resume starts read 1, then the tab is shown again and read 2
        // starts. If read 1's friend list arrives after that, 1 != 2 and it is dropped.
        final int generation = ++mLoadGeneration;
        final ArrayList<Conversation> singles = new ArrayList<>();
        final ArrayList<Conversation> groups = new ArrayList<>();
        // Index 0 is for friends and 1 for groups. The flags and both lists belong to this read
        // alone, so two reads never mix their results.
        final boolean[] answered = new boolean[2];

        ContactManager.getFriendList(new GetUserInfoListCallback() {
            @Override
            public void gotResult(int status, String desc, List<UserInfo> users) {
                // The status is not checked. A failed query gives a null list, still counts as
                // answered, and leaves its part of the list empty.
                if (users != null) {
                    for (UserInfo user : users) {
                        Conversation conversation = JMessageClient.getSingleConversation(user.getUserName());
                        if (conversation == null) {
                            conversation = Conversation.createSingleConversation(user.getUserName());
                        }
                        if (conversation != null) {
                            singles.add(conversation);
                        }
                    }
                }
                // The flag is set after the list is filled, so whichever answer comes second sees
                // both lists complete.
                answered[0] = true;
                onConversationsLoaded(generation, answered, singles, groups);
            }
        });

        JMessageClient.getGroupIDList(new GetGroupIDListCallback() {
            @Override
            public void gotResult(int status, String desc, List<Long> ids) {
                if (ids != null) {
                    for (Long id : ids) {
                        Conversation conversation = JMessageClient.getGroupConversation(id);
                        if (conversation == null) {
                            conversation = Conversation.createGroupConversation(id);
                        }
                        if (conversation != null) {
                            groups.add(conversation);
                        }
                    }
                }
                answered[1] = true;
                onConversationsLoaded(generation, answered, singles, groups);
            }
        });
    }

    private void onConversationsLoaded(int generation, boolean[] answered,
                                       List<Conversation> singles, List<Conversation> groups) {
        // Goes on only for the newest read and only once both queries have answered; the first of
        // the two answers always returns here.
        if (generation != mLoadGeneration || !answered[0] || !answered[1]) {
            return;
        }
        // The old rows are replaced as a whole. Groups are added after friends, but the sort sets
        // the final order.
        mItems.clear();
        for (Conversation conversation : singles) {
            mItems.add(new PConversationItem(conversation, this));
        }
        for (Conversation conversation : groups) {
            mItems.add(new PConversationItem(conversation, this));
        }
        notifyDataSetChanged();
    }

    /**
     * Sorts (pinned first, then the latest message) and redraws.
     */
    private void notifyDataSetChanged() {
        // compareReverse alone decides the order, so the order rows were added in does not matter.
        Collections.sort(mItems, PConversationItem::compareReverse);
        mAdapter.notifyDataSetChanged();
        if (mChatTips == null) {
            return;
        }
        // With no rows the tips take the list's place; with one or more rows the list shows.
        boolean empty = mItems.isEmpty();
        mChatTips.setVisibility(empty ? View.VISIBLE : View.GONE);
        mChatList.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    /**
     * This only re-sorts rows already listed. A message in a conversation that is not in mItems
     * adds no row until the next read.
     */
    public void onEvent(MessageEvent event) {
        post(this::notifyDataSetChanged);
    }

    public void onEvent(MessageRetractEvent event) {
        post(this::notifyDataSetChanged);
    }

    /**
     * The account's pin list changed: one of the two signals that end a pin request.
     */
    public void onEvent(MyInfoUpdatedEvent event) {
        // Counted through the same method as the server's answer, so the two signals may arrive in
        // either order.
        post(this::onSetTopCallback);
    }

    private void onSetTopCallback() {
        mCallbackCount++;
        // Example: the server answers true and the count becomes 1, so nothing closes yet. The
        // account update makes it 2, and the indicator closes with the pinned text. If the update
        // arrives first, mIsTop is still set by the answer before the second count.
        if (mCallbackCount >= 2 && getActivity() != null) {
            ResultIndicator.hide(getActivity(), true, mIsTop ? "置顶成功" : "取消置顶");
        }
        // The list is re-sorted on each of the two signals, not only the last one.
        notifyDataSetChanged();
    }

    /* ------------------------------ conversation delegate ------------------------------ */

    @Override
    public void onClickConversation(Conversation conversation) {
        // The target info is a UserInfo for a single conversation and a GroupInfo otherwise, so
        // the chat opens by user name or by group id.
        if (conversation.getType() == ConversationType.single) {
            ChatActivity.start(getActivity(), ((UserInfo) conversation.getTargetInfo()).getUserName());
        } else {
            ChatActivity.start(getActivity(), ((GroupInfo) conversation.getTargetInfo()).getGroupID());
        }
    }

    /**
     * Pins the conversation, or unpins a pinned one (the server toggles).
     */
    @Override
    public void onAddTopConversation(Conversation conversation) {
        UserInfo myInfo = JMessageClient.getMyInfo();
        // Without a logged-in IM user or an attached activity, nothing is sent and no indicator
        // opens.
        if (myInfo == null || getActivity() == null) {
            return;
        }
        ResultIndicator.show(getActivity());
        // Reset before the request, so this request's two signals are counted from zero.
        mCallbackCount = 0;
        // The conversation is named by the friend's user name, or by the group id written as a
        // decimal string.
        mTopConversationPresenter.top(myInfo.getUserName(),
                conversation.getType() == ConversationType.single
                        ? ((UserInfo) conversation.getTargetInfo()).getUserName()
                        : String.valueOf(((GroupInfo) conversation.getTargetInfo()).getGroupID()));
    }

    /**
     * Deletes the conversation's messages after a confirmation; the conversation stays listed.
     */
    @Override
    public void onDeleteTopConversation(Conversation conversation) {
        CommonIndicator.open(getChildFragmentManager(), getString(R.string.confirm_delete_message),
                R.string.confirm, R.string.cancel, which -> {
                    // The listener receives the resource id of the chosen button, so only the
                    // confirm button deletes.
                    if (which == R.string.confirm && getActivity() != null) {
                        // deleteAllMessage returns whether the deletion worked; the conversation
                        // stays in mItems either way.
                        if (conversation.deleteAllMessage()) {
                            ResultIndicator.showSuccess(getActivity(), getString(R.string.delete_success));
                        } else {
                            ResultIndicator.showWarning(getActivity(), getString(R.string.delete_fail));
                        }
                        // Re-sorted because the conversation's latest message may have changed.
                        notifyDataSetChanged();
                    }
                });
    }

    @Override
    public boolean isOpen(Conversation conversation) {
        // The recorded id may be null; equals then returns false, so no row counts as open.
        return conversation.getId().equals(mOpenConversationId);
    }

    @Override
    public void onOpenChange(boolean isOpen, Conversation conversation) {
        // Only one row is recorded as open. Opening another replaces the id, and closing a row
        // clears it only if it is the recorded one, so a late close of an older row cannot clear a
        // newer one.
        if (isOpen) {
            mOpenConversationId = conversation.getId();
        } else if (conversation.getId().equals(mOpenConversationId)) {
            mOpenConversationId = null;
        }
    }

    /* ------------------------------ pin answers ------------------------------ */

    @Override
    public void responseTopConversation(boolean topResult) {
        // The answer is stored before counting, so whichever signal closes the indicator reads the
        // current result.
        mIsTop = topResult;
        onSetTopCallback();
    }

    @Override
    public void responseTopConversationFailure(Throwable throwable) {
        if (getActivity() == null) {
            return;
        }
        // A failure closes the indicator at once, without waiting for a second signal. An ApiError
        // shows its own message; anything else shows the generic server error text.
        ResultIndicator.hide(getActivity(), false, throwable instanceof ApiError
                ? throwable.getMessage() : getSupportString(R.string.server_error));
    }

    // The presenter's other answers belong to the message center; this page asks for none.

    @Override
    public void responseSearch(ArrayList<StudentSearch> arrayList) {
    }

    @Override
    public void responseSystemMessage(ArrayList<SystemMessage> systemMessages) {
    }

    @Override
    public void sysMessageRead(boolean status, int position) {
    }

    @Override
    public void sysMessageDel(boolean status, int position) {
    }

    @Override
    public void sysMessageClear(boolean status) {
    }

    @Override
    public void responseCourseInfo(Course course) {
    }

    @Override
    public void testRecord(ScoreBean scoreBean) {
    }

    @Override
    public void responsePaperScore(ArrayList<PaperScore> list) {
    }
}
