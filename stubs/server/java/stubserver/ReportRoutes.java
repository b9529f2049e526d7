package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the app's backend (stubs/server): the student's reports. The analysis reports of a
 * subject (learn/pageQuery, study or knowledge), one report in full (learn/info), the error rate
 * of the knowledge points over the recent three weeks or a range of up to three months
 * (learn/pointStats); a class's charts (review/classStatistic); a test's result and its page
 * (review/getPaperResult, review/getOuterPaperResult, exam/ID). The score curves (learn/score) are
 * HomeRoutes'.
 * <p>
 * Everything is computed from the seed's "answers" (each a practice of one knowledge point of
 * "reportPoints" on a day: one 1 or 0 per question, right or wrong), "tests" (scores) and
 * "reports" (the period a teacher reported on, with the teacher's remark). The report before a
 * report (same student, subject and type) is its history.
 */
final class ReportRoutes {

    /**
     * The longest range of months learn/pointStats answers.
     */
    static final int MAX_MONTHS = 3;

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter LABEL = DateTimeFormatter.ofPattern("MM-dd");

    private static final String[] LEVELS = {"全面掌握", "良好", "较好", "一般", "继续努力"};

    private ReportRoutes() {
    }

    static void register(Router router) {
        router.on("appAfter/learn/pageQuery", ReportRoutes::reports);
        router.on("appAfter/learn/info", ReportRoutes::reportInfo);
        router.on("appAfter/learn/pointStats", ReportRoutes::pointStats);
        router.on("appAfter/review/classStatistic", ReportRoutes::classStatistic);
        router.on("appAfter/review/getPaperResult", (request, state) -> paperResult(request, state, false));
        router.on("appAfter/review/getOuterPaperResult", (request, state) -> paperResult(request, state, true));
        router.onPrefix("exam/", ReportRoutes::examPage);
    }

    // ---- a class's report and the tests ----

    /**
     * The charts of one class the student attended, as the app's ReportData reads them: the
     * questions asked in class and how they were answered, the voice level through the lesson
     * (the seed's "decibels", one reading per equal stretch) and the teacher's guidance per
     * knowledge point (the seed's "guides").
     */
    private static Reply classStatistic(Request request, State state) {
        State.Account account = state.sessionOf(request);
        State.Account student = HomeRoutes.linkedStudent(account, state);
        long classId = request.intField("classId", -1);
        synchronized (state) {
            for (JsonObject c : HomeRoutes.recordsOf(state, "classes", student)) {
                if (c.get("id").getAsLong() != classId) {
                    continue;
                }
                return Reply.ok(statistic(c));
            }
            return Reply.fail("课程不存在");
        }
    }

    /**
     * The charts of a class record: questions and answers, the pie of right and wrong, the voice
     * level and the teacher's guidance per knowledge point.
     */
    static JsonObject statistic(JsonObject c) {
        int questions = State.integer(c, "questions");
        int wrong = State.integer(c, "wrongQuestions");
        JsonObject data = new JsonObject();
        data.add("titles", strings("课堂提问", "答对", "答错", "知识点"));
        data.add("values", numbers(questions, questions - wrong, wrong, State.array(c, "points").size()));
        data.add("pieTitles", strings("答对", "答错"));
        data.add("pieValues", numbers(questions - wrong, wrong));
        JsonArray decibels = State.array(c, "decibels");
        int minutes = decibels.size() == 0 ? 0 : (int) Math.round(c.get("hours").getAsDouble() * 60 / decibels.size());
        JsonArray decibelTitles = new JsonArray();
        for (int i = 0; i < decibels.size(); i++) {
            decibelTitles.add(i * minutes + "-" + (i + 1) * minutes + "分");
        }
        data.add("decibelTitles", decibelTitles);
        data.add("decibelValues", decibels.deepCopy());
        JsonArray guideTitles = new JsonArray();
        JsonArray points = State.array(c, "points");
        JsonArray guides = State.array(c, "guides");
        for (int i = 0; i < guides.size() && i < points.size(); i++) {
            guideTitles.add(State.string(points.get(i).getAsJsonObject(), "name"));
        }
        data.add("guideTitles", guideTitles);
        data.add("guideValues", guides.deepCopy());
        return data;
    }

    /**
     * A test of the student (testRecordId: its id) as the app's ExamResult reads it, with the page
     * of its result; outer asks for a class's exit test, which is the after-class kind.
     */
    private static Reply paperResult(Request request, State state, boolean outer) {
        State.Account account = state.sessionOf(request);
        State.Account student = HomeRoutes.linkedStudent(account, state);
        String id = HomeRoutes.trimmed(request.field("testRecordId"));
        synchronized (state) {
            for (JsonObject test : HomeRoutes.recordsOf(state, "tests", student)) {
                if (!test.get("id").getAsString().equals(id) || (outer && !"afterClass".equals(State.string(test, "kind")))) {
                    continue;
                }
                JsonObject json = new JsonObject();
                json.addProperty("testRecordId", test.get("id").getAsLong());
                json.addProperty("type", kindName(State.string(test, "kind")));
                json.addProperty("name", State.string(test, "name"));
                json.addProperty("createAt", HomeRoutes.day(test).format(DAY) + " 19:00");
                json.addProperty("paperId", test.get("id").getAsInt());
                json.addProperty("score", State.integer(test, "score"));
                json.addProperty("infoUrl", state.baseUrl() + "exam/" + id);
                json.addProperty("paperUrl", state.baseUrl() + "exam/" + id);
                return Reply.ok(json);
            }
            return Reply.fail("暂无测试结果");
        }
    }

    /**
     * The page of a test's result: its name, subject, day and score.
     */
    private static Reply examPage(Request request, State state) {
        String id = request.path.substring("exam/".length());
        synchronized (state) {
            for (JsonElement e : state.seedArray("tests")) {
                JsonObject test = e.getAsJsonObject();
                if (test.get("id").getAsString().equals(id)) {
                    String html = "<html><body><h3>" + State.string(test, "name") + "</h3><p>"
                            + HomeRoutes.subjectName(state, State.integer(test, "subjectId")) + " "
                            + kindName(State.string(test, "kind")) + " " + HomeRoutes.day(test).format(DAY)
                            + "</p><p>得分：" + State.integer(test, "score") + "</p></body></html>";
                    return Reply.raw(200, "text/html; charset=utf-8", html.getBytes(java.nio.charset.StandardCharsets.UTF_8));
                }
            }
        }
        return Reply.notFound(request.path);
    }

    static String kindName(String kind) {
        switch (HomeRoutes.trimmed(kind)) {
            case "afterClass":
                return "课后测";
            case "afterWork":
                return "作业";
            case "custom":
                return "自测";
            default:
                return "考试";
        }
    }

    private static JsonArray strings(String... values) {
        JsonArray array = new JsonArray();
        for (String value : values) {
            array.add(value);
        }
        return array;
    }

    private static JsonArray numbers(int... values) {
        JsonArray array = new JsonArray();
        for (int value : values) {
            array.add(value);
        }
        return array;
    }

    // ---- reports ----

    /**
     * The reports of a subject of the given type (reportType 1 study, 0 knowledge), newest first.
     */
    private static Reply reports(Request request, State state) {
        State.Account account = state.sessionOf(request);
        State.Account student = HomeRoutes.linkedStudent(account, state);
        int subjectId = request.intField("subjectId", -1);
        int type = request.intField("reportType", -1);
        synchronized (state) {
            List<JsonObject> reports = reportsOf(state, student, subjectId, type);
            JsonArray list = new JsonArray();
            for (int i = reports.size() - 1; i >= 0; i--) {
                list.add(header(reports.get(i), student, state));
            }
            return Reply.ok(list);
        }
    }

    /**
     * One report of the student, computed over its period, with the one before it as history.
     */
    private static Reply reportInfo(Request request, State state) {
        State.Account account = state.sessionOf(request);
        State.Account student = HomeRoutes.linkedStudent(account, state);
        long id = request.intField("id", -1);
        synchronized (state) {
            for (JsonObject report : HomeRoutes.recordsOf(state, "reports", student)) {
                if (report.get("id").getAsLong() != id) {
                    continue;
                }
                List<JsonObject> sameKind = reportsOf(state, student, State.integer(report, "subjectId"), State.integer(report, "type"));
                int index = sameKind.indexOf(report);
                JsonObject history = index > 0 ? sameKind.get(index - 1) : null;
                return Reply.ok(fullReport(report, history, student, state));
            }
            return Reply.fail("报告不存在");
        }
    }

    /**
     * The student's reports of a subject and type, oldest first.
     */
    private static List<JsonObject> reportsOf(State state, State.Account student, int subjectId, int type) {
        List<JsonObject> reports = new ArrayList<>();
        for (JsonObject report : HomeRoutes.recordsOf(state, "reports", student)) {
            if (State.integer(report, "subjectId") == subjectId && State.integer(report, "type") == type) {
                reports.add(report);
            }
        }
        reports.sort(Comparator.comparingInt((JsonObject r) -> State.integer(r, "fromDaysAgo")).reversed());
        return reports;
    }

    private static LocalDate begin(JsonObject report) {
        return LocalDate.now().minusDays(State.integer(report, "fromDaysAgo"));
    }

    private static LocalDate end(JsonObject report) {
        return LocalDate.now().minusDays(State.integer(report, "toDaysAgo"));
    }

    private static JsonObject header(JsonObject report, State.Account student, State state) {
        JsonObject json = new JsonObject();
        json.addProperty("id", report.get("id").getAsInt());
        json.addProperty("type", State.integer(report, "type"));
        json.addProperty("beginDate", begin(report).format(DAY));
        json.addProperty("endDate", end(report).format(DAY));
        json.addProperty("subjectsId", State.integer(report, "subjectId"));
        json.addProperty("subjectsName", HomeRoutes.subjectName(state, State.integer(report, "subjectId")));
        json.addProperty("studentName", State.string(student.data, "nickname"));
        return json;
    }

    /**
     * The report as the app's Report reads it: right rates, counts and scores of its period, the
     * points' rates and their change since the history, the structure of sections, parts and
     * points, and the practice of each day.
     */
    static JsonObject fullReport(JsonObject report, JsonObject history, State.Account student, State state) {
        int subjectId = State.integer(report, "subjectId");
        LocalDate begin = begin(report);
        LocalDate end = end(report);
        LocalDate historyEnd = history == null ? begin.minusDays(1) : end(history);
        LocalDate historyBegin = history == null ? historyEnd.minusDays(end.toEpochDay() - begin.toEpochDay()) : begin(history);

        JsonObject json = header(report, student, state);
        json.addProperty("remark", State.string(report, "remark"));
        Tally now = tally(state, student, subjectId, begin, end);
        Tally before = tally(state, student, subjectId, historyBegin, historyEnd);
        json.addProperty("testCount", now.count);
        json.addProperty("rightCount", now.right);
        json.addProperty("errorCount", now.count - now.right);
        json.addProperty("rightRate", now.rate());
        json.addProperty("score", averageScore(state, student, subjectId, begin, end));
        json.addProperty("firstRightRate", String.valueOf(before.rate()));
        json.addProperty("firstScore", averageScore(state, student, subjectId, historyBegin, historyEnd));
        json.addProperty("allPointCount", now.byPoint.size());
        json.addProperty("standardInfo", now.count == 0 ? null : "本期掌握程度：" + level(now.rate()));
        Tally all = tally(state, student, subjectId, LocalDate.MIN, end);
        json.addProperty("allTestCount", all.count);
        json.addProperty("allRightCount", all.right);
        json.addProperty("allRightRate", all.rate());

        JsonObject historyJson = new JsonObject();
        historyJson.addProperty("beginDate", historyBegin.format(DAY));
        historyJson.addProperty("endDate", historyEnd.format(DAY));
        historyJson.addProperty("testCount", before.count);
        historyJson.addProperty("rightRate", before.rate());
        historyJson.addProperty("allPointCount", before.byPoint.size());
        json.add("historyReportInfo", historyJson);

        // The points, highest right rate first.
        List<Integer> points = new ArrayList<>(now.byPoint.keySet());
        points.sort(Comparator.comparingDouble((Integer p) -> now.byPoint.get(p).rate()).reversed());
        JsonArray pointStats = new JsonArray();
        for (int pointId : points) {
            JsonObject point = point(state, pointId);
            JsonObject stat = new JsonObject();
            stat.addProperty("structId", pointId);
            stat.addProperty("structName", State.string(point, "name"));
            stat.addProperty("smallStructName", State.string(point, "part"));
            stat.addProperty("pointName", State.string(point, "name"));
            change(stat, now.byPoint.get(pointId), before.byPoint.get(pointId));
            pointStats.add(stat);
        }
        json.add("pointTestStats", pointStats);

        // Sections, their parts and their points, in the seed's order.
        Map<String, Map<String, List<Integer>>> tree = new LinkedHashMap<>();
        for (JsonElement e : state.seedArray("reportPoints")) {
            JsonObject point = e.getAsJsonObject();
            int pointId = State.integer(point, "id");
            if (now.byPoint.containsKey(pointId)) {
                tree.computeIfAbsent(State.string(point, "section"), k -> new LinkedHashMap<>())
                        .computeIfAbsent(State.string(point, "part"), k -> new ArrayList<>()).add(pointId);
            }
        }
        JsonArray sections = new JsonArray();
        for (Map.Entry<String, Map<String, List<Integer>>> section : tree.entrySet()) {
            JsonArray parts = new JsonArray();
            Tally sectionNow = new Tally();
            Tally sectionBefore = new Tally();
            for (Map.Entry<String, List<Integer>> part : section.getValue().entrySet()) {
                JsonArray leaves = new JsonArray();
                Tally partNow = new Tally();
                Tally partBefore = new Tally();
                for (int pointId : part.getValue()) {
                    Tally n = now.byPoint.get(pointId);
                    Tally b = before.byPoint.get(pointId);
                    partNow.add(n);
                    partBefore.add(b);
                    leaves.add(node(pointId, State.string(point(state, pointId), "name"), n, b, new JsonArray()));
                }
                sectionNow.add(partNow);
                sectionBefore.add(partBefore);
                parts.add(node(parts.size() + 1, part.getKey(), partNow, partBefore, leaves));
            }
            sections.add(node(sections.size() + 1, section.getKey(), sectionNow, sectionBefore, parts));
        }
        json.add("reportTestStats", sections);

        // The practice of each day, with wrong answers on points wrong before counted as old.
        Map<LocalDate, List<JsonObject>> byDay = new LinkedHashMap<>();
        for (JsonObject answer : answers(state, student, subjectId, begin, end)) {
            byDay.computeIfAbsent(HomeRoutes.day(answer), k -> new ArrayList<>()).add(answer);
        }
        JsonArray days = new JsonArray();
        byDay.entrySet().stream().sorted(Map.Entry.comparingByKey()).forEach(entry -> {
            Tally day = new Tally();
            int oldErrors = 0;
            for (JsonObject answer : entry.getValue()) {
                Tally one = new Tally();
                one.add(answer);
                day.add(one);
                if (wrongBefore(state, student, State.integer(answer, "pointId"), entry.getKey())) {
                    oldErrors += one.count - one.right;
                }
            }
            JsonObject stat = new JsonObject();
            stat.addProperty("testDate", entry.getKey().format(DAY));
            stat.addProperty("testCount", day.count);
            stat.addProperty("rightCount", day.right);
            stat.addProperty("errorCount", day.count - day.right);
            stat.addProperty("rightRate", day.rate());
            stat.addProperty("oldErrorCount", oldErrors);
            stat.addProperty("newErrorCount", day.count - day.right - oldErrors);
            days.add(stat);
        });
        json.add("testReportStats", days);
        return json;
    }

    private static JsonObject node(int id, String name, Tally now, Tally before, JsonArray children) {
        JsonObject json = new JsonObject();
        json.addProperty("id", id);
        json.addProperty("name", name);
        change(json, now, before);
        json.add("reportTestStats", children);
        return json;
    }

    /**
     * The right rate, its level, and its change since the history in points of percent: status 1
     * up, 0 down, 2 the same, 3 not practised before.
     */
    private static void change(JsonObject json, Tally now, Tally before) {
        double rate = now.rate();
        json.addProperty("rightRate", String.valueOf(rate));
        json.addProperty("standard", level(rate));
        if (before == null || before.count == 0) {
            json.addProperty("status", 3);
            json.addProperty("statusValue", "新学");
            return;
        }
        double diff = Math.round((rate - before.rate()) * 10) / 10.0;
        json.addProperty("status", diff > 0 ? 1 : diff < 0 ? 0 : 2);
        json.addProperty("statusValue", (diff > 0 ? "+" : "") + diff);
    }

    static String level(double rate) {
        int[] bounds = {90, 80, 70, 60};
        for (int i = 0; i < bounds.length; i++) {
            if (rate >= bounds[i]) {
                return LEVELS[i];
            }
        }
        return LEVELS[LEVELS.length - 1];
    }

    private static boolean wrongBefore(State state, State.Account student, int pointId, LocalDate day) {
        for (JsonObject answer : HomeRoutes.recordsOf(state, "answers", student)) {
            if (State.integer(answer, "pointId") == pointId && HomeRoutes.day(answer).isBefore(day)) {
                for (JsonElement r : State.array(answer, "right")) {
                    if (r.getAsInt() == 0) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * The mean test score of the subject in the period, "0" without tests.
     */
    private static String averageScore(State state, State.Account student, int subjectId, LocalDate begin, LocalDate end) {
        int sum = 0;
        int count = 0;
        for (JsonObject test : HomeRoutes.recordsOf(state, "tests", student)) {
            LocalDate day = HomeRoutes.day(test);
            if (State.integer(test, "subjectId") == subjectId && !day.isBefore(begin) && !day.isAfter(end)) {
                sum += State.integer(test, "score");
                count++;
            }
        }
        return count == 0 ? "0" : String.valueOf(Math.round(sum * 10.0 / count) / 10.0);
    }

    // ---- knowledge points' error rate ----

    /**
     * The error rate of the subject's points: statsType 0 the recent three weeks, week by week;
     * 1 the months from "begin" to "end" (yyyy-MM, at most {@link #MAX_MONTHS}), month by month.
     * Each point of the curve carries its wrong answers; then each point practised, most often
     * wrong first.
     */
    private static Reply pointStats(Request request, State state) {
        State.Account account = state.sessionOf(request);
        State.Account student = HomeRoutes.linkedStudent(account, state);
        int subjectId = request.intField("subjectId", -1);
        List<LocalDate[]> buckets = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        if (request.intField("statsType", 0) == 0) {
            LocalDate first = LocalDate.now().minusDays(HomeRoutes.RECENT_DAYS - 1);
            for (int week = 0; week < 3; week++) {
                LocalDate from = first.plusDays(week * 7L);
                buckets.add(new LocalDate[]{from, from.plusDays(6)});
                labels.add(from.format(LABEL) + "~" + from.plusDays(6).format(LABEL));
            }
        } else {
            YearMonth from;
            YearMonth to;
            try {
                from = YearMonth.parse(HomeRoutes.trimmed(request.field("begin")));
                to = YearMonth.parse(HomeRoutes.trimmed(request.field("end")));
            } catch (DateTimeParseException e) {
                return Reply.fail("请选择开始和结束月份");
            }
            if (to.isBefore(from)) {
                return Reply.fail("结束月份不能早于开始月份");
            }
            if (!to.isBefore(from.plusMonths(MAX_MONTHS))) {
                return Reply.fail("统计范围不能超过" + MAX_MONTHS + "个月");
            }
            for (YearMonth month = from; !month.isAfter(to); month = month.plusMonths(1)) {
                buckets.add(new LocalDate[]{month.atDay(1), month.atEndOfMonth()});
                labels.add(month.toString());
            }
        }
        synchronized (state) {
            JsonArray xValues = new JsonArray();
            JsonArray yValues = new JsonArray();
            JsonArray remarks = new JsonArray();
            Tally whole = new Tally();
            for (int i = 0; i < buckets.size(); i++) {
                Tally bucket = tally(state, student, subjectId, buckets.get(i)[0], buckets.get(i)[1]);
                whole.add(bucket);
                xValues.add(labels.get(i));
                yValues.add(bucket.count == 0 ? 0 : Math.round(1000.0 - bucket.rate() * 10) / 10.0);
                remarks.add(bucket.count - bucket.right);
            }
            JsonObject statistic = new JsonObject();
            statistic.addProperty("id", subjectId);
            statistic.addProperty("name", HomeRoutes.subjectName(state, subjectId));
            statistic.add("xValues", xValues);
            statistic.add("yValues", yValues);
            statistic.add("yRemarks", remarks);

            List<Integer> points = new ArrayList<>(whole.byPoint.keySet());
            points.sort(Comparator.comparingDouble((Integer p) -> whole.byPoint.get(p).rate()));
            JsonArray stats = new JsonArray();
            for (int pointId : points) {
                Tally t = whole.byPoint.get(pointId);
                JsonObject stat = new JsonObject();
                stat.addProperty("pointName", State.string(point(state, pointId), "name"));
                stat.addProperty("testCount", t.count);
                stat.addProperty("rightCount", t.right);
                stat.addProperty("errorRate", String.valueOf(Math.round(1000.0 - t.rate() * 10) / 10.0));
                stats.add(stat);
            }
            JsonObject point = new JsonObject();
            point.add("statistic", statistic);
            point.add("pointStatss", stats);
            return Reply.ok(point);
        }
    }

    // ---- answers ----

    /**
     * Questions answered and answered right, in all and by knowledge point.
     */
    static final class Tally {
        int count;
        int right;
        final Map<Integer, Tally> byPoint = new LinkedHashMap<>();

        void add(JsonObject answer) {
            Tally point = byPoint.computeIfAbsent(State.integer(answer, "pointId"), k -> new Tally());
            for (JsonElement r : State.array(answer, "right")) {
                count++;
                point.count++;
                right += r.getAsInt();
                point.right += r.getAsInt();
            }
        }

        void add(Tally other) {
            if (other == null) {
                return;
            }
            count += other.count;
            right += other.right;
            for (Map.Entry<Integer, Tally> entry : other.byPoint.entrySet()) {
                byPoint.computeIfAbsent(entry.getKey(), k -> new Tally()).add(entry.getValue());
            }
        }

        /**
         * The right rate in percent with one decimal, 0 without answers.
         */
        double rate() {
            return count == 0 ? 0 : Math.round(right * 1000.0 / count) / 10.0;
        }
    }

    static Tally tally(State state, State.Account student, int subjectId, LocalDate begin, LocalDate end) {
        Tally tally = new Tally();
        for (JsonObject answer : answers(state, student, subjectId, begin, end)) {
            tally.add(answer);
        }
        return tally;
    }

    /**
     * The student's answers on the subject's points from begin to end (both included).
     */
    static List<JsonObject> answers(State state, State.Account student, int subjectId, LocalDate begin, LocalDate end) {
        Set<Integer> points = new HashSet<>();
        for (JsonElement e : state.seedArray("reportPoints")) {
            if (State.integer(e.getAsJsonObject(), "subjectId") == subjectId) {
                points.add(State.integer(e.getAsJsonObject(), "id"));
            }
        }
        List<JsonObject> answers = new ArrayList<>();
        for (JsonObject answer : HomeRoutes.recordsOf(state, "answers", student)) {
            LocalDate day = HomeRoutes.day(answer);
            if (points.contains(State.integer(answer, "pointId")) && !day.isBefore(begin) && !day.isAfter(end)) {
                answers.add(answer);
            }
        }
        return answers;
    }

    static JsonObject point(State state, int pointId) {
        for (JsonElement e : state.seedArray("reportPoints")) {
            if (State.integer(e.getAsJsonObject(), "id") == pointId) {
                return e.getAsJsonObject();
            }
        }
        return new JsonObject();
    }
}
