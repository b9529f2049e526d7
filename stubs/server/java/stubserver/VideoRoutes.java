package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

/**
 * Stand-in for the app's backend (stubs/server): the paths of the student's video screens. Likes of
 * a lesson (review/zam, review/zamCancel; the lesson's "zam" in the class lists follows them), the
 * review of a lesson with stars and text (attendClassAccess/add, the user's review of a lesson,
 * all reviews of a lesson, all of the user's reviews, the student's lessons without a review),
 * share links of a lesson, a lesson video, a question video or a clip (review/share,
 * share/attendVideoShareUrl, share/getAttendVideoShareUrl, attendClassClip/clipShare) with the
 * page each link opens (share/page) and the play count of a question video
 * (question/plusPlayCount; the videos are the seed's "questions"' own).
 * <p>
 * State: the seed lists "lessonLikes" (userId, classId), "lessonComments" (id, userId, classId,
 * star, access, createAt), "shares" (made here) and
 * "clips" (VideoModel fields and "classId"); the lessons are the seed's "classes"; a question
 * video's "playCount" counts up in place and its "likedBy" holds the users who like it (a like
 * naming no lesson but a question video's resourceVideoId).
 */
final class VideoRoutes {

    private static final DateTimeFormatter AT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private VideoRoutes() {
    }

    static void register(Router router) {
        router.on("appAfter/review/zam", (request, state) -> like(request, state, true));
        router.on("appAfter/review/zamCancel", (request, state) -> like(request, state, false));
        router.on("appAfter/attendClassAccess/add", VideoRoutes::addComment);
        router.on("appAfter/attendClassAccess/attendClassAccess", VideoRoutes::myComment);
        router.on("appAfter/attendClassAccess/attendClassAccessAll", VideoRoutes::myComments);
        router.on("appAfter/attendClassAccess/resourceAllAccess", VideoRoutes::lessonComments);
        router.on("appAfter/attendClassAccess/noAccess", VideoRoutes::uncommented);
        router.on("appAfter/review/share", (request, state) -> share(request, state, "attendClassId", "name"));
        router.on("share/attendVideoShareUrl", (request, state) -> share(request, state, "resourceVideoId", null));
        router.on("appAfter/share/getAttendVideoShareUrl", (request, state) -> share(request, state, "attendClassId", null));
        router.on("appAfter/attendClassClip/clipShare", (request, state) -> share(request, state, "clipId", null));
        router.on("share/page", VideoRoutes::sharePage);
        router.on("appAfter/question/plusPlayCount", VideoRoutes::plusPlayCount);
    }

    /**
     * Whether the student liked the lesson.
     */
    static boolean liked(State state, State.Account student, long classId) {
        synchronized (state) {
            return findLike(state, student.id, classId) != null;
        }
    }

    private static JsonObject findLike(State state, long userId, long classId) {
        for (JsonElement e : state.seedArray("lessonLikes")) {
            JsonObject like = e.getAsJsonObject();
            if (like.get("userId").getAsLong() == userId && like.get("classId").getAsLong() == classId) {
                return like;
            }
        }
        return null;
    }

    /**
     * Likes (or takes back the like of) the lesson "classId" of the student.
     */
    private static Reply like(Request request, State state, boolean like) {
        State.Account account = state.sessionOf(request);
        State.Account student = HomeRoutes.studentOf(account, state);
        synchronized (state) {
            JsonObject lesson = lesson(state, student, request.field("classId"));
            JsonObject video = lesson == null ? questionVideo(state, request.field("resourceVideoId")) : null;
            if (video != null) {
                // A question video (no lesson named) keeps the users who like it.
                JsonArray likedBy = State.array(video, "likedBy");
                likedBy.remove(new JsonPrimitive(account.id));
                if (like) {
                    likedBy.add(account.id);
                }
                return Reply.ok(likedBy.size());
            }
            if (lesson == null) {
                return Reply.fail("课程不存在");
            }
            long classId = lesson.get("id").getAsLong();
            JsonObject existing = findLike(state, student.id, classId);
            if (like && existing == null) {
                JsonObject record = new JsonObject();
                record.addProperty("userId", student.id);
                record.addProperty("classId", classId);
                state.seedArray("lessonLikes").add(record);
            } else if (!like && existing != null) {
                state.seedArray("lessonLikes").remove(existing);
            }
            return Reply.ok(likeCount(state, classId));
        }
    }

    private static int likeCount(State state, long classId) {
        int count = 0;
        for (JsonElement e : state.seedArray("lessonLikes")) {
            if (e.getAsJsonObject().get("classId").getAsLong() == classId) {
                count++;
            }
        }
        return count;
    }

    // ---- reviews ----

    /**
     * Stores the user's review of a lesson (stars 1 to 5 and a text), replacing an earlier one.
     */
    private static Reply addComment(Request request, State state) {
        State.Account account = state.sessionOf(request);
        String text = request.field("access") == null ? "" : request.field("access").trim();
        int star = request.intField("star", 0);
        if (text.isEmpty()) {
            return Reply.fail("请输入评价内容");
        }
        if (star < 1 || star > 5) {
            return Reply.fail("请选择星级");
        }
        State.Account student = HomeRoutes.studentOf(account, state);
        synchronized (state) {
            JsonObject lesson = lesson(state, student, request.field("attendClassId"));
            if (lesson == null) {
                return Reply.fail("课程不存在");
            }
            JsonObject comment = findComment(state, account.id, lesson.get("id").getAsLong());
            if (comment == null) {
                comment = new JsonObject();
                comment.addProperty("id", nextId(state.seedArray("lessonComments")));
                comment.addProperty("userId", account.id);
                comment.addProperty("classId", lesson.get("id").getAsLong());
                state.seedArray("lessonComments").add(comment);
            }
            comment.addProperty("star", star);
            comment.addProperty("access", text);
            comment.addProperty("createAt", LocalDateTime.now().format(AT));
            return Reply.ok(commentJson(comment, state));
        }
    }

    /**
     * The user's review of the lesson, or null when there is none.
     */
    private static Reply myComment(Request request, State state) {
        State.Account account = state.sessionOf(request);
        synchronized (state) {
            JsonObject comment = findComment(state, account.id, longField(request, "attendClassId"));
            return Reply.ok(comment == null ? null : commentJson(comment, state));
        }
    }

    /**
     * All of the user's reviews, newest first, each with its lesson.
     */
    private static Reply myComments(Request request, State state) {
        State.Account account = state.sessionOf(request);
        synchronized (state) {
            JsonArray list = new JsonArray();
            JsonArray comments = state.seedArray("lessonComments");
            for (int i = comments.size() - 1; i >= 0; i--) {
                JsonObject comment = comments.get(i).getAsJsonObject();
                if (comment.get("userId").getAsLong() == account.id) {
                    list.add(commentJson(comment, state));
                }
            }
            return Reply.ok(list);
        }
    }

    /**
     * Every review of the lesson and their mean star.
     */
    private static Reply lessonComments(Request request, State state) {
        state.sessionOf(request);
        long classId = longField(request, "attendClassId");
        synchronized (state) {
            JsonArray list = new JsonArray();
            int stars = 0;
            for (JsonElement e : state.seedArray("lessonComments")) {
                JsonObject comment = e.getAsJsonObject();
                if (comment.get("classId").getAsLong() == classId) {
                    list.add(commentJson(comment, state));
                    stars += State.integer(comment, "star");
                }
            }
            JsonObject result = new JsonObject();
            result.addProperty("star", list.size() == 0 ? 0f : (float) stars / list.size());
            result.add("accessList", list);
            return Reply.ok(result);
        }
    }

    /**
     * The student's lessons that the user has not reviewed yet, newest first.
     */
    private static Reply uncommented(Request request, State state) {
        State.Account account = state.sessionOf(request);
        State.Account student = HomeRoutes.studentOf(account, state);
        synchronized (state) {
            List<JsonObject> lessons = HomeRoutes.recordsOf(state, "classes", student);
            lessons.sort((a, b) -> State.integer(a, "daysAgo") - State.integer(b, "daysAgo"));
            JsonArray list = new JsonArray();
            for (JsonObject lesson : lessons) {
                if (findComment(state, account.id, lesson.get("id").getAsLong()) == null) {
                    list.add(HomeRoutes.course(lesson, student, state));
                }
            }
            return Reply.ok(list);
        }
    }

    private static JsonObject findComment(State state, long userId, long classId) {
        for (JsonElement e : state.seedArray("lessonComments")) {
            JsonObject comment = e.getAsJsonObject();
            if (comment.get("userId").getAsLong() == userId && comment.get("classId").getAsLong() == classId) {
                return comment;
            }
        }
        return null;
    }

    private static JsonObject commentJson(JsonObject comment, State state) {
        State.Account author = state.account(comment.get("userId").getAsLong());
        State.Account student = author == null ? null : HomeRoutes.studentOf(author, state);
        JsonObject json = new JsonObject();
        json.addProperty("id", comment.get("id").getAsLong());
        json.addProperty("attendClassId", comment.get("classId").getAsLong());
        JsonObject lesson = student == null ? null : lesson(state, student, comment.get("classId").getAsString());
        if (lesson != null) {
            json.add("attendClassResult", HomeRoutes.course(lesson, student, state));
        }
        json.addProperty("star", State.integer(comment, "star"));
        json.addProperty("access", State.string(comment, "access"));
        json.addProperty("createAt", State.string(comment, "createAt"));
        json.addProperty("icon", author == null ? null : State.string(author.data, "icon"));
        json.addProperty("userName", author == null ? null : State.string(author.data, "nickname"));
        json.addProperty("userType", author == null ? 0 : author.type);
        return json;
    }

    // ---- shares ----

    /**
     * Makes a share link: the record keeps what the request names (the field "key" tells the
     * shared thing; "title" the field of its name, else the lesson's or the clip's name) and the
     * link opens its page.
     */
    private static Reply share(Request request, State state, String key, String title) {
        State.Account account = state.sessionAccount(request.field("token"));
        String target = request.field(key);
        if (target == null || target.trim().isEmpty()) {
            return Reply.fail("分享内容不存在");
        }
        synchronized (state) {
            String name = title == null ? null : request.field(title);
            if (name == null && key.equals("clipId")) {
                JsonObject clip = find(state.seedArray("clips"), "id", target);
                if (clip == null) {
                    return Reply.fail("分享内容不存在");
                }
                name = State.string(clip, "name");
            } else if (name == null) {
                JsonObject lesson = find(state.seedArray("classes"), "id", target);
                name = lesson == null ? target : State.string(lesson, "name");
            }
            JsonArray shares = state.seedArray("shares");
            JsonObject share = new JsonObject();
            long id = nextId(shares);
            share.addProperty("id", id);
            share.addProperty("userId", account == null ? 0 : account.id);
            share.addProperty(key, target);
            share.addProperty("name", name);
            share.addProperty("videos", request.field("videos"));
            shares.add(share);
            return Reply.ok(state.baseUrl() + "share/page?id=" + id);
        }
    }

    /**
     * The page a share link opens: the shared thing's name and its video files.
     */
    private static Reply sharePage(Request request, State state) {
        synchronized (state) {
            JsonObject share = find(state.seedArray("shares"), "id", request.field("id"));
            if (share == null) {
                return Reply.notFound(request.path);
            }
            StringBuilder html = new StringBuilder("<html><body><h3>")
                    .append(State.string(share, "name")).append("</h3>");
            String videos = State.string(share, "videos");
            if (videos != null) {
                for (String part : videos.split("\"")) {
                    if (part.startsWith("http")) {
                        html.append("<video src=\"").append(part).append("\"></video>");
                    }
                }
            }
            return Reply.raw(200, "text/html; charset=utf-8",
                    html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    // ---- videos ----

    /**
     * Counts one play of a question video.
     */
    private static Reply plusPlayCount(Request request, State state) {
        state.sessionOf(request);
        synchronized (state) {
            JsonObject video = questionVideo(state, request.field("videoId"));
            if (video == null) {
                return Reply.fail("视频不存在");
            }
            video.addProperty("playCount", State.integer(video, "playCount") + 1);
            return Reply.ok(State.integer(video, "playCount"));
        }
    }

    // ---- helpers ----

    /**
     * The question video (of the seed's "questions") of that id, or null.
     */
    static JsonObject questionVideo(State state, String id) {
        JsonObject video = null;
        for (JsonElement question : state.seedArray("questions")) {
            JsonObject found = find(State.array(question.getAsJsonObject(), "videos"), "id", id);
            video = found == null ? video : found;
        }
        return video;
    }

    /**
     * The student's lesson of that id, or null.
     */
    private static JsonObject lesson(State state, State.Account student, String id) {
        if (student == null || id == null) {
            return null;
        }
        for (JsonObject lesson : HomeRoutes.recordsOf(state, "classes", student)) {
            if (lesson.get("id").getAsString().equals(id.trim())) {
                return lesson;
            }
        }
        return null;
    }

    private static JsonObject find(JsonArray list, String field, String value) {
        if (value == null) {
            return null;
        }
        for (JsonElement e : list) {
            JsonObject record = e.getAsJsonObject();
            if (record.has(field) && record.get(field).getAsString().equals(value.trim())) {
                return record;
            }
        }
        return null;
    }

    private static long nextId(JsonArray list) {
        long max = 0;
        for (JsonElement e : list) {
            max = Math.max(max, e.getAsJsonObject().get("id").getAsLong());
        }
        return max + 1;
    }

    private static long longField(Request request, String name) {
        try {
            return Long.parseLong(request.field(name).trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }
}
