package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.jpush.im.android.api.content.CustomContent;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.ImServer;
import cn.jpush.im.android.api.model.UserInfo;

/**
 * Stand-in for the app's backend (stubs/server): the messages. The user's system messages
 * (user/sysMessage), reading, deleting and clearing them (sysMessageRead, sysMessageDel,
 * sysMessageClear), the tests named by a score message (user/studentTest), the class a report
 * message names (review/attendClass), and the pinning of an
 * IM conversation (consult/top), which the server keeps as the "top" extra of the user's IM profile
 * (a JSON map of pinned target to pin time) so that the app sees it with a MyInfoUpdatedEvent.
 * <p>
 * It also seeds the in-process IM replacement ({@link ImServer}) as the school's server does in
 * production: every account's IM user with its password and profile extras, the teachers, their
 * friendships, the groups and a few messages (the seed's "im" object).
 */
final class MessageRoutes {

    private static final long DAY = 24L * 60 * 60 * 1000;
    private static final Gson GSON = new Gson();

    private MessageRoutes() {
    }

    static void register(Router router) {
        router.on("appAfter/user/sysMessage", MessageRoutes::systemMessages);
        router.on("appAfter/user/sysMessageRead", MessageRoutes::readMessage);
        router.on("appAfter/user/sysMessageDel", MessageRoutes::deleteMessage);
        router.on("appAfter/user/sysMessageClear", MessageRoutes::clearMessages);
        router.on("appAfter/user/studentTest", MessageRoutes::studentTests);
        router.on("appAfter/review/attendClass", MessageRoutes::attendClass);
        router.on("consult/top", MessageRoutes::top);
    }

    // ---- system messages ----

    /**
     * The account's system messages, newest first, as the app's SystemMessage reads them.
     */
    private static Reply systemMessages(Request request, State state) {
        State.Account account = state.sessionOf(request);
        synchronized (state) {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonElement m : state.seedArray("systemMessages")) {
                if (m.getAsJsonObject().get("userId").getAsLong() == account.id) {
                    mine.add(m.getAsJsonObject());
                }
            }
            mine.sort(Comparator.comparingInt(m -> State.integer(m, "daysAgo")));
            JsonArray list = new JsonArray();
            for (JsonObject m : mine) {
                JsonObject json = new JsonObject();
                json.addProperty("noticeId", State.string(m, "noticeId"));
                json.addProperty("type", State.integer(m, "type"));
                json.addProperty("title", State.string(m, "title"));
                json.addProperty("content", State.string(m, "content"));
                json.addProperty("targetId", State.string(m, "targetId"));
                json.addProperty("time", String.valueOf(System.currentTimeMillis() - State.integer(m, "daysAgo") * DAY));
                json.addProperty("readStatus", State.bool(m, "read") ? 1 : 0);
                list.add(json);
            }
            return Reply.ok(list);
        }
    }

    private static Reply readMessage(Request request, State state) {
        return changeMessage(request, state, false);
    }

    private static Reply deleteMessage(Request request, State state) {
        return changeMessage(request, state, true);
    }

    /**
     * Marks read, or deletes, the account's message named by noticeId.
     */
    private static Reply changeMessage(Request request, State state, boolean delete) {
        State.Account account = state.sessionOf(request);
        String id = request.field("noticeId");
        synchronized (state) {
            for (Iterator<JsonElement> it = state.seedArray("systemMessages").iterator(); it.hasNext(); ) {
                JsonObject m = it.next().getAsJsonObject();
                if (m.get("userId").getAsLong() == account.id && String.valueOf(id).equals(State.string(m, "noticeId"))) {
                    if (delete) {
                        it.remove();
                    } else {
                        m.addProperty("read", true);
                    }
                    return Reply.ok(null);
                }
            }
        }
        return Reply.fail("消息不存在");
    }

    private static Reply clearMessages(Request request, State state) {
        State.Account account = state.sessionOf(request);
        synchronized (state) {
            for (Iterator<JsonElement> it = state.seedArray("systemMessages").iterator(); it.hasNext(); ) {
                if (it.next().getAsJsonObject().get("userId").getAsLong() == account.id) {
                    it.remove();
                }
            }
        }
        return Reply.ok(null);
    }

    /**
     * The tests of the student (a parent: the child), newest first, as the app's PaperScore reads
     * them.
     */
    private static Reply studentTests(Request request, State state) {
        State.Account account = state.sessionOf(request);
        long studentId = account.type == 0 ? account.id : account.relativeId;
        State.Account student = state.account(studentId);
        synchronized (state) {
            List<JsonObject> tests = new ArrayList<>();
            for (JsonElement t : state.seedArray("tests")) {
                if (t.getAsJsonObject().get("studentId").getAsLong() == studentId) {
                    tests.add(t.getAsJsonObject());
                }
            }
            tests.sort(Comparator.comparingInt(t -> State.integer(t, "daysAgo")));
            JsonArray list = new JsonArray();
            for (JsonObject t : tests) {
                JsonObject json = new JsonObject();
                json.addProperty("id", State.string(t, "id"));
                json.addProperty("testRecordId", State.string(t, "id"));
                json.addProperty("name", student == null ? null : State.string(student.data, "nickname"));
                json.addProperty("paperName", State.string(t, "name"));
                json.addProperty("subjects", subjectName(state, State.integer(t, "subjectId")));
                json.addProperty("score", State.integer(t, "score"));
                json.addProperty("createAt", HomeRoutes.day(t) + " 19:00");
                json.addProperty("type", State.string(t, "kind"));
                list.add(json);
            }
            return Reply.ok(list);
        }
    }

    /**
     * The class a report message names, as the app's Course reads it, with its run of the class
     * (attendClassDetail): one chapter a knowledge point, each a 30-minute video from 18:00 of
     * the class day on.
     */
    private static Reply attendClass(Request request, State state) {
        State.Account account = state.sessionOf(request);
        State.Account student = account.type == 0 ? account : state.account(account.relativeId);
        synchronized (state) {
            for (JsonElement e : state.seedArray("classes")) {
                JsonObject c = e.getAsJsonObject();
                if (student != null && c.get("id").getAsString().equals(request.field("attendClassId"))
                        && c.get("studentId").getAsLong() == student.id) {
                    long at = java.time.LocalDate.now().minusDays(State.integer(c, "daysAgo")).atTime(18, 0)
                            .atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
                    JsonArray chapters = new JsonArray();
                    for (JsonElement p : State.array(c, "points")) {
                        JsonObject video = new JsonObject();
                        video.addProperty("createAt", at);
                        video.addProperty("start", 0);
                        video.addProperty("end", at + 30 * 60 * 1000L);
                        JsonArray videos = new JsonArray();
                        videos.add(video);
                        JsonObject chapter = new JsonObject();
                        chapter.addProperty("id", c.get("id").getAsString() + "-" + chapters.size());
                        chapter.addProperty("name", State.string(p.getAsJsonObject(), "name"));
                        chapter.addProperty("important", State.bool(p.getAsJsonObject(), "important"));
                        chapter.addProperty("createAt", at);
                        chapter.add("videos", videos);
                        chapters.add(chapter);
                        at += 30 * 60 * 1000L;
                    }
                    JsonObject course = HomeRoutes.course(c, student, state);
                    course.addProperty("attendClassDetail", chapters.toString());
                    return Reply.ok(course);
                }
            }
        }
        return Reply.fail("课程不存在");
    }

    /**
     * The IM account of the teacher of that name, or null.
     */
    static String teacherIm(State state, String name) {
        synchronized (state) {
            for (JsonElement t : State.array(state.seedObject("im"), "teachers")) {
                if (State.string(t.getAsJsonObject(), "name").equals(name)) {
                    return State.string(t.getAsJsonObject(), "imAccount");
                }
            }
        }
        return null;
    }

    private static String subjectName(State state, int id) {
        for (JsonElement s : state.seedArray("subjects")) {
            if (State.integer(s.getAsJsonObject(), "id") == id) {
                return State.string(s.getAsJsonObject(), "name");
            }
        }
        return null;
    }

    // ---- IM ----

    /**
     * Pins the conversation with topimaccount (a user name or a group id) for imaccount, or
     * unpins it when pinned; answers whether it is pinned now.
     */
    private static Reply top(Request request, State state) {
        String me = request.field("imaccount");
        String target = request.field("topimaccount");
        UserInfo user = me == null ? null : ImServer.user(me);
        if (user == null || target == null || target.isEmpty()) {
            return Reply.fail("账号不存在");
        }
        Map<String, String> pins = null;
        try {
            pins = GSON.fromJson(user.getExtra("top"), new TypeToken<LinkedHashMap<String, String>>() {
            }.getType());
        } catch (RuntimeException ignored) {
            // an unreadable extra counts as no pins
        }
        if (pins == null) {
            pins = new LinkedHashMap<>();
        }
        boolean pinned = pins.remove(target) == null;
        if (pinned) {
            pins.put(target, String.valueOf(System.currentTimeMillis()));
        }
        ImServer.setUserExtra(me, "top", GSON.toJson(pins));
        return Reply.ok(pinned);
    }

    /**
     * Seeds the IM replacement from the accounts and the seed's "im" object: "teachers" (IM
     * account, password, name, title, subjects), "friends" (pairs of IM accounts), "groups" (id,
     * name, members) and "messages" (from, to: a user or a group id, text or "custom": a custom
     * message's string values, as a course card), sent in their order.
     */
    static void seedIm(State state) {
        ImServer.reset();
        JsonObject im;
        List<JsonObject> users = new ArrayList<>();
        synchronized (state) {
            im = state.seedObject("im").deepCopy();
            for (JsonElement u : state.seedArray("users")) {
                users.add(u.getAsJsonObject().deepCopy());
            }
        }
        for (JsonObject u : users) {
            Map<String, String> extras = new HashMap<>();
            extras.put("name", State.string(u, "nickname"));
            extras.put("userTypeName", State.integer(u, "type") == 1 ? "家长" : "同学");
            ImServer.addUser(State.string(u, "imAccount"), State.string(u, "imPassword"), extras);
        }
        for (JsonElement t : State.array(im, "teachers")) {
            JsonObject teacher = t.getAsJsonObject();
            Map<String, String> extras = new HashMap<>();
            extras.put("name", State.string(teacher, "name"));
            extras.put("userTypeName", State.string(teacher, "title"));
            extras.put("subjectNames", State.array(teacher, "subjects").toString());
            ImServer.addUser(State.string(teacher, "imAccount"), State.string(teacher, "imPassword"), extras);
        }
        for (JsonElement f : State.array(im, "friends")) {
            ImServer.addFriend(f.getAsJsonArray().get(0).getAsString(), f.getAsJsonArray().get(1).getAsString());
        }
        for (JsonElement g : State.array(im, "groups")) {
            JsonObject group = g.getAsJsonObject();
            List<String> members = new ArrayList<>();
            for (JsonElement m : State.array(group, "members")) {
                members.add(m.getAsString());
            }
            ImServer.createGroup(group.get("groupId").getAsLong(), State.string(group, "name"),
                    State.string(group, "description"), null, members);
        }
        for (JsonElement m : State.array(im, "messages")) {
            JsonObject message = m.getAsJsonObject();
            String to = State.string(message, "to");
            MessageContent content = new TextContent(State.string(message, "text"));
            if (message.has("custom")) {
                CustomContent custom = new CustomContent();
                for (Map.Entry<String, JsonElement> value : message.getAsJsonObject("custom").entrySet()) {
                    custom.setStringValue(value.getKey(), value.getValue().getAsString());
                }
                content = custom;
            }
            ImServer.send(State.string(message, "from"), to.matches("\\d+") ? ConversationType.group : ConversationType.single,
                    to, content);
        }
    }
}
