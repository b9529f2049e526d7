package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BiFunction;

/**
 * Stand-in for the app's backend (stubs/server): the parent's study calendar. The classes of the
 * linked child in a subject by month, each day's classes grouped by their kind, each with its
 * class's IM group (study/classByMonth), one class with its recorded videos and that group for the
 * class timeline and the video screens (study/classQues), the teachers' guide and encouragement
 * videos by day (study/goodVideoByMonth) and the IM account of the child's teacher of a subject
 * (study/getTeacherIMAccount).
 * <p>
 * Computed from the seed's "classes" (a class's "classType" is its kind on the calendar: 0
 * one-to-one, 1 AI, 2 paper; a paper lesson of type 3 is a paper without it; "startAt" its time
 * of day, 18:30 without), their "classChapters" (the recorded videos), the "paperClips" of paper
 * lessons, "chapterMedia" (a video's media files), "studyVideos" (kind guide or encourage, with
 * their subject, file and kind of class) and the "im" groups (a class's group bears its name).
 */
final class ParentStudyRoutes {

    private static final String[] KIND_NAMES = {"一对一课堂", "AI课堂", "试卷课堂"};
    private static final DateTimeFormatter AT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private ParentStudyRoutes() {
    }

    static void register(Router router) {
        router.on("appAfter/study/classByMonth", ParentStudyRoutes::classByMonth);
        router.on("appAfter/study/classQues", ParentStudyRoutes::classQues);
        router.on("appAfter/study/goodVideoByMonth", ParentStudyRoutes::goodVideos);
        router.on("appAfter/study/getTeacherIMAccount", ParentStudyRoutes::teacherIm);
    }

    /**
     * The days of a month ("ym" as yyyy-M; without it the month of the subject's latest class)
     * on which the child had classes of the subject, each with its classes by kind. A subject the
     * child never had a class in is refused.
     */
    private static Reply classByMonth(Request request, State state) {
        State.Account account = state.sessionOf(request);
        State.Account student = HomeRoutes.linkedStudent(account, state);
        int subjectId = request.intField("subjectId", -1);
        synchronized (state) {
            List<JsonObject> classes = new ArrayList<>();
            for (JsonObject c : HomeRoutes.recordsOf(state, "classes", student)) {
                if (State.integer(c, "subjectId") == subjectId) {
                    classes.add(c);
                }
            }
            if (classes.isEmpty()) {
                return Reply.fail("孩子还没有上过这门课");
            }
            classes.sort(Comparator.comparing(ParentStudyRoutes::startOf));
            YearMonth month = month(request.field("ym"), YearMonth.from(startOf(classes.get(classes.size() - 1))));
            if (month == null) {
                return Reply.fail("月份格式不对");
            }
            Map<LocalDate, Map<Integer, JsonArray>> days = new TreeMap<>();
            for (JsonObject c : classes) {
                LocalDateTime start = startOf(c);
                if (YearMonth.from(start).equals(month)) {
                    days.computeIfAbsent(start.toLocalDate(), d -> new TreeMap<>())
                            .computeIfAbsent(kindOf(c), k -> new JsonArray()).add(classJson(c, start, state));
                }
            }
            return Reply.ok(daysJson(days, (kind, kindClasses) -> {
                JsonObject type = new JsonObject();
                type.addProperty("classType", kind);
                type.addProperty("classTypeName", KIND_NAMES[kind]);
                type.add("classes", kindClasses);
                return type;
            }));
        }
    }

    /**
     * One class of the child with its recorded videos ("classType" the calendar's kind): a
     * lesson's chapters, or a paper's questions with their explanation videos.
     */
    private static Reply classQues(Request request, State state) {
        State.Account account = state.sessionOf(request);
        State.Account student = HomeRoutes.linkedStudent(account, state);
        synchronized (state) {
            JsonObject lesson = null;
            for (JsonObject c : HomeRoutes.recordsOf(state, "classes", student)) {
                if (c.get("id").getAsString().equals(HomeRoutes.trimmed(request.field("classId")))) {
                    lesson = c;
                }
            }
            if (lesson == null) {
                return Reply.fail("课程不存在");
            }
            int kind = kindOf(lesson);
            long begin = startOf(lesson).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
            long length = Math.round((lesson.has("hours") ? lesson.get("hours").getAsDouble() : 0) * 3_600_000L);
            JsonObject info = new JsonObject();
            info.addProperty("classId", lesson.get("id").getAsString());
            info.addProperty("className", State.string(lesson, "name"));
            info.addProperty("subjectId", String.valueOf(State.integer(lesson, "subjectId")));
            // The class screens pick the video screen by this: 1 a lesson, 2 AI, 3 a paper.
            info.addProperty("classType", kind + 1);
            info.addProperty("liked", VideoRoutes.liked(state, student, lesson.get("id").getAsLong()));
            info.addProperty("imAccount", MessageRoutes.teacherIm(state, State.string(lesson, "teacher")));
            info.add("group", groupOf(state, lesson));
            JsonArray videos = new JsonArray();
            JsonObject paper = paperOf(state, lesson);
            if (paper != null) {
                info.addProperty("paperName", State.string(paper, "name"));
                info.addProperty("paperSubjectName", HomeRoutes.subjectName(state, State.integer(paper, "subjectId")));
                info.addProperty("paperClipTypeName", State.string(paper, "paperClipTypeName"));
                for (JsonElement q : State.array(paper, "questions")) {
                    JsonObject question = q.getAsJsonObject();
                    JsonObject video = videoJson(question.getAsJsonObject("chapter"), lesson, begin + videos.size() * 600_000L, state);
                    video.addProperty("questionNo", State.integer(question, "questionNo"));
                    JsonArray images = new JsonArray();
                    images.add(State.string(question, "questionUrl"));
                    video.add("queImgUrl", images);
                    videos.add(video);
                }
            } else {
                JsonArray chapters = list(state.seedObject("classChapters"), lesson.get("id").getAsString());
                for (JsonElement chapter : chapters) {
                    // Each chapter is recorded as the class goes, in even steps over its hours.
                    long at = begin + length * (videos.size() + 1) / (chapters.size() + 1);
                    videos.add(videoJson(chapter.getAsJsonObject(), lesson, at, state));
                }
            }
            info.addProperty("begin", begin);
            info.addProperty("end", length == 0 ? 0 : begin + length);
            info.add("videos", videos);
            return Reply.ok(info);
        }
    }

    /**
     * The child's teachers' videos of one kind ("videoType" 0 guide, 1 encouragement) in a subject
     * by day of a month ("ym" yyyy-M; without it the month of the latest one), each day's files by
     * the kind of class they are about.
     */
    private static Reply goodVideos(Request request, State state) {
        State.Account account = state.sessionOf(request);
        State.Account student = HomeRoutes.linkedStudent(account, state);
        String kind = request.intField("videoType", 0) == 1 ? "encourage" : "guide";
        int subjectId = request.intField("subjectId", -1);
        synchronized (state) {
            List<JsonObject> videos = new ArrayList<>();
            LocalDate latest = null;
            for (JsonObject v : HomeRoutes.recordsOf(state, "studyVideos", student)) {
                if (kind.equals(State.string(v, "kind")) && State.integer(v, "subjectId") == subjectId) {
                    videos.add(v);
                    LocalDate day = HomeRoutes.day(v);
                    latest = latest == null || day.isAfter(latest) ? day : latest;
                }
            }
            YearMonth month = month(request.field("ym"), latest == null ? YearMonth.now() : YearMonth.from(latest));
            if (month == null) {
                return Reply.fail("月份格式不对");
            }
            Map<LocalDate, Map<Integer, JsonArray>> days = new TreeMap<>();
            for (JsonObject v : videos) {
                LocalDate day = HomeRoutes.day(v);
                if (YearMonth.from(day).equals(month)) {
                    days.computeIfAbsent(day, d -> new TreeMap<>())
                            .computeIfAbsent(State.integer(v, "classType"), k -> new JsonArray()).add(State.string(v, "url"));
                }
            }
            return Reply.ok(daysJson(days, (type, urls) -> {
                JsonObject json = new JsonObject();
                json.addProperty("classType", type);
                json.add("urls", urls);
                return json;
            }));
        }
    }

    /**
     * The answer's "days": each day of the month with its kinds of class, each kind's object made
     * by kindJson from the kind and its day's items.
     */
    private static JsonObject daysJson(Map<LocalDate, Map<Integer, JsonArray>> days, BiFunction<Integer, JsonArray, JsonObject> kindJson) {
        JsonArray dayList = new JsonArray();
        for (Map.Entry<LocalDate, Map<Integer, JsonArray>> day : days.entrySet()) {
            JsonArray types = new JsonArray();
            for (Map.Entry<Integer, JsonArray> kind : day.getValue().entrySet()) {
                types.add(kindJson.apply(kind.getKey(), kind.getValue()));
            }
            dayList.add(dayJson(day.getKey(), types));
        }
        JsonObject info = new JsonObject();
        info.add("days", dayList);
        return info;
    }

    /**
     * The IM account of the teacher of the child's latest class in the subject; without one, of
     * the school's teacher of that subject (the seed's im.teachers); empty when there is none.
     */
    private static Reply teacherIm(Request request, State state) {
        State.Account account = state.sessionOf(request);
        State.Account student = HomeRoutes.linkedStudent(account, state);
        synchronized (state) {
            JsonObject latest = null;
            for (JsonObject c : HomeRoutes.recordsOf(state, "classes", student)) {
                if (State.integer(c, "subjectId") == request.intField("subjectId", -1)
                        && (latest == null || startOf(c).isAfter(startOf(latest)))) {
                    latest = c;
                }
            }
            String im = latest == null ? null : MessageRoutes.teacherIm(state, State.string(latest, "teacher"));
            String subject = HomeRoutes.subjectName(state, request.intField("subjectId", -1));
            for (JsonElement t : State.array(state.seedObject("im"), "teachers")) {
                if (im == null && subject != null && list(t.getAsJsonObject(), "subjects").contains(new JsonPrimitive(subject))) {
                    im = State.string(t.getAsJsonObject(), "imAccount");
                }
            }
            JsonObject json = new JsonObject();
            json.addProperty("imAccount", im);
            return Reply.ok(json);
        }
    }

    // ---- helpers ----

    /**
     * A class's kind on the calendar: its "classType", else 2 for a paper lesson, else 0.
     */
    private static int kindOf(JsonObject c) {
        return c.has("classType") ? State.integer(c, "classType") : State.integer(c, "type") == 3 ? 2 : 0;
    }

    private static LocalDateTime startOf(JsonObject c) {
        String at = State.string(c, "startAt");
        return HomeRoutes.day(c).atTime(java.time.LocalTime.parse(at == null ? "18:30" : at));
    }

    /**
     * The month "ym" names (yyyy-M or yyyy-MM), the fallback without it, null when it names none.
     */
    private static YearMonth month(String ym, YearMonth fallback) {
        if (ym == null || ym.trim().isEmpty()) {
            return fallback;
        }
        String[] parts = ym.trim().split("-");
        try {
            return YearMonth.of(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static JsonObject dayJson(LocalDate day, JsonArray types) {
        JsonObject json = new JsonObject();
        json.addProperty("year", day.getYear());
        json.addProperty("month", day.getMonthValue());
        json.addProperty("day", day.getDayOfMonth());
        json.add("classTypes", types);
        return json;
    }

    /**
     * A class as the calendar's ClassesBean reads it.
     */
    private static JsonObject classJson(JsonObject c, LocalDateTime start, State state) {
        JsonObject json = new JsonObject();
        json.addProperty("classId", c.get("id").getAsInt());
        json.addProperty("className", State.string(c, "name"));
        json.addProperty("classTimes", State.integer(c, "times"));
        json.addProperty("imAccount", MessageRoutes.teacherIm(state, State.string(c, "teacher")));
        json.add("group", groupOf(state, c));
        json.addProperty("classAt", start.format(AT));
        json.addProperty("classType", kindOf(c));
        json.addProperty("type", State.integer(c, "type"));
        json.addProperty("year", start.getYear());
        json.addProperty("month", start.getMonthValue());
        json.addProperty("day", start.getDayOfMonth());
        json.addProperty("ymd", start.toLocalDate().toString());
        return json;
    }

    /**
     * A recorded video (a chapter) as VideosBean reads it, its media files as a JSON text.
     */
    private static JsonObject videoJson(JsonObject chapter, JsonObject lesson, long at, State state) {
        JsonArray files = list(chapter, "videos").size() == 0 ? new JsonArray()
                : list(list(chapter, "videos").get(0).getAsJsonObject(), "fragments");
        JsonObject file = files.size() == 0 ? new JsonObject() : files.get(0).getAsJsonObject();
        JsonObject json = new JsonObject();
        json.addProperty("name", State.string(chapter, "name"));
        json.addProperty("duration", State.integer(file, "duration") / 1000);
        json.addProperty("videoUrl", State.string(file, "url"));
        json.addProperty("createAt", at);
        json.addProperty("resourceVideoId", State.string(chapter, "id"));
        json.addProperty("resourceId", lesson.get("id").getAsString());
        json.addProperty("resourceVideoType", "1");
        json.addProperty("important", State.bool(chapter, "important"));
        json.addProperty("question", list(chapter, "question").size() > 0);
        json.addProperty("screenshots", State.string(chapter, "screenshots"));
        json.add("draftScreenshots", list(chapter, "draftScreenshots").deepCopy());
        JsonArray media = list(state.seedObject("chapterMedia"), State.string(chapter, "id"));
        json.addProperty("meida", media.size() == 0 ? null : media.toString());
        return json;
    }

    /**
     * The named list of a record, empty when it has none (the record is left as it is).
     */
    private static JsonArray list(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /**
     * The IM group of a lesson's class (the seed's im group of the class's name) as the app's Group
     * reads it, or null when the class has none.
     */
    private static JsonObject groupOf(State state, JsonObject lesson) {
        for (JsonElement e : list(state.seedObject("im"), "groups")) {
            if (State.string(e.getAsJsonObject(), "name").equals(State.string(lesson, "className"))) {
                JsonObject group = new JsonObject();
                group.addProperty("grougId", e.getAsJsonObject().get("groupId").getAsLong());
                return group;
            }
        }
        return null;
    }

    private static JsonObject paperOf(State state, JsonObject lesson) {
        String id = State.string(lesson, "paperClipId");
        for (JsonElement e : state.seedArray("paperClips")) {
            if (id != null && id.equals(State.string(e.getAsJsonObject(), "id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
