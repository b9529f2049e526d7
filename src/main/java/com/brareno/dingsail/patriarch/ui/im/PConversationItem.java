package com.brareno.dingsail.patriarch.ui.im;

import android.graphics.Color;
import android.view.View;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

import cn.jpush.im.android.api.JMessageClient;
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
import com.brareno.util.$;
import com.brareno.widget.corner.SwipeLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One row in the conversation list. Rows order by pin time first, then by latest message time.
 */
public class PConversationItem extends BaseItem implements Comparable<PConversationItem> {
    private final Conversation mConversation;
    ConversationDelegate mDelegate;
    boolean isGroup = false;
    GroupInfo mGroupInfo;
    UserInfo mUserInfo;
    private static Gson sGson;
    final static private Type TYPE_LIST_STRING = new TypeToken<List<String>>() {
    }.getType();
    final static private Type TYPE_MAP_STRING = new TypeToken<Map<String, String>>() {
    }.getType();

    public interface ConversationDelegate {
        void onClickConversation(Conversation conversation);

        void onAddTopConversation(Conversation conversation);

        void onDeleteTopConversation(Conversation conversation);

        boolean isOpen(Conversation conversation);

        void onOpenChange(boolean isOpen, Conversation conversation);
    }

    public PConversationItem(Conversation conversation, ConversationDelegate delegate) {
        mDelegate = delegate;
        // Exactly one of mGroupInfo and mUserInfo is set. Group conversations carry GroupInfo, and
        // all others are cast to UserInfo.
        isGroup = conversation.getType() == ConversationType.group;
        if (isGroup)
            mGroupInfo = (GroupInfo) conversation.getTargetInfo();
        else
            mUserInfo = (UserInfo) conversation.getTargetInfo();

        mConversation = conversation;
    }

    @Override
    protected void onBind(BaseAdapter adapter, Helper helper, int position) {
        // This head image is replaced further down in both the group and single branches.
        helper.setGlideImageRes(R.id.item_chat_head, isGroup ?
                mGroupInfo.getAvatar() : mUserInfo.getAvatar());

        Message msg = mConversation.getLatestMessage();

        String content;
        String datetime;

        if (msg == null) {
            content = getSupportString(R.string.chat_no_message);
            datetime = " ";
        } else {
            switch (msg.getContentType()) {
                case prompt:
                    // Group prompts pass an empty name because there is no single peer user.
                    content = msg.getDirect() == MessageDirect.send ?
                            getSupportString(R.string.me_retract_message) :
                            getSupportString(R.string.fmt_retract_message,
                                    $.nonNullString(isGroup? "" : mUserInfo.getExtra("name")));
                    break;
                case text:
                    content = ((TextContent) msg.getContent()).getText();
                    break;
                case voice:
                    content = getSupportString(R.string.chat_voice_message_type);
                    break;
                case image:
                    content = getSupportString(R.string.chat_image_message_type);
                    break;
                case custom:
                    content = "[课程] ";
                    break;
                default:
                    content = getSupportString(R.string.chat_no_message);
                    break;
            }
            // Formatting uses the MessageItem in com.brareno.dingsail.item.im, not the one in this
            // package.
            datetime = com.brareno.dingsail.item.im.MessageItem.getDatetimeString(msg.getCreateTime());
        }

        // Pins are stored in the current user's "top" extra as JSON mapping target id to pin time.
        // Any failure, including missing user info, leaves tops null and the row shows as
        // unpinned.
        Map<String, String> tops = null;
        try {
            UserInfo myInfo = JMessageClient.getMyInfo();
            tops = getGson().fromJson(myInfo.getExtra("top"), TYPE_MAP_STRING);
        } catch (Exception ignored) {
        }

        // Pinned rows are selected and get the darker background. The unread dot is hidden at a
        // count of zero.
        helper.setSelected(R.id.set_top, tops != null && tops.containsKey(mConversation.getTargetId()))
                .setBackgroundColor(R.id.drag_item, tops != null && tops.containsKey(mConversation.getTargetId()) ? Color.parseColor("#f0efef") : Color.parseColor("#f7f7f7"))
                .setGone(R.id.item_chat_dot, mConversation.getUnReadMsgCnt() == 0)
                .setText(R.id.item_chat_dot, String.valueOf(mConversation.getUnReadMsgCnt()))
                .setText(R.id.item_chat_title, $.nonNullString(isGroup ?
                        mGroupInfo.getGroupName() : mUserInfo.getExtra("name")))
                .setText(R.id.item_chat_subtitle, content)
                .setText(R.id.item_chat_time, datetime)
                .addOnClickListener(R.id.set_top, view -> {
                    if (mDelegate != null)
                        mDelegate.onAddTopConversation(mConversation);
                })
                .addOnClickListener(R.id.drag_item, view -> {
                    if (mDelegate != null)
                        mDelegate.onClickConversation(mConversation);
                });


        // The subject name comes from the group description JSON. A description that is not JSON
        // logs the error and leaves the subject empty.
        if (isGroup) {
            String subject = "";
            try {
                JSONObject object = new JSONObject(mGroupInfo.getGroupDescription());
                subject = object.optString("subjectName");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // An empty or unrecognised subject keeps the Chinese icon as the default.
            int res = R.drawable.icon_chat_chinese_p;
            switch (subject) {
                case "语文":
                    res = R.drawable.icon_chat_chinese_p;
                    break;
                case "数学":
                    res = R.drawable.icon_chat_math_p;
                    break;
                case "英语":
                    res = R.drawable.icon_chat_english_p;
                    break;
                case "物理":
                    res = R.drawable.icon_chat_physics_p;
                    break;
                case "化学":
                    res = R.drawable.icon_chat_chemistry_p;
                    break;
                case "生物":
                    res = R.drawable.icon_chat_biology_p;
                    break;
                case "地理":
                    res = R.drawable.icon_chat_geography_p;
                    break;
                case "历史":
                    res = R.drawable.icon_chat_history_p;
                    break;
                case "政治":
                    res = R.drawable.icon_chat_politics_p;
                    break;
            }
            helper.setGlideImageRes(R.id.item_chat_head, res);
        } else {
            helper.setGlideImageRes(R.id.item_chat_head, R.drawable.icon_chat_head_p, mUserInfo.getAvatar());
        }

        SwipeLayout swipeLayout = helper.findViewById(R.id.swipe_layout);
        // Opening one row closes the swipe layout of every other row currently attached to the
        // RecyclerView, so at most one visible row stays open.
        swipeLayout.setOnActionsListener(new SwipeLayout.SwipeActionsListener() {
            @Override
            public void onOpen(int direction, boolean isContinuous) {
                ViewParent parent = helper.getItemView().getParent();
                if (parent instanceof RecyclerView) {
                    RecyclerView recyclerView = (RecyclerView) parent;
                    for (int i = 0; i < recyclerView.getChildCount(); i++) {
                        View child = recyclerView.getChildAt(i);
                        if (child != helper.getItemView()) {
                            SwipeLayout layout = child.findViewById(R.id.swipe_layout);
                            if (layout != null)
                                layout.close();
                        }
                    }
                }
            }

            @Override
            public void onClose() {

            }
        });
    }


    /**
     * A single Gson instance, created on first use.
     */
    private static Gson getGson() {
        if (sGson == null)
            sGson = new Gson();
        return sGson;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_chat_conversation;
    }


    /**
     * Returns 0 for unpinned, meaning no map, no entry, an empty value, or a value that does not
     * parse as a long.
     */
    public long getTopTime() {
        UserInfo myInfo = JMessageClient.getMyInfo();
        Map<String, String> tops = null;
        try {
            tops = getGson().fromJson(myInfo.getExtra("top"), TYPE_MAP_STRING);
        } catch (Exception ignored) {
        }
        if (tops == null)
            return 0;
        String time;
        try {
            time = tops.get(mConversation.getTargetId());
            if (time != null && !time.isEmpty())
                return Long.parseLong(time);
        } catch (Exception ignored) {
        }
        return 0;

    }

    public  long getLatestMessageTime() {
        Message msg = mConversation.getLatestMessage();
        if (msg == null)
            return 0;
        else
            return msg.getCreateTime();
    }

    /**
     * If either side is pinned, only pin times are compared, so an unpinned 0 ranks below any pin:
     * pin times 5 and 0 give 1. When neither is pinned, the latest message time decides, and no
     * message counts as 0.
     */
    @Override
    public int compareTo(PConversationItem o) {
        long time = getTopTime();
        long theTime = o.getTopTime();
        if (theTime != 0 || time != 0)
            return Long.compare(time, theTime);
        return Long.compare(getLatestMessageTime(), o.getLatestMessageTime());
    }

    public static  int compare(PConversationItem o1, PConversationItem o2) {
        return o1.compareTo(o2);
    }

    /**
     * Descending order: pinned rows first, newest pin first, then the newest message.
     */
    public static int compareReverse(PConversationItem o1, PConversationItem o2) {
        return o2.compareTo(o1);
    }
}
