package cn.jpush.im.android.api.model;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.content.PromptContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.event.MessageRetractEvent;
import cn.jpush.im.android.api.event.MyInfoUpdatedEvent;
import cn.jpush.im.api.BasicCallback;

/**
 * Stand-in for the JPush IM SDK (JMessage) service: the in-process IM replacement that
 * JMessageClient, ContactManager and the model classes work on. It holds the users, friendships,
 * groups and every user's conversations in memory for the life of the process. A sent message is
 * stored for the sender, copied into each receiver's conversation (raising its unread count) and
 * delivered as a MessageEvent to the event receivers registered while that receiver was logged in.
 * Callbacks and events run on the main thread, as they would coming from the network.
 *
 * <p>The public "server" methods (addUser, setUserExtra, addFriend, createGroup, send, reset) are
 * what the app's own server does to the IM in production; the backend replacement and the tests
 * call them.
 */
public final class ImServer {

    public static final int CODE_OK = 0;
    public static final int CODE_INVALID_ARGUMENT = 871301;
    public static final int CODE_NOT_LOGGED_IN = 871300;
    public static final int CODE_WRONG_PASSWORD = 801004;
    public static final int CODE_NOT_SENDER = 855001;
    public static final int CODE_FILE_MISSING = 871311;

    private static final String TAG = "ImServer";

    static final Object LOCK = new Object();

    private static final Map<String, Account> sAccounts = new HashMap<>();
    private static final Map<Long, GroupInfo> sGroups = new LinkedHashMap<>();
    private static final Map<String, Set<String>> sFriends = new HashMap<>();
    /** Owner user name to that user's conversations, by conversation id. */
    private static final Map<String, Map<String, Conversation>> sConversations = new HashMap<>();
    private static final List<Receiver> sReceivers = new ArrayList<>();
    private static String sCurrentUser;
    private static long sNextServerId = 1;

    private ImServer() {
    }

    private static final class Account {
        final UserInfo info;
        /** Null until the account logs in for the first time, which sets it. */
        String password;

        Account(String userName) {
            info = new UserInfo(userName);
        }
    }

    private static final class Receiver {
        final Object target;
        final String userName;

        Receiver(Object target, String userName) {
            this.target = target;
            this.userName = userName;
        }
    }

    // ---------------------------------------------------------------- server side

    /**
     * Registers a user (or updates one) with its password and profile extras.
     */
    public static UserInfo addUser(String userName, String password, Map<String, String> extras) {
        synchronized (LOCK) {
            Account account = account(userName);
            account.password = password;
            if (extras != null) {
                for (Map.Entry<String, String> e : extras.entrySet()) {
                    account.info.setExtra(e.getKey(), e.getValue());
                }
            }
            return account.info;
        }
    }

    /**
     * Changes one extra of a user's profile (null removes it); that user's receivers get a
     * MyInfoUpdatedEvent.
     */
    public static void setUserExtra(String userName, String key, String value) {
        synchronized (LOCK) {
            account(userName).info.setExtra(key, value);
        }
        dispatch(userName, new MyInfoUpdatedEvent());
    }

    /**
     * The registered user of that name, or null.
     */
    public static UserInfo user(String userName) {
        synchronized (LOCK) {
            Account account = userName == null ? null : sAccounts.get(userName);
            return account == null ? null : account.info;
        }
    }

    public static void addFriend(String userName, String friendName) {
        synchronized (LOCK) {
            account(userName);
            account(friendName);
            friends(userName).add(friendName);
            friends(friendName).add(userName);
        }
    }

    /**
     * Creates a group, or renames an existing one, and adds the members.
     */
    public static GroupInfo createGroup(long groupId, String name, String description, String avatar,
                                        Collection<String> members) {
        synchronized (LOCK) {
            GroupInfo group = group(groupId);
            group.setGroupName(name);
            group.setGroupDescription(description);
            group.setAvatar(avatar);
            if (members != null) {
                for (String member : members) {
                    account(member);
                    group.mMembers.add(member);
                }
            }
            return group;
        }
    }

    /**
     * Sends content from a user to another user (single) or to a group id (group), as that user's
     * own client would; returns the sender's copy.
     */
    public static Message send(String fromUser, ConversationType type, String target, MessageContent content) {
        Message message;
        synchronized (LOCK) {
            Conversation conversation = conversation(fromUser, type, target);
            message = newSendMessage(conversation, content);
        }
        deliver(message);
        return message;
    }

    /**
     * Forgets everything: users, groups, conversations, receivers and the login.
     */
    public static void reset() {
        synchronized (LOCK) {
            sAccounts.clear();
            sGroups.clear();
            sFriends.clear();
            sConversations.clear();
            sReceivers.clear();
            sCurrentUser = null;
        }
    }

    // ---------------------------------------------------------------- client side

    /**
     * Logs a user in. A user the IM has not seen yet is created with this password (the app's
     * server hands out the IM accounts); a known one must give its password.
     */
    public static void login(String userName, String password, BasicCallback callback) {
        int code;
        String desc;
        synchronized (LOCK) {
            if (userName == null || userName.isEmpty() || password == null) {
                code = CODE_INVALID_ARGUMENT;
                desc = "invalid user name or password";
            } else {
                Account account = account(userName);
                if (account.password == null) {
                    account.password = password;
                }
                if (account.password.equals(password)) {
                    sCurrentUser = userName;
                    code = CODE_OK;
                    desc = "Success";
                } else {
                    code = CODE_WRONG_PASSWORD;
                    desc = "invalid password";
                }
            }
        }
        final int resultCode = code;
        final String resultDesc = desc;
        if (callback != null) {
            post(() -> callback.gotResult(resultCode, resultDesc));
        }
    }

    public static void logout() {
        synchronized (LOCK) {
            sCurrentUser = null;
        }
    }

    /**
     * Null when nobody is logged in.
     */
    public static UserInfo getMyInfo() {
        synchronized (LOCK) {
            return sCurrentUser == null ? null : sAccounts.get(sCurrentUser).info;
        }
    }

    /**
     * The logged-in user's existing conversation, or null.
     */
    public static Conversation findConversation(ConversationType type, String targetId) {
        synchronized (LOCK) {
            if (sCurrentUser == null || targetId == null) {
                return null;
            }
            Map<String, Conversation> map = sConversations.get(sCurrentUser);
            return map == null ? null : map.get(conversationKey(type, targetId));
        }
    }

    /**
     * The logged-in user's conversation, created if needed; null when nobody is logged in.
     */
    static Conversation openConversation(ConversationType type, String targetId) {
        synchronized (LOCK) {
            if (sCurrentUser == null || targetId == null || targetId.isEmpty()) {
                return null;
            }
            return conversation(sCurrentUser, type, targetId);
        }
    }

    public static List<UserInfo> getFriendsOfMe() {
        synchronized (LOCK) {
            List<UserInfo> result = new ArrayList<>();
            if (sCurrentUser != null) {
                for (String name : friends(sCurrentUser)) {
                    result.add(sAccounts.get(name).info);
                }
            }
            return result;
        }
    }

    public static List<Long> getGroupIdsOfMe() {
        synchronized (LOCK) {
            List<Long> result = new ArrayList<>();
            if (sCurrentUser != null) {
                for (GroupInfo group : sGroups.values()) {
                    if (group.mMembers.contains(sCurrentUser)) {
                        result.add(group.getGroupID());
                    }
                }
            }
            return result;
        }
    }

    public static boolean isLoggedIn() {
        synchronized (LOCK) {
            return sCurrentUser != null;
        }
    }

    public static int getUnreadCountOfMe() {
        synchronized (LOCK) {
            int count = 0;
            Map<String, Conversation> map = sCurrentUser == null ? null : sConversations.get(sCurrentUser);
            if (map != null) {
                for (Conversation conversation : map.values()) {
                    count += conversation.mUnreadCount;
                }
            }
            return count;
        }
    }

    /**
     * Events for the logged-in user will reach the receiver's public onEvent(EventType) methods.
     */
    public static void registerReceiver(Object receiver) {
        synchronized (LOCK) {
            for (Receiver r : sReceivers) {
                if (r.target == receiver) {
                    return;
                }
            }
            sReceivers.add(new Receiver(receiver, sCurrentUser));
        }
    }

    public static void unregisterReceiver(Object receiver) {
        synchronized (LOCK) {
            for (int i = sReceivers.size() - 1; i >= 0; i--) {
                if (sReceivers.get(i).target == receiver) {
                    sReceivers.remove(i);
                }
            }
        }
    }

    static Message createSendMessage(Conversation conversation, MessageContent content) {
        synchronized (LOCK) {
            return newSendMessage(conversation, content);
        }
    }

    /**
     * Sends a message created by a conversation of the logged-in user. It fails when its sender is
     * not the logged-in user.
     */
    public static void sendMessage(Message message) {
        BasicCallback failed = null;
        synchronized (LOCK) {
            String owner = message.getConversation().getOwner();
            if (sCurrentUser == null || !sCurrentUser.equals(owner)) {
                message.mStatus = MessageStatus.send_fail;
                failed = message.mOnSendComplete;
            } else {
                message.mStatus = MessageStatus.send_going;
            }
        }
        if (failed != null) {
            final BasicCallback callback = failed;
            post(() -> callback.gotResult(CODE_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        // Delivered later on the main thread, as a network round trip would be.
        post(() -> deliver(message));
    }

    static void markRead(Message message, BasicCallback callback) {
        synchronized (LOCK) {
            if (!message.mHaveRead) {
                message.mHaveRead = true;
                Message sendCopy = message.mSendCopy;
                if (sendCopy != null && sendCopy.mUnreceiptCnt > 0) {
                    sendCopy.mUnreceiptCnt--;
                }
            }
        }
        if (callback != null) {
            post(() -> callback.gotResult(CODE_OK, "Success"));
        }
    }

    static void retract(Conversation conversation, Message message, BasicCallback callback) {
        List<Message> copies;
        String text;
        synchronized (LOCK) {
            if (message.getDirect() != MessageDirect.send || message.mStatus != MessageStatus.send_success
                    || !conversation.getOwner().equals(sCurrentUser)) {
                copies = null;
                text = null;
            } else {
                text = conversation.getOwner() + " retracted a message";
                message.mContent = new PromptContent(text);
                copies = new ArrayList<>(message.mReceivedCopies);
                for (Message copy : copies) {
                    copy.mContent = new PromptContent(text);
                }
            }
        }
        if (copies == null) {
            if (callback != null) {
                post(() -> callback.gotResult(CODE_NOT_SENDER, "only a sent message of the logged-in user can be retracted"));
            }
            return;
        }
        for (Message copy : copies) {
            dispatch(copy.getConversation().getOwner(), new MessageRetractEvent());
        }
        if (callback != null) {
            post(() -> callback.gotResult(CODE_OK, "Success"));
        }
    }

    /**
     * Runs on the main thread (or at once where there is no main looper).
     */
    public static void post(Runnable runnable) {
        Looper main = Looper.getMainLooper();
        if (main == null) {
            runnable.run();
        } else {
            new Handler(main).post(runnable);
        }
    }

    // ---------------------------------------------------------------- internals (hold LOCK)

    private static Account account(String userName) {
        Account account = sAccounts.get(userName);
        if (account == null) {
            account = new Account(userName);
            sAccounts.put(userName, account);
        }
        return account;
    }

    private static Set<String> friends(String userName) {
        Set<String> set = sFriends.get(userName);
        if (set == null) {
            set = new LinkedHashSet<>();
            sFriends.put(userName, set);
        }
        return set;
    }

    private static GroupInfo group(long groupId) {
        GroupInfo group = sGroups.get(groupId);
        if (group == null) {
            group = new GroupInfo(groupId);
            sGroups.put(groupId, group);
        }
        return group;
    }

    private static String conversationKey(ConversationType type, String targetId) {
        return type + "/" + targetId;
    }

    /**
     * The owner's conversation, created if needed. Opening a group conversation makes the owner a
     * member of the group.
     */
    private static Conversation conversation(String owner, ConversationType type, String targetId) {
        Map<String, Conversation> map = sConversations.get(owner);
        if (map == null) {
            map = new LinkedHashMap<>();
            sConversations.put(owner, map);
        }
        String key = conversationKey(type, targetId);
        Conversation conversation = map.get(key);
        if (conversation == null) {
            Object targetInfo;
            if (type == ConversationType.group) {
                GroupInfo group = group(Long.parseLong(targetId));
                group.mMembers.add(owner);
                targetInfo = group;
            } else {
                targetInfo = account(targetId).info;
            }
            account(owner);
            conversation = new Conversation(owner, type, targetId, targetInfo);
            map.put(key, conversation);
        } else if (type == ConversationType.group) {
            ((GroupInfo) conversation.getTargetInfo()).mMembers.add(owner);
        }
        return conversation;
    }

    private static Message newSendMessage(Conversation conversation, MessageContent content) {
        Message message = new Message(conversation, MessageDirect.send,
                account(conversation.getOwner()).info, System.currentTimeMillis(), content, MessageStatus.created);
        conversation.mMessages.add(message);
        return message;
    }

    /**
     * Copies a sender's message into each receiver's conversation, then reports it.
     */
    private static void deliver(Message message) {
        List<Message> received = new ArrayList<>();
        BasicCallback callback;
        synchronized (LOCK) {
            Conversation source = message.getConversation();
            String from = source.getOwner();
            List<String> receivers = new ArrayList<>();
            if (source.getType() == ConversationType.group) {
                for (String member : ((GroupInfo) source.getTargetInfo()).mMembers) {
                    if (!member.equals(from)) {
                        receivers.add(member);
                    }
                }
            } else {
                receivers.add(source.getTargetId());
            }
            message.mServerMessageId = sNextServerId++;
            for (String receiver : receivers) {
                String target = source.getType() == ConversationType.group ? source.getTargetId() : from;
                Conversation conversation = conversation(receiver, source.getType(), target);
                Message copy = new Message(conversation, MessageDirect.receive,
                        message.getFromUser(), message.getCreateTime(), message.mContent, MessageStatus.receive_success);
                copy.mServerMessageId = message.mServerMessageId;
                copy.mSendCopy = message;
                conversation.mMessages.add(copy);
                conversation.mUnreadCount++;
                message.mReceivedCopies.add(copy);
                received.add(copy);
            }
            message.mUnreceiptCnt = receivers.size();
            message.mStatus = MessageStatus.send_success;
            callback = message.mOnSendComplete;
        }
        for (Message copy : received) {
            dispatch(copy.getConversation().getOwner(), new MessageEvent());
        }
        if (callback != null) {
            post(() -> callback.gotResult(CODE_OK, "Success"));
        }
    }

    /**
     * Hands the event to the onEvent methods of the receivers registered for that user.
     */
    private static void dispatch(String userName, Object event) {
        final List<Object> targets = new ArrayList<>();
        synchronized (LOCK) {
            for (Receiver r : sReceivers) {
                // A receiver registered while nobody was logged in follows whoever is.
                String owner = r.userName != null ? r.userName : sCurrentUser;
                if (userName.equals(owner)) {
                    targets.add(r.target);
                }
            }
        }
        if (targets.isEmpty()) {
            return;
        }
        post(() -> {
            for (Object target : targets) {
                for (Method method : target.getClass().getMethods()) {
                    Class<?>[] types = method.getParameterTypes();
                    if (method.getName().equals("onEvent") && types.length == 1 && types[0].isInstance(event)) {
                        try {
                            method.setAccessible(true);
                            method.invoke(target, event);
                        } catch (IllegalAccessException e) {
                            Log.w(TAG, "cannot call " + method, e);
                        } catch (InvocationTargetException e) {
                            Throwable cause = e.getCause();
                            if (cause instanceof RuntimeException) {
                                throw (RuntimeException) cause;
                            }
                            if (cause instanceof Error) {
                                throw (Error) cause;
                            }
                            throw new IllegalStateException(cause);
                        }
                    }
                }
            }
        });
    }
}
