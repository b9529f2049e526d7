package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's backend (stubs/server): the paths the two home screens call when they
 * open. The student's home: the user's subjects (user/getSubjects) and the school's subjects
 * (question/subjects) for the review tabs and the question search, the first page of a subject's
 * attended classes (review/classPage), the score curves of the recent three weeks or of a range
 * of months (learn/score) and the count of unread system messages (user/sysMessageNoReadCount).
 * The parent's home: the study report of the linked child (study/report), the study page's
 * banner, tiles and showcase videos (study/getVideoAndImgs) and the news sub-categories
 * (news/subClass). Also the printer cloud's check of the app's key (printer/api/v1/ClientCheck),
 * which this stand-in always refuses: no app key is registered with it.
 * <p>
 * Answers are computed from the session's account and the seed's lists (subjects,
 * systemMessages, classes, tests, practice, aiStudies, studyVideos, studyMedia); records are
 * dated by "daysAgo", counted from the day of the answer.
 */
final class HomeRoutes {

    /**
     * A record at most this many days old is "new" on the parent's report.
     */
    static final int NEW_DAYS = 7;

    /**
     * The days the score curves cover without a range of months: today and the 20 days before.
     */
    static final int RECENT_DAYS = 21;

    /**
     * The printer cloud's envelope code of a refused request; only 1 means success there.
     */
    static final int PRINTER_REFUSED = 0;

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter LABEL = DateTimeFormatter.ofPattern("MM-dd");

    private HomeRoutes() {
    }

    static void register(Router router) {
        router.on("appAfter/user/getSubjects", HomeRoutes::userSubjects);
        router.on("appAfter/question/subjects", HomeRoutes::schoolSubjects);
        router.on("appAfter/review/classPage", HomeRoutes::classPage);
        router.on("appAfter/learn/score", HomeRoutes::scores);
        router.on("appAfter/user/sysMessageNoReadCount", HomeRoutes::unreadMessages);
        router.on("appAfter/study/report", HomeRoutes::studyReport);
        router.on("appAfter/study/getVideoAndImgs", HomeRoutes::studyMedia);
        router.on("appAfter/news/subClass", HomeRoutes::newsSubClasses);
        router.on("printer/api/v1/ClientCheck", HomeRoutes::printerClientCheck);
    }

    // ---- subjects ----

    /**
     * The subjects the user takes, as the account lists them.
     */
    private static Reply userSubjects(Request request, State state) {
        State.Account account = state.sessionOf(request);
        synchronized (state) {
            return Reply.ok(subjectList(State.array(account.data, "subjects")));
        }
    }

    /**
     * Every subject of the school, the choice of the question search.
     */
    private static Reply schoolSubjects(Request request, State state) {
        state.sessionOf(request);
        synchronized (state) {
            return Reply.ok(subjectList(state.seedArray("subjects")));
        }
    }

    private static JsonArray subjectList(JsonArray subjects) {
        JsonArray list = new JsonArray();
        for (JsonElement s : subjects) {
            JsonObject subject = new JsonObject();
            subject.addProperty("id", State.integer(s.getAsJsonObject(), "id"));
            subject.addProperty("name", State.string(s.getAsJsonObject(), "name"));
            list.add(subject);
        }
        return list;
    }

    // ---- the student's classes ----

    /**
     * One page of the classes the student (a parent: the child) attended in a subject, newest
     * first. Without "event" it is the first page; with event 2 the page after the class whose
     * id is "pageId".
     */
    private static Reply classPage(Request request, State state) {
        State.Account account = state.sessionOf(request);
        State.Account student = linkedStudent(account, state);
        int subjectId = request.intField("subjectId", -1);
        int pageSize = Math.max(1, request.intField("pageSize", 10));
        int event = request.intField("event", 0);
        long after = request.intField("pageId", -1);
        synchronized (state) {
            List<JsonObject> classes = new ArrayList<>();
            for (JsonObject c : recordsOf(state, "classes", student)) {
                if (State.integer(c, "subjectId") == subjectId) {
                    classes.add(c);
                }
            }
            classes.sort(Comparator.comparingInt((JsonObject c) -> State.integer(c, "daysAgo"))
                    .thenComparing(Comparator.comparingLong((JsonObject c) -> c.get("id").getAsLong()).reversed()));
            int from = 0;
            if (event == 2) {
                from = classes.size();
                for (int i = 0; i < classes.size(); i++) {
                    if (classes.get(i).get("id").getAsLong() == after) {
                        from = i + 1;
                        break;
                    }
                }
            }
            JsonArray result = new JsonArray();
            for (int i = from; i < Math.min(classes.size(), from + pageSize); i++) {
                result.add(course(classes.get(i), student, state));
            }
            JsonObject page = new JsonObject();
            page.addProperty("pageNum", from / pageSize + 1);
            page.addProperty("pages", (classes.size() + pageSize - 1) / pageSize);
            page.addProperty("pageSize", pageSize);
            page.addProperty("total", classes.size());
            page.add("result", result);
            return Reply.ok(page);
        }
    }

    /**
     * A class record as the app's Course reads it.
     */
    static JsonObject course(JsonObject c, State.Account student, State state) {
        JsonObject json = new JsonObject();
        json.addProperty("id", c.get("id").getAsLong());
        json.addProperty("name", State.string(c, "name"));
        json.addProperty("className", State.string(c, "className"));
        json.addProperty("classTimes", State.integer(c, "times"));
        json.addProperty("classHours", c.has("hours") ? c.get("hours").getAsFloat() : 0f);
        json.addProperty("createAt", day(c).format(DAY));
        json.addProperty("areaName", State.string(c, "area"));
        json.addProperty("userName", State.string(c, "teacher"));
        json.addProperty("imaccount", MessageRoutes.teacherIm(state, State.string(c, "teacher")));
        json.addProperty("gradeName", State.string(student.data, "grade"));
        json.addProperty("schoolYearName", State.string(student.data, "gradeLevel"));
        json.addProperty("studentNo", String.valueOf(student.id));
        json.addProperty("studentName", State.string(student.data, "nickname"));
        json.addProperty("subjectsId", String.valueOf(State.integer(c, "subjectId")));
        json.addProperty("subjectsName", subjectName(state, State.integer(c, "subjectId")));
        json.addProperty("type", State.integer(c, "type"));
        json.addProperty("paperClipId", State.string(c, "paperClipId"));
        json.addProperty("paperClipTypeName", State.string(c, "paperClipTypeName"));
        json.addProperty("del", 0);
        json.addProperty("zam", VideoRoutes.liked(state, student, c.get("id").getAsLong()) ? 1 : 0);
        return json;
    }

    // ---- scores ----

    /**
     * The score curve of each subject the student (a parent: the child) was tested in: statsType
     * 0 the recent three weeks, 1 the months from "begin" to "end" (yyyy-MM, both included). Each
     * test is one point, oldest first, labelled with its day (MM-dd).
     */
    private static Reply scores(Request request, State state) {
        State.Account account = state.sessionOf(request);
        State.Account student = linkedStudent(account, state);
        LocalDate today = LocalDate.now();
        LocalDate first;
        LocalDate last;
        int type = request.intField("statsType", 0);
        if (type == 0) {
            first = today.minusDays(RECENT_DAYS - 1);
            last = today;
        } else if (type == 1) {
            try {
                first = YearMonth.parse(trimmed(request.field("begin"))).atDay(1);
                last = YearMonth.parse(trimmed(request.field("end"))).atEndOfMonth();
            } catch (DateTimeParseException e) {
                return Reply.fail("请选择开始和结束月份");
            }
            if (last.isBefore(first)) {
                return Reply.fail("结束月份不能早于开始月份");
            }
        } else {
            return Reply.fail("未知的统计方式");
        }
        synchronized (state) {
            Map<Integer, List<JsonObject>> bySubject = new LinkedHashMap<>();
            for (JsonElement s : State.array(student.data, "subjects")) {
                bySubject.put(State.integer(s.getAsJsonObject(), "id"), new ArrayList<>());
            }
            for (JsonObject test : recordsOf(state, "tests", student)) {
                LocalDate day = day(test);
                if (!day.isBefore(first) && !day.isAfter(last)) {
                    bySubject.computeIfAbsent(State.integer(test, "subjectId"), k -> new ArrayList<>()).add(test);
                }
            }
            JsonArray statistics = new JsonArray();
            for (Map.Entry<Integer, List<JsonObject>> entry : bySubject.entrySet()) {
                List<JsonObject> tests = entry.getValue();
                if (tests.isEmpty()) {
                    continue;
                }
                tests.sort(Comparator.comparingInt((JsonObject t) -> State.integer(t, "daysAgo")).reversed()
                        .thenComparingLong(t -> t.get("id").getAsLong()));
                JsonArray labels = new JsonArray();
                JsonArray points = new JsonArray();
                for (JsonObject test : tests) {
                    labels.add(day(test).format(LABEL));
                    points.add(State.integer(test, "score"));
                }
                JsonObject statistic = new JsonObject();
                statistic.addProperty("subjectId", entry.getKey());
                statistic.addProperty("subjectName", subjectName(state, entry.getKey()));
                statistic.add("xValues", labels);
                statistic.add("scores", points);
                statistics.add(statistic);
            }
            return Reply.ok(statistics);
        }
    }

    // ---- system messages ----

    private static Reply unreadMessages(Request request, State state) {
        State.Account account = state.sessionOf(request);
        synchronized (state) {
            int count = 0;
            for (JsonElement m : state.seedArray("systemMessages")) {
                JsonObject message = m.getAsJsonObject();
                if (message.get("userId").getAsLong() == account.id && !State.bool(message, "read")) {
                    count++;
                }
            }
            return Reply.ok(count);
        }
    }

    // ---- the parent's study page ----

    /**
     * The study report of the parent's linked child (a student asking gets their own), as the
     * app's StudyHome reads it: classes and their hours, knowledge points, in-class questions,
     * teachers' videos, drills, AI studies, study videos and tests, each counted over the child's
     * records; a part is "new" when it holds a record of the last {@link #NEW_DAYS} days.
     */
    private static Reply studyReport(Request request, State state) {
        State.Account account = state.sessionOf(request);
        State.Account student = linkedStudent(account, state);
        synchronized (state) {
            JsonObject report = new JsonObject();
            report.addProperty("id", String.valueOf(student.id));
            report.addProperty("studentId", String.valueOf(student.id));
            report.addProperty("rootOrgId", State.string(student.data, "orgId"));

            List<JsonObject> classes = recordsOf(state, "classes", student);
            double hours = 0;
            int questions = 0;
            int wrongQuestions = 0;
            Map<String, Boolean> points = new LinkedHashMap<>();
            for (JsonObject c : classes) {
                hours += c.has("hours") ? c.get("hours").getAsDouble() : 0;
                questions += State.integer(c, "questions");
                wrongQuestions += State.integer(c, "wrongQuestions");
                for (JsonElement p : State.array(c, "points")) {
                    String name = State.string(p.getAsJsonObject(), "name");
                    points.merge(name, State.bool(p.getAsJsonObject(), "important"), Boolean::logicalOr);
                }
            }
            int important = 0;
            for (boolean isImportant : points.values()) {
                important += isImportant ? 1 : 0;
            }
            report.addProperty("classCount", String.valueOf(classes.size()));
            report.addProperty("classTimes", (int) Math.round(hours * 60));
            report.addProperty("classNew", anyNew(classes));
            report.addProperty("pointCount", String.valueOf(points.size()));
            report.addProperty("pointImpotantCount", String.valueOf(important));
            report.addProperty("pointNew", anyNew(classesWith(classes, "points")));
            report.addProperty("classQueCount", String.valueOf(questions));
            report.addProperty("classQueErrCount", String.valueOf(wrongQuestions));
            report.addProperty("classQueNew", anyNew(classesWith(classes, "questions")));

            List<JsonObject> videos = recordsOf(state, "studyVideos", student);
            List<JsonObject> teacherVideos = new ArrayList<>();
            int encourage = 0;
            int guide = 0;
            int study = 0;
            for (JsonObject video : videos) {
                String kind = State.string(video, "kind");
                if ("encourage".equals(kind)) {
                    encourage++;
                    teacherVideos.add(video);
                } else if ("guide".equals(kind)) {
                    guide++;
                    teacherVideos.add(video);
                } else if ("study".equals(kind)) {
                    study++;
                }
            }
            report.addProperty("videoEncourageCount", String.valueOf(encourage));
            report.addProperty("videoGuideCount", String.valueOf(guide));
            report.addProperty("videoNew", anyNew(teacherVideos));
            report.addProperty("studyVideoCount", String.valueOf(study));

            List<JsonObject> practice = recordsOf(state, "practice", student);
            int drilled = 0;
            int drilledWrong = 0;
            for (JsonObject p : practice) {
                drilled += State.integer(p, "questions");
                drilledWrong += State.integer(p, "wrong");
            }
            report.addProperty("testQueCount", drilled);
            report.addProperty("testQueErrCount", drilledWrong);
            report.addProperty("testQueNew", anyNew(practice));

            List<JsonObject> aiStudies = recordsOf(state, "aiStudies", student);
            report.addProperty("studyAiCount", String.valueOf(aiStudies.size()));
            report.addProperty("studyAiNew", anyNew(aiStudies));

            List<JsonObject> tests = recordsOf(state, "tests", student);
            Map<String, Integer> byKind = new LinkedHashMap<>();
            int max = Integer.MIN_VALUE;
            int min = Integer.MAX_VALUE;
            for (JsonObject test : tests) {
                int score = State.integer(test, "score");
                max = Math.max(max, score);
                min = Math.min(min, score);
                byKind.merge(trimmed(State.string(test, "kind")), 1, Integer::sum);
            }
            report.addProperty("scoreMax", tests.isEmpty() ? "0" : String.valueOf(max));
            report.addProperty("scoreMin", tests.isEmpty() ? "0" : String.valueOf(min));
            report.addProperty("scoreAvg", average(tests));
            report.addProperty("scoreNew", anyNew(tests));
            report.addProperty("testCountAfterClass", String.valueOf(byKind.getOrDefault("afterClass", 0)));
            report.addProperty("testCountAfterWork", String.valueOf(byKind.getOrDefault("afterWork", 0)));
            report.addProperty("testCountCustom", String.valueOf(byKind.getOrDefault("custom", 0)));
            report.addProperty("testCountOther", String.valueOf(byKind.getOrDefault("other", 0)));
            report.addProperty("testNew", anyNew(tests));
            return Reply.ok(report);
        }
    }

    /**
     * The school's study page media as the app's StudyMedia reads it: the banner (firstImgs), the
     * three tiles (secondImgs) and the showcase videos, which only the schools in "videoOrgs" (by
     * the account's orgPhone) publish; the others (and tourists) get none, so the banner shows.
     */
    private static Reply studyMedia(Request request, State state) {
        State.Account account = state.sessionOf(request);
        synchronized (state) {
            JsonObject media = state.seedObject("studyMedia");
            JsonObject json = new JsonObject();
            json.add("firstImgs", images(State.array(media, "banners")));
            json.add("secondImgs", images(State.array(media, "tiles")));
            String org = State.string(account.data, "orgPhone");
            boolean videos = org != null && State.array(media, "videoOrgs").contains(new JsonPrimitive(org));
            json.add("videoUrls", videos ? State.array(media, "videoUrls").deepCopy() : new JsonArray());
            return Reply.ok(json);
        }
    }

    private static JsonArray images(JsonArray seed) {
        JsonArray images = new JsonArray();
        for (JsonElement e : seed) {
            JsonObject image = new JsonObject();
            image.addProperty("imgUrl", State.string(e.getAsJsonObject(), "imgUrl"));
            image.addProperty("clickUrl", State.string(e.getAsJsonObject(), "clickUrl"));
            images.add(image);
        }
        return images;
    }

    // ---- news ----

    /**
     * Every news sub-category with the id of its category, in the account's order (see
     * NewsRoutes), else the seed's, as the app's NewsSub reads them (ids as text).
     */
    private static Reply newsSubClasses(Request request, State state) {
        State.Account account = state.sessionOf(request);
        synchronized (state) {
            List<JsonObject> subs = new ArrayList<>();
            for (JsonElement c : state.seedArray("newsCategories")) {
                JsonObject category = c.getAsJsonObject();
                for (JsonElement s : State.array(category, "subClasses")) {
                    JsonObject sub = new JsonObject();
                    sub.addProperty("subClassId", State.string(s.getAsJsonObject(), "subClassId"));
                    sub.addProperty("subClassName", State.string(s.getAsJsonObject(), "subClassName"));
                    sub.addProperty("classId", State.string(category, "classId"));
                    subs.add(sub);
                }
            }
            JsonArray ordered = new JsonArray();
            NewsRoutes.inAccountOrder(subs, account).forEach(ordered::add);
            return Reply.ok(ordered);
        }
    }

    // ---- the printer cloud ----

    /**
     * The printer vendor's check of the app's identity. The form field "parameter" carries the
     * request (appId, appKey, packageName, timestamp) as JSON. No app key is registered with this
     * stand-in, so every check is refused, in the printer cloud's envelope {code, result, data}
     * with a code other than 1.
     */
    private static Reply printerClientCheck(Request request, State state) {
        String parameter = request.field("parameter");
        String message;
        JsonObject check = null;
        try {
            JsonElement parsed = parameter == null ? null : JsonParser.parseString(parameter);
            if (parsed != null && parsed.isJsonObject()) {
                check = parsed.getAsJsonObject();
            }
        } catch (JsonParseException e) {
            // not JSON: answered as a request without parameter
        }
        if (check == null) {
            message = "invalid request: no parameter";
        } else {
            String appKey = State.string(check, "appKey");
            if (appKey == null || appKey.isEmpty() || "null".equals(appKey)) {
                message = "client not authorized: no app key";
            } else {
                message = "client not authorized: app key " + appKey + " is not registered";
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", PRINTER_REFUSED);
        answer.addProperty("result", message);
        answer.add("data", null);
        return Reply.raw(200, "application/json; charset=utf-8",
                Reply.GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    // ---- helpers ----

    /**
     * The account's student, as {@link #studentOf}; a parent with none refuses the request.
     */
    static State.Account linkedStudent(State.Account account, State state) {
        State.Account student = studentOf(account, state);
        if (student == null) {
            throw new Reply.Refusal(Reply.fail("未绑定学生"));
        }
        return student;
    }

    /**
     * The student whose records an account sees: a student themselves, a parent the linked child;
     * null when a parent has no child.
     */
    static State.Account studentOf(State.Account account, State state) {
        if (account.type == 0) {
            return account;
        }
        State.Account child = state.account(account.relativeId);
        return child != null && child.type == 0 ? child : null;
    }

    /**
     * The records of a seed list that belong to the student (field "studentId").
     */
    static List<JsonObject> recordsOf(State state, String list, State.Account student) {
        List<JsonObject> records = new ArrayList<>();
        for (JsonElement e : state.seedArray(list)) {
            JsonObject record = e.getAsJsonObject();
            if (record.has("studentId") && record.get("studentId").getAsLong() == student.id) {
                records.add(record);
            }
        }
        return records;
    }

    private static List<JsonObject> classesWith(List<JsonObject> classes, String field) {
        List<JsonObject> with = new ArrayList<>();
        for (JsonObject c : classes) {
            JsonElement e = c.get(field);
            if (e != null && !e.isJsonNull() && (e.isJsonArray() ? e.getAsJsonArray().size() > 0 : e.getAsInt() > 0)) {
                with.add(c);
            }
        }
        return with;
    }

    private static boolean anyNew(List<JsonObject> records) {
        LocalDate since = LocalDate.now().minusDays(NEW_DAYS);
        for (JsonObject record : records) {
            if (!day(record).isBefore(since)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The mean score with one decimal ("0" without tests), e.g. 78, 85, 91 give "84.7".
     */
    private static String average(List<JsonObject> tests) {
        if (tests.isEmpty()) {
            return "0";
        }
        double sum = 0;
        for (JsonObject test : tests) {
            sum += State.integer(test, "score");
        }
        return String.valueOf(Math.round(sum * 10 / tests.size()) / 10.0);
    }

    /**
     * The day of a record: "daysAgo" days before today.
     */
    static LocalDate day(JsonObject record) {
        return LocalDate.now().minus(State.integer(record, "daysAgo"), ChronoUnit.DAYS);
    }

    static String subjectName(State state, int subjectId) {
        for (JsonElement s : state.seedArray("subjects")) {
            if (State.integer(s.getAsJsonObject(), "id") == subjectId) {
                return State.string(s.getAsJsonObject(), "name");
            }
        }
        return null;
    }

    static String trimmed(String text) {
        return text == null ? "" : text.trim();
    }
}
