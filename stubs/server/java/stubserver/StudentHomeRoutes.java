package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

/**
 * Stand-in for the app's backend (stubs/server): the paths of the student's home beyond its
 * opening calls (those are in {@link HomeRoutes}). A lesson's chapters (review/classDetails), its
 * clips (attendClassClip/findByClass) and the school's showcase clips (attendClassClip/findByOrg),
 * a paper lesson's questions (paperClip/paperClip, each fetch counted as a view) and its class
 * group (paperClip/paperClipGroup), and the manual page of each kind of user
 * (share/manual/manual.html?type=1 students, 2 parents).
 * <p>
 * Answers are computed from the session's account and the seed's lists: classes, classChapters,
 * showcaseClasses, paperClips, manual. Chapters are dated from their lesson's day
 * ("daysAgo"), one minute apart.
 */
final class StudentHomeRoutes {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    private StudentHomeRoutes() {
    }

    static void register(Router router) {
        router.on("appAfter/review/classDetails", StudentHomeRoutes::classDetails);
        router.on("appAfter/attendClassClip/findByClass", StudentHomeRoutes::classClips);
        router.on("appAfter/attendClassClip/findByOrg", StudentHomeRoutes::showcaseClips);
        router.on("appAfter/paperClip/paperClip", StudentHomeRoutes::paperClip);
        router.on("appAfter/paperClip/paperClipGroup", StudentHomeRoutes::paperClipGroup);
        router.on("share/manual/manual.html", StudentHomeRoutes::manual);
    }

    /**
     * The chapters of one of the student's (a parent: the child's) lessons, as the app's
     * ChapterBase reads them: the chapters as a JSON string in "details", their pictures in "urls".
     */
    private static Reply classDetails(Request request, State state) {
        State.Account account = state.sessionOf(request);
        synchronized (state) {
            JsonObject lesson = lessonOf(state, account, request.field("classId"));
            if (lesson == null) {
                return Reply.fail("课程不存在");
            }
            JsonArray chapters = chapters(state, lesson);
            StringBuilder urls = new StringBuilder();
            for (JsonElement c : chapters) {
                String shot = State.string(c.getAsJsonObject(), "screenshots");
                if (shot != null) {
                    urls.append(urls.length() == 0 ? "" : ",").append(shot);
                }
            }
            long begin = dayMillis(lesson);
            JsonObject base = new JsonObject();
            base.addProperty("userId", String.valueOf(State.integer(lesson, "studentId")));
            base.addProperty("attendClassId", String.valueOf(lesson.get("id").getAsLong()));
            base.addProperty("details", chapters.toString());
            base.addProperty("urls", urls.toString());
            base.addProperty("times", String.valueOf(State.integer(lesson, "times")));
            base.addProperty("begin", begin);
            base.addProperty("end", begin + Math.round((lesson.has("hours") ? lesson.get("hours").getAsDouble() : 0) * 3_600_000));
            base.addProperty("createAt", HomeRoutes.day(lesson).format(DAY));
            base.addProperty("del", "0");
            return Reply.ok(base);
        }
    }

    /**
     * The clips of one of the student's lessons: each chapter's first video.
     */
    private static Reply classClips(Request request, State state) {
        State.Account account = state.sessionOf(request);
        synchronized (state) {
            JsonObject lesson = lessonOf(state, account, request.field("classId"));
            if (lesson == null) {
                return Reply.fail("课程不存在");
            }
            JsonArray clips = new JsonArray();
            for (JsonElement c : chapters(state, lesson)) {
                JsonObject clip = clip(state, lesson, c.getAsJsonObject());
                if (clip != null) {
                    clips.add(clip);
                }
            }
            return Reply.ok(clips);
        }
    }

    /**
     * The school's showcase clips: the first clip of each lesson in showcaseClasses.
     */
    private static Reply showcaseClips(Request request, State state) {
        state.sessionOf(request);
        synchronized (state) {
            JsonArray clips = new JsonArray();
            for (JsonElement id : state.seedArray("showcaseClasses")) {
                JsonObject lesson = lesson(state, id.getAsString());
                JsonArray chapters = lesson == null ? new JsonArray() : chapters(state, lesson);
                JsonObject clip = chapters.size() == 0 ? null : clip(state, lesson, chapters.get(0).getAsJsonObject());
                if (clip != null) {
                    clips.add(clip);
                }
            }
            return Reply.ok(clips);
        }
    }

    /**
     * A paper as the app's Paper reads it; each question's videoDesc is its explanation's chapter
     * as a JSON string. Every fetch counts one view.
     */
    private static Reply paperClip(Request request, State state) {
        State.Account account = state.sessionOf(request);
        synchronized (state) {
            JsonObject clip = paperClipOf(state, request.field("paperClipId"));
            if (clip == null) {
                return Reply.fail("试卷不存在");
            }
            int views = State.integer(clip, "viewCount") + 1;
            clip.addProperty("viewCount", views);
            JsonArray questions = new JsonArray();
            for (JsonElement e : State.array(clip, "questions")) {
                JsonObject q = e.getAsJsonObject();
                JsonObject chapter = State.object(q, "chapter");
                JsonObject question = new JsonObject();
                question.addProperty("_id", State.string(chapter, "id"));
                question.addProperty("questionNo", State.integer(q, "questionNo"));
                question.addProperty("videoDesc", chapter.toString());
                question.addProperty("videoUrl", firstVideo(chapter));
                question.addProperty("videoTime", (int) (duration(chapter) / 1000));
                question.addProperty("questionUrl", State.string(q, "questionUrl"));
                JsonArray urls = new JsonArray();
                urls.add(State.string(q, "questionUrl"));
                question.add("questionUrls", urls);
                questions.add(question);
            }
            int subjectId = State.integer(clip, "subjectId");
            JsonObject paper = new JsonObject();
            paper.addProperty("_id", State.string(clip, "id"));
            paper.addProperty("name", State.string(clip, "name"));
            paper.addProperty("subjectId", subjectId);
            paper.addProperty("subjectName", HomeRoutes.subjectName(state, subjectId));
            paper.addProperty("paperClipTypeName", State.string(clip, "paperClipTypeName"));
            paper.addProperty("questionCount", questions.size());
            paper.addProperty("viewCount", views);
            paper.addProperty("groupId", State.string(clip, "groupId"));
            paper.add("questions", questions);
            return Reply.ok(paper);
        }
    }

    /**
     * The IM group of a paper's class, as the app's Group reads it.
     */
    private static Reply paperClipGroup(Request request, State state) {
        state.sessionOf(request);
        synchronized (state) {
            JsonObject clip = paperClipOf(state, request.field("paperClipId"));
            if (clip == null || !clip.has("groupId")) {
                return Reply.fail("班级群不存在");
            }
            JsonObject group = new JsonObject();
            group.addProperty("grougId", clip.get("groupId").getAsLong());
            return Reply.ok(group);
        }
    }

    /**
     * The manual of one kind of user (seed manual, by "type") as an HTML page: its title, then
     * each section's heading and text.
     */
    private static Reply manual(Request request, State state) {
        synchronized (state) {
            JsonElement manual = state.seedObject("manual").get(String.valueOf(request.field("type")));
            if (manual == null || !manual.isJsonObject()) {
                return Reply.notFound(request.path);
            }
            String title = escape(State.string(manual.getAsJsonObject(), "title"));
            StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                    .append(title).append("</title></head><body><h1>").append(title).append("</h1>");
            for (JsonElement e : State.array(manual.getAsJsonObject(), "sections")) {
                html.append("<h2>").append(escape(State.string(e.getAsJsonObject(), "heading"))).append("</h2><p>")
                        .append(escape(State.string(e.getAsJsonObject(), "text"))).append("</p>");
            }
            html.append("</body></html>");
            return Reply.raw(200, "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    // ---- helpers ----

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * A clip as the app's VideoModel reads it, from a chapter's first video; null without one.
     */
    private static JsonObject clip(State state, JsonObject lesson, JsonObject chapter) {
        String url = firstVideo(chapter);
        if (url == null) {
            return null;
        }
        JsonObject clip = new JsonObject();
        clip.addProperty("id", State.string(chapter, "id"));
        clip.addProperty("name", State.string(chapter, "name"));
        clip.addProperty("desc", State.string(lesson, "name"));
        clip.addProperty("url", url);
        clip.addProperty("videoUrl", url);
        clip.addProperty("duration", duration(chapter));
        clip.addProperty("second", (int) (duration(chapter) / 1000));
        clip.addProperty("subjectId", String.valueOf(State.integer(lesson, "subjectId")));
        clip.addProperty("attendClassId", String.valueOf(lesson.get("id").getAsLong()));
        clip.addProperty("attendClassType", String.valueOf(State.integer(lesson, "type")));
        clip.addProperty("attendClassAt", HomeRoutes.day(lesson).format(DAY));
        return clip;
    }

    /**
     * The lesson's chapters from classChapters, each dated (createAt, epoch ms) from the lesson's
     * day, one minute apart.
     */
    private static JsonArray chapters(State state, JsonObject lesson) {
        JsonElement seed = state.seedObject("classChapters").get(lesson.get("id").getAsString());
        JsonArray chapters = seed == null || !seed.isJsonArray() ? new JsonArray() : seed.getAsJsonArray().deepCopy();
        long at = dayMillis(lesson);
        for (JsonElement c : chapters) {
            c.getAsJsonObject().addProperty("createAt", at);
            at += 60_000;
        }
        return chapters;
    }

    private static String firstVideo(JsonObject chapter) {
        for (JsonElement v : State.array(chapter, "videos")) {
            for (JsonElement f : State.array(v.getAsJsonObject(), "fragments")) {
                return State.string(f.getAsJsonObject(), "url");
            }
        }
        return null;
    }

    private static long duration(JsonObject chapter) {
        long total = 0;
        for (JsonElement v : State.array(chapter, "videos")) {
            for (JsonElement f : State.array(v.getAsJsonObject(), "fragments")) {
                total += f.getAsJsonObject().get("duration").getAsLong();
            }
        }
        return total;
    }

    /**
     * The lesson with this id if it is the student's (a parent asking: the child's); else null.
     */
    private static JsonObject lessonOf(State state, State.Account account, String classId) {
        State.Account student = HomeRoutes.studentOf(account, state);
        JsonObject lesson = lesson(state, classId);
        return student != null && lesson != null && lesson.get("studentId").getAsLong() == student.id ? lesson : null;
    }

    private static JsonObject lesson(State state, String classId) {
        for (JsonElement e : state.seedArray("classes")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(classId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject paperClipOf(State state, String id) {
        for (JsonElement e : state.seedArray("paperClips")) {
            if (State.string(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static long dayMillis(JsonObject record) {
        return HomeRoutes.day(record).atTime(16, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }
}
