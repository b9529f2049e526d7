/*
 * Renders one chat conversation as a list row and sorts rows by pin time and latest message. The
 * constructor caches the conversation's target as either group or user info. onBind reads JSON
 * extras, using the shared Gson instance, to fill subjects and pinned state, then wires row clicks
 * to a ConversationDelegate found by walking the view's context chain. Slide-open state lives in
 * the delegate: setItemState restores it on each bind, and open changes are reported back to it.
 * compareTo ranks rows by pin time, then latest message time, and compareReverse gives the
 * opposite order.
 */
package com.brareno.dingsail.item;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.ViewGroup;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.CustomContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;

import com.brareno.app.BaseAdapter;
import com.brareno.app.BaseItem;
import com.brareno.dingsail.R;
import com.brareno.dingsail.item.im.MessageItem;
import com.brareno.dingsail.widget.ConversationItemView;
import com.brareno.util.$;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ConversationItem extends BaseItem implements Comparable<ConversationItem> {

    /**
     * Gson type tokens let the generic JSON extras be parsed into a List<String> and a Map<String,
     * String>.
     */
    private static final Type TYPE_LIST_STRING = new TypeToken<List<String>>() {
    }.getType();
    private static final Type TYPE_MAP_STRING = new TypeToken<Map<String, String>>() {
    }.getType();
    private static Gson sGson;
    /**
     * Set once in the constructor. Exactly one of mUserInfo or mGroupInfo is assigned, so code
     * reading either must first branch on this flag.
     */
    boolean isGroup = false;
    UserInfo mUserInfo;
    GroupInfo mGroupInfo;
    private final Conversation mConversation;

    public interface ConversationDelegate {

        void onOpenChange(boolean open, Conversation conversation);

        void onClickConversation(Conversation conversation);

        void onAddTopConversation(Conversation conversation);

        void onDeleteTopConversation(Conversation conversation);

        boolean isOpen(Conversation conversation);
    }

    public ConversationItem(Conversation conversation) {
        super();
        isGroup = conversation.getType() == ConversationType.group;
        if (isGroup) {
            this.mGroupInfo = (GroupInfo) conversation.getTargetInfo();
        } else {
            this.mUserInfo = (UserInfo) conversation.getTargetInfo();
        }
        this.mConversation = conversation;
    }

    /**
     * Resolves the delegate from a context, first directly and then by unwrapping each
     * ContextWrapper layer, such as a themed wrapper around an activity. Returns null when no
     * layer implements ConversationDelegate, and every caller checks for that.
     */
    private ConversationDelegate getDelegate(Context context) {
        if (context instanceof ConversationDelegate) {
            return ((ConversationDelegate) context);
        }
        Context baseContext = context;
        while (baseContext instanceof ContextWrapper) {
            if (baseContext instanceof ConversationDelegate) {
                return ((ConversationDelegate) baseContext);
            }
            baseContext = ((ContextWrapper) baseContext).getBaseContext();
        }
        return null;
    }

    @Override
    protected void onBind(BaseAdapter adapter, Helper helper, int position) {
        // Subject names come from the user's "subjectNames" extra as a JSON list. A missing or
        // malformed value leaves this null, and that hides both the subjects view and its
        // separator below.
        List<String> subjectNames = null;
        try {
            if (!isGroup) {
                String json = mUserInfo.getExtra("subjectNames");
                subjectNames = getGson().fromJson(json, TYPE_LIST_STRING);
            }
        } catch (Exception ignore) {
        }
        UserInfo myUserInfo = JMessageClient.getMyInfo();
        // Pinned conversations are stored on the current user's "top" extra as a JSON map keyed by
        // target id. Any failure, including a null user info, leaves the map null, so the row
        // shows as not pinned.
        Map<String, String> topConversations = null;
        try {
            String topJson = myUserInfo.getExtra("top");
            topConversations = getGson().fromJson(topJson, TYPE_MAP_STRING);
        } catch (Exception ignore) {
        }

        int count = mConversation.getUnReadMsgCnt();
        // A single space stands in when the conversation has no latest message.
        String datetime = " ";
        Message message = mConversation.getLatestMessage();
        if (message != null) {
            datetime = MessageItem.getDatetimeString(message.getCreateTime());
        }
        String content = getSupportString(R.string.chat_no_message);
        if (message != null) {
            switch (message.getContentType()) {
                case text:
                    content = ((TextContent) message.getContent()).getText();
                    break;
                case image:
                    content = getSupportString(R.string.chat_image_message_type);
                    break;
                case voice:
                    content = getSupportString(R.string.chat_voice_message_type);
                    break;
                // Retraction prompts show a self-retract string for sent messages and otherwise
                // format the peer's name into the string. Groups pass an empty name.
                case prompt:
                    if (message.getDirect() == MessageDirect.send) {
                        content = getSupportString(R.string.me_retract_message);
                    } else {
                        content = getSupportString(R.string.fmt_retract_message,
                                $.nonNullString(isGroup ? "" : mUserInfo.getExtra("name")));
                    }
                    break;
                case custom:
                    // Custom messages show a fixed label followed by the "name" value of the
                    // custom content.
                    content = "[课程] " + ((CustomContent) message.getContent()).getAllStringValues().get("name");
                    break;
                default:
                    content = getSupportString(R.string.chat_no_message);
                    break;
            }
        }

        // Timeline connector lines are hidden at the ends. With three rows, position 0 hides the
        // top line and position 2 hides the bottom line.
        helper.setGone(R.id.timeline_line_top, position == 0)
                .setGone(R.id.timeline_line_bottom, position == adapter.getItemCount() - 1)
                .setGone(R.id.subjects, subjectNames == null || subjectNames.isEmpty())
                .setGone(R.id.name_separator, subjectNames == null || subjectNames.isEmpty())
                .setText(R.id.set_top_message, topConversations != null && topConversations.containsKey(mConversation.getTargetId()) ? "取消" : "置顶")
                .setSelected(R.id.message_dot, count != 0)
                .setSelected(R.id.top_message, topConversations != null && topConversations.containsKey(mConversation.getTargetId()))
                .setText(R.id.name, isGroup ? $.nonNullString(mGroupInfo.getGroupName()) : String.format(Locale.getDefault(), "%1$s%2$s", $.nonNullString(mUserInfo.getExtra("name")), $.nonNullString(mUserInfo.getExtra("userTypeName"))))
                .setText(R.id.subjects, isGroup ? "" : $.join(subjectNames, "、"))
                .setText(R.id.datetime, datetime)
                .setText(R.id.message_content, content)
                .setText(R.id.count, count != 0 ? String.valueOf(count) : "");

        ConversationItemView itemView = (ConversationItemView) helper.getItemView();
        // Rows are recycled, so the view's open state must be re-synced with the delegate on every
        // bind or a stale slide menu would show.
        setItemState(itemView);
        itemView.setOnOpenChangeListener(this::onOpenChangeListener);
        itemView.setOnWillSlidingListener(this::onWillSlidingListener);
        // Each click handler closes an open slide menu before forwarding to the delegate, so the
        // row is collapsed when the action runs.
        itemView.getItemView().setOnClickListener(v -> {
            if (itemView.isOpen()) {
                itemView.close();
            }
            ConversationDelegate delegate = getDelegate(v.getContext());
            if (delegate != null) {
                delegate.onClickConversation(mConversation);
            }
        });

        helper.findViewById(R.id.set_top_message);
        helper.findViewById(R.id.set_top_message).setOnClickListener(v -> {
            if (itemView.isOpen()) {
                itemView.close();
            }

            ConversationDelegate delegate = getDelegate(v.getContext());
            if (delegate != null) {
                delegate.onAddTopConversation(mConversation);
            }
        });
        helper.findViewById(R.id.delete_top_message).setOnClickListener(v -> {
            if (itemView.isOpen()) {
                itemView.close();
            }
            ConversationDelegate delegate = getDelegate(v.getContext());
            if (delegate != null) {
                delegate.onDeleteTopConversation(mConversation);
            }
        });

    }

    /**
     * Opens or closes the view only when its state differs from what the delegate records, which
     * avoids redundant animation calls.
     */
    private void setItemState(ConversationItemView itemView) {
        ConversationDelegate delegate = getDelegate(itemView.getContext());
        if (delegate == null) {
            return;
        }
        if (delegate.isOpen(mConversation)) {
            if (!itemView.isOpen()) {
                itemView.open(true);
            }
        } else {
            if (itemView.isOpen()) {
                itemView.close(true);
            }
        }
    }

    /**
     * Before this row starts sliding, any other open sibling in the same parent is closed.
     */
    private void onWillSlidingListener(ConversationItemView itemView) {
        ViewGroup container = (ViewGroup) itemView.getParent();
        for (int i = 0; i < container.getChildCount(); i++) {
            ConversationItemView item = (ConversationItemView) container.getChildAt(i);
            if (item != itemView && item.isOpen()) {
                item.close();
            }
        }
    }

    /**
     * Reports the new open state to the delegate so that setItemState can restore it after
     * recycling.
     */
    private void onOpenChangeListener(ConversationItemView itemView) {
        ConversationDelegate delegate = getDelegate(itemView.getContext());
        if (delegate != null) {
            delegate.onOpenChange(itemView.isOpen(), mConversation);
        }
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_conversation;
    }

    /**
     * Created lazily on first use and then shared by all items through the static field.
     */
    private static Gson getGson() {
        if (sGson == null) {
            sGson = new Gson();
        }
        return sGson;
    }

    /**
     * Returns the pin timestamp stored for this target in the current user's "top" map. It returns
     * 0 when the map is absent, the key is missing or empty, or the value does not parse as a
     * long, and 0 means the conversation is not pinned.
     */
    public long getTopTime() {
        UserInfo myUserInfo = JMessageClient.getMyInfo();
        Map<String, String> topConversations = null;
        try {
            String topJson = myUserInfo.getExtra("top");
            topConversations = getGson().fromJson(topJson, TYPE_MAP_STRING);
        } catch (Exception ignore) {
        }
        if (topConversations == null) {
            return 0;
        }
        try {
            String time = topConversations.get(mConversation.getTargetId());
            if (time != null && !time.isEmpty()) {
                return Long.parseLong(time);
            }
        } catch (Exception ignore) {
        }
        return 0;
    }

    /**
     * Returns 0 for a conversation with no messages, so those conversations sort as oldest.
     */
    public long getLatestMessageTime() {
        Message message = mConversation.getLatestMessage();
        if (message == null) {
            return 0;
        }
        return message.getCreateTime();
    }

    /**
     * If either row is pinned, only pin times are compared. An unpinned row has pin time 0, so
     * pinned 5 against unpinned gives 1. Only when both are unpinned does the latest message time
     * decide.
     */
    @Override
    public int compareTo(ConversationItem o) {
        long top = getTopTime();
        long otherTop = o.getTopTime();
        if (otherTop != 0 || top != 0) {
            return Long.compare(top, otherTop);
        }
        return Long.compare(getLatestMessageTime(), o.getLatestMessageTime());
    }

    public static int compare(ConversationItem o1, ConversationItem o2) {
        return o1.compareTo(o2);
    }

    /**
     * Swaps the arguments to sort descending, which puts pinned and newer conversations first.
     */
    public static int compareReverse(ConversationItem o1, ConversationItem o2) {
        return o2.compareTo(o1);
    }
}
