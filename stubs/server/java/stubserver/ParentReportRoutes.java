package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Stand-in for the app's backend (stubs/server): the parent's reports on the linked child (a
 * student asking gets their own), month by month and subject by subject. The classes of a month
 * with their charts (study/classInfoByMonth, study/classAnalysisByMonth), the knowledge graph of a
 * month (study/knowledgeAtlas), the error points of a month (study/errorPointStatistic), the
 * monthly test counts and score curves (study/testCountByMonth, study/scoreByMonth), a month's
 * report (study/reportByMonth), and the test records, paged, with one record and its result page
 * (study/testRecordPage, study/getTestRecord, study/getTestResultUrl; the page is ReportRoutes'
 * exam/ID).
 * <p>
 * Everything is computed from the seed's "classes", "tests", "answers", "reportPoints" and
 * "reports" (the remark of a month's report is that of the teacher's study report ending in it).
 * Months are sent as "yyyy-M" or "yyyy-MM"; a missing month means the newest one with records.
 */
final class ParentReportRoutes {

    /**
     * Test records on a page of study/testRecordPage: enough rows to fill a phone's screen, so that
     * the list scrolls on to the next page.
     */
    static final int RECORD_PAGE = 10;

    /**
     * Months on a page of study/testCountByMonth and study/scoreByMonth.
     */
    static final int MONTH_PAGE = 6;

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter LABEL = DateTimeFormatter.ofPattern("MM-dd");
    private static final String[] KINDS = {"afterClass", "afterWork", "custom", "other"};
    private static final int[][] STANDARDS = {{90, 100}, {80, 90}, {70, 80}, {60, 70}, {0, 60}};

    private ParentReportRoutes() {
    }

    static void register(Router router) {
        router.on("appAfter/study/classInfoByMonth", ParentReportRoutes::classesByMonth);
        router.on("appAfter/study/classAnalysisByMonth", ParentReportRoutes::classesByMonth);
        router.on("appAfter/study/knowledgeAtlas", ParentReportRoutes::knowledgeAtlas);
        router.on("appAfter/study/errorPointStatistic", ParentReportRoutes::errorPoints);
        router.on("appAfter/study/testCountByMonth", (request, state) -> months(request, state, false));
        router.on("appAfter/study/scoreByMonth", (request, state) -> months(request, state, true));
        router.on("appAfter/study/reportByMonth", ParentReportRoutes::reportByMonth);
        router.on("appAfter/study/testRecordPage", ParentReportRoutes::testRecords);
        router.on("appAfter/study/getTestRecord", ParentReportRoutes::testRecord);
        router.on("appAfter/study/getTestResultUrl", ParentReportRoutes::testResultUrl);
    }

    // ---- classes ----

    /**
     * The child's classes (lessons of type 0, held in class) of a subject in a month (the newest
     * month with classes when none is given), day by day, each with its charts; no data when the
     * month has none.
     */
    private static Reply classesByMonth(Request request, State state) {
        State.Account student = HomeRoutes.linkedStudent(state.sessionOf(request), state);
        int subjectId = request.intField("subjectId", -1);
        synchronized (state) {
            List<JsonObject> classes = new ArrayList<>();
            for (JsonObject c : HomeRoutes.recordsOf(state, "classes", student)) {
                if (State.integer(c, "subjectId") == subjectId && State.integer(c, "type") == 0) {
                    classes.add(c);
                }
            }
            YearMonth month;
            try {
                month = month(request.field("ym"), newest(classes));
            } catch (RuntimeException e) {
                return Reply.fail("月份有误");
            }
            Map<LocalDate, JsonArray> byDay = new TreeMap<>();
            for (JsonObject c : classes) {
                LocalDate day = HomeRoutes.day(c);
                if (YearMonth.from(day).equals(month)) {
                    byDay.computeIfAbsent(day, k -> new JsonArray()).add(classBean(c, day, state));
                }
            }
            if (byDay.isEmpty()) {
                return Reply.fail("本月暂无课程");
            }
            JsonArray days = new JsonArray();
            for (Map.Entry<LocalDate, JsonArray> entry : byDay.entrySet()) {
                JsonObject classType = new JsonObject();
                classType.addProperty("classType", 1);
                classType.addProperty("classTypeName", "面授课");
                classType.add("classes", entry.getValue());
                JsonArray classTypes = new JsonArray();
                classTypes.add(classType);
                JsonObject day = new JsonObject();
                day.addProperty("year", entry.getKey().getYear());
                day.addProperty("month", entry.getKey().getMonthValue());
                day.addProperty("day", entry.getKey().getDayOfMonth());
                day.add("classTypes", classTypes);
                days.add(day);
            }
            JsonObject info = new JsonObject();
            info.add("days", days);
            return Reply.ok(info);
        }
    }

    private static JsonObject classBean(JsonObject c, LocalDate day, State state) {
        JsonObject json = new JsonObject();
        json.addProperty("classId", c.get("id").getAsInt());
        json.addProperty("className", State.string(c, "name"));
        json.addProperty("classTimes", State.integer(c, "times"));
        json.addProperty("imAccount", MessageRoutes.teacherIm(state, State.string(c, "teacher")));
        json.addProperty("classAt", day.format(DAY) + " " + State.string(c, "teacher"));
        json.addProperty("classType", 1);
        json.addProperty("type", State.integer(c, "type"));
        json.addProperty("year", day.getYear());
        json.addProperty("month", day.getMonthValue());
        json.addProperty("day", day.getDayOfMonth());
        json.addProperty("ymd", day.format(DAY));
        json.add("statistic", ReportRoutes.statistic(c));
        return json;
    }

    // ---- knowledge graph ----

    /**
     * The knowledge points of a subject the child practised in a month, in the order first
     * practised, each with its right rate; the last value stands for the points not learnt yet
     * (none). Also the levels of mastery, the after-class tests of the month's classes not taken,
     * and the IM account of the teacher of the subject's latest class.
     */
    private static Reply knowledgeAtlas(Request request, State state) {
        State.Account student = HomeRoutes.linkedStudent(state.sessionOf(request), state);
        int subjectId = request.intField("subjectId", -1);
        synchronized (state) {
            YearMonth month;
            try {
                month = month(request.field("ym"), YearMonth.now().minusMonths(1));
            } catch (RuntimeException e) {
                return Reply.fail("月份有误");
            }
            List<JsonObject> answers = ReportRoutes.answers(state, student, subjectId, month.atDay(1), month.atEndOfMonth());
            answers.sort(Comparator.comparing(HomeRoutes::day));
            ReportRoutes.Tally tally = new ReportRoutes.Tally();
            for (JsonObject answer : answers) {
                tally.add(answer);
            }
            JsonArray xValues = new JsonArray();
            JsonArray yValues = new JsonArray();
            for (Map.Entry<Integer, ReportRoutes.Tally> point : tally.byPoint.entrySet()) {
                xValues.add(State.string(ReportRoutes.point(state, point.getKey()), "name"));
                yValues.add((int) Math.round(point.getValue().rate()));
            }
            yValues.add(0);
            JsonObject statistic = new JsonObject();
            statistic.addProperty("id", subjectId);
            statistic.addProperty("name", month.getYear() + "年" + month.getMonthValue() + "月"
                    + HomeRoutes.subjectName(state, subjectId) + "知识图谱");
            statistic.add("xValues", xValues);
            statistic.add("yValues", yValues);

            JsonArray standards = new JsonArray();
            String[] names = {"全面掌握", "良好", "较好", "一般", "继续努力"};
            for (int i = 0; i < STANDARDS.length; i++) {
                JsonObject standard = new JsonObject();
                standard.addProperty("id", i + 1);
                standard.addProperty("min", STANDARDS[i][0]);
                standard.addProperty("max", STANDARDS[i][1]);
                standard.addProperty("standard", names[i]);
                standards.add(standard);
            }

            JsonArray untested = new JsonArray();
            String teacher = null;
            LocalDate latest = LocalDate.MIN;
            for (JsonObject c : HomeRoutes.recordsOf(state, "classes", student)) {
                LocalDate day = HomeRoutes.day(c);
                if (State.integer(c, "subjectId") != subjectId || State.integer(c, "type") == 3) {
                    continue;
                }
                if (day.isAfter(latest)) {
                    latest = day;
                    teacher = State.string(c, "teacher");
                }
                if (YearMonth.from(day).equals(month) && !testedAfter(state, student, subjectId, day)) {
                    untested.add(State.string(c, "name") + ReportRoutes.kindName("afterClass"));
                }
            }
            JsonObject graph = new JsonObject();
            graph.add("statistic", statistic);
            graph.add("learnStandards", standards);
            graph.add("noTestPaperType", untested);
            graph.addProperty("teacherIMAccount", teacher == null ? null : MessageRoutes.teacherIm(state, teacher));
            return Reply.ok(graph);
        }
    }

    private static boolean testedAfter(State state, State.Account student, int subjectId, LocalDate day) {
        for (JsonObject test : HomeRoutes.recordsOf(state, "tests", student)) {
            LocalDate at = HomeRoutes.day(test);
            if (State.integer(test, "subjectId") == subjectId && "afterClass".equals(State.string(test, "kind"))
                    && !at.isBefore(day) && YearMonth.from(at).equals(YearMonth.from(day))) {
                return true;
            }
        }
        return false;
    }

    // ---- error points ----

    /**
     * The error rate of a subject's practice in one month, day by day, and its points, most often
     * wrong first. Without a month: the newest month practised; event 0 the month practised
     * before "ym", 1 the one after; no data when there is none.
     */
    private static Reply errorPoints(Request request, State state) {
        State.Account student = HomeRoutes.linkedStudent(state.sessionOf(request), state);
        int subjectId = request.intField("subjectId", -1);
        synchronized (state) {
            TreeSet<YearMonth> practised = new TreeSet<>();
            for (JsonObject answer : ReportRoutes.answers(state, student, subjectId, LocalDate.MIN, LocalDate.MAX)) {
                practised.add(YearMonth.from(HomeRoutes.day(answer)));
            }
            YearMonth month;
            try {
                YearMonth from = month(request.field("ym"), null);
                String event = HomeRoutes.trimmed(request.field("event"));
                month = from == null || event.isEmpty() ? (practised.isEmpty() ? null : practised.last())
                        : "0".equals(event) ? practised.lower(from) : practised.higher(from);
            } catch (RuntimeException e) {
                return Reply.fail("月份有误");
            }
            if (month == null) {
                return Reply.fail("没有更多数据了");
            }
            Map<LocalDate, ReportRoutes.Tally> byDay = new TreeMap<>();
            ReportRoutes.Tally whole = new ReportRoutes.Tally();
            for (JsonObject answer : ReportRoutes.answers(state, student, subjectId, month.atDay(1), month.atEndOfMonth())) {
                byDay.computeIfAbsent(HomeRoutes.day(answer), k -> new ReportRoutes.Tally()).add(answer);
                whole.add(answer);
            }
            JsonArray xValues = new JsonArray();
            JsonArray yValues = new JsonArray();
            for (Map.Entry<LocalDate, ReportRoutes.Tally> day : byDay.entrySet()) {
                xValues.add(day.getKey().format(LABEL));
                yValues.add(errorRate(day.getValue()));
            }
            JsonObject statistic = new JsonObject();
            statistic.add("xValues", xValues);
            statistic.add("yValues", yValues);
            List<Integer> points = new ArrayList<>(whole.byPoint.keySet());
            points.sort(Comparator.comparingDouble((Integer p) -> whole.byPoint.get(p).rate()));
            JsonArray stats = new JsonArray();
            for (int pointId : points) {
                ReportRoutes.Tally t = whole.byPoint.get(pointId);
                JsonObject stat = new JsonObject();
                stat.addProperty("pointName", State.string(ReportRoutes.point(state, pointId), "name"));
                stat.addProperty("errorRate", String.valueOf(errorRate(t)));
                stat.addProperty("testCount", t.count);
                stat.addProperty("rightCount", t.right);
                stats.add(stat);
            }
            JsonObject info = new JsonObject();
            info.addProperty("ym", month.toString());
            info.add("statistic", statistic);
            info.add("pointStatss", stats);
            return Reply.ok(info);
        }
    }

    private static double errorRate(ReportRoutes.Tally tally) {
        return tally.count == 0 ? 0 : Math.round(1000.0 - tally.rate() * 10) / 10.0;
    }

    // ---- months of tests ----

    /**
     * The months of a subject, newest first, older than "ym" when given, from the month of the
     * child's first test (any subject) to this one, a page at a time. Each month: with scores, the
     * subject's tests of the month (day, score); else the count of tests of each kind, week by
     * week.
     */
    private static Reply months(Request request, State state, boolean scores) {
        State.Account student = HomeRoutes.linkedStudent(state.sessionOf(request), state);
        int subjectId = request.intField("subjectId", -1);
        synchronized (state) {
            List<JsonObject> all = HomeRoutes.recordsOf(state, "tests", student);
            List<JsonObject> tests = new ArrayList<>();
            for (JsonObject test : all) {
                if (State.integer(test, "subjectId") == subjectId) {
                    tests.add(test);
                }
            }
            tests.sort(Comparator.comparing(HomeRoutes::day));
            JsonArray list = new JsonArray();
            if (tests.isEmpty()) {
                return Reply.ok(list);
            }
            YearMonth first = YearMonth.now();
            for (JsonObject test : all) {
                first = first.isAfter(YearMonth.from(HomeRoutes.day(test))) ? YearMonth.from(HomeRoutes.day(test)) : first;
            }
            YearMonth month;
            try {
                YearMonth last = month(request.field("ym"), null);
                month = last == null ? YearMonth.now() : last.minusMonths(1);
            } catch (RuntimeException e) {
                return Reply.fail("月份有误");
            }
            for (; !month.isBefore(first) && list.size() < MONTH_PAGE; month = month.minusMonths(1)) {
                JsonObject bean = new JsonObject();
                bean.addProperty("year", String.valueOf(month.getYear()));
                bean.addProperty("month", String.valueOf(month.getMonthValue()));
                bean.addProperty("ym", month.toString());
                JsonArray xValues = new JsonArray();
                JsonArray yValues = new JsonArray();
                int count = 0;
                for (JsonObject test : tests) {
                    if (YearMonth.from(HomeRoutes.day(test)).equals(month)) {
                        count++;
                        xValues.add(HomeRoutes.day(test).format(LABEL));
                        yValues.add(State.integer(test, "score"));
                    }
                }
                bean.addProperty("testCount", count);
                if (scores) {
                    bean.add("xvalues", xValues);
                    bean.add("yvalues", yValues);
                } else {
                    bean.add("types", kindsByWeek(tests, month));
                }
                list.add(bean);
            }
            return Reply.ok(list);
        }
    }

    private static JsonArray kindsByWeek(List<JsonObject> tests, YearMonth month) {
        int weeks = (month.lengthOfMonth() + 6) / 7;
        JsonArray types = new JsonArray();
        for (String kind : KINDS) {
            JsonArray xValues = new JsonArray();
            int[] counts = new int[weeks];
            for (int w = 0; w < weeks; w++) {
                xValues.add("第" + (w + 1) + "周");
            }
            for (JsonObject test : tests) {
                LocalDate day = HomeRoutes.day(test);
                if (YearMonth.from(day).equals(month) && kind.equals(State.string(test, "kind"))) {
                    counts[(day.getDayOfMonth() - 1) / 7]++;
                }
            }
            JsonArray yValues = new JsonArray();
            for (int c : counts) {
                yValues.add(c);
            }
            JsonObject type = new JsonObject();
            type.addProperty("type", ReportRoutes.kindName(kind));
            type.add("xvalues", xValues);
            type.add("yvalues", yValues);
            types.add(type);
        }
        return types;
    }

    /**
     * The study report of a subject over a month, against the month before, with the remark of
     * the teacher's study report ending in that month.
     */
    private static Reply reportByMonth(Request request, State state) {
        State.Account student = HomeRoutes.linkedStudent(state.sessionOf(request), state);
        int subjectId = request.intField("subjectId", -1);
        YearMonth month;
        try {
            month = month(request.field("ym"), null);
        } catch (RuntimeException e) {
            month = null;
        }
        if (month == null || month.isAfter(YearMonth.now())) {
            return Reply.fail("月份有误");
        }
        synchronized (state) {
            JsonObject report = period(month, subjectId);
            report.addProperty("id", month.getYear() * 100 + month.getMonthValue());
            String remark = null;
            LocalDate remarkEnd = LocalDate.MIN;
            for (JsonObject r : HomeRoutes.recordsOf(state, "reports", student)) {
                LocalDate end = LocalDate.now().minusDays(State.integer(r, "toDaysAgo"));
                if (State.integer(r, "subjectId") == subjectId && State.integer(r, "type") == 1
                        && YearMonth.from(end).equals(month) && end.isAfter(remarkEnd)) {
                    remark = State.string(r, "remark");
                    remarkEnd = end;
                }
            }
            report.addProperty("remark", remark);
            return Reply.ok(ReportRoutes.fullReport(report, period(month.minusMonths(1), subjectId), student, state));
        }
    }

    /**
     * A month as a report's period, in days before today as the seed's reports give it.
     */
    private static JsonObject period(YearMonth month, int subjectId) {
        LocalDate today = LocalDate.now();
        JsonObject report = new JsonObject();
        report.addProperty("subjectId", subjectId);
        report.addProperty("type", 1);
        report.addProperty("fromDaysAgo", ChronoUnit.DAYS.between(month.atDay(1), today));
        report.addProperty("toDaysAgo", ChronoUnit.DAYS.between(month.atEndOfMonth(), today));
        return report;
    }

    // ---- test records ----

    /**
     * A page of the child's test records of a subject, newest first, after the record "lastId"
     * when given, with the subject's highest and lowest scored records; after the last record, no
     * data.
     */
    private static Reply testRecords(Request request, State state) {
        State.Account student = HomeRoutes.linkedStudent(state.sessionOf(request), state);
        int subjectId = request.intField("subjectId", -1);
        String lastId = HomeRoutes.trimmed(request.field("lastId"));
        synchronized (state) {
            List<JsonObject> tests = new ArrayList<>();
            for (JsonObject test : HomeRoutes.recordsOf(state, "tests", student)) {
                if (State.integer(test, "subjectId") == subjectId) {
                    tests.add(test);
                }
            }
            tests.sort(Comparator.comparing(HomeRoutes::day).reversed()
                    .thenComparing(t -> t.get("id").getAsLong(), Comparator.reverseOrder()));
            int from = 0;
            if (!lastId.isEmpty()) {
                from = -1;
                for (int i = 0; i < tests.size() && from < 0; i++) {
                    from = tests.get(i).get("id").getAsString().equals(lastId) ? i + 1 : -1;
                }
                if (from < 0) {
                    return Reply.fail("记录不存在");
                }
                if (from == tests.size()) {
                    // No more records: no data, which ends the list's loading.
                    return Reply.ok(null);
                }
            }
            JsonArray data = new JsonArray();
            for (int i = from; i < tests.size() && data.size() < RECORD_PAGE; i++) {
                data.add(scoreBean(tests.get(i)));
            }
            JsonObject max = null;
            JsonObject min = null;
            for (JsonObject test : tests) {
                max = max == null || State.integer(test, "score") > State.integer(max, "score") ? test : max;
                min = min == null || State.integer(test, "score") < State.integer(min, "score") ? test : min;
            }
            JsonObject info = new JsonObject();
            info.add("max", max == null ? null : scoreBean(max));
            info.add("min", min == null ? null : scoreBean(min));
            info.add("data", data);
            return Reply.ok(info);
        }
    }

    private static Reply testRecord(Request request, State state) {
        State.Account student = HomeRoutes.linkedStudent(state.sessionOf(request), state);
        synchronized (state) {
            JsonObject test = test(state, student, request.field("testRecordId"));
            return test == null ? Reply.fail("记录不存在") : Reply.ok(scoreBean(test));
        }
    }

    /**
     * The address of a test record's result page.
     */
    private static Reply testResultUrl(Request request, State state) {
        State.Account student = HomeRoutes.linkedStudent(state.sessionOf(request), state);
        synchronized (state) {
            JsonObject test = test(state, student, request.field("testRecordId"));
            return test == null ? Reply.fail("记录不存在")
                    : Reply.ok(state.baseUrl() + "exam/" + test.get("id").getAsString());
        }
    }

    private static JsonObject test(State state, State.Account student, String id) {
        for (JsonObject test : HomeRoutes.recordsOf(state, "tests", student)) {
            if (test.get("id").getAsString().equals(HomeRoutes.trimmed(id))) {
                return test;
            }
        }
        return null;
    }

    private static JsonObject scoreBean(JsonObject test) {
        JsonObject json = new JsonObject();
        json.addProperty("testRecordId", test.get("id").getAsString());
        json.addProperty("title", State.string(test, "name"));
        json.addProperty("score", String.valueOf(State.integer(test, "score")));
        json.addProperty("createAt", HomeRoutes.day(test).format(DAY) + " 19:00");
        return json;
    }

    // ---- helpers ----

    /**
     * A month sent as "yyyy-M" or "yyyy-MM"; the fallback when none is sent. Anything else throws.
     */
    private static YearMonth month(String ym, YearMonth fallback) {
        String text = HomeRoutes.trimmed(ym);
        if (text.isEmpty() || "null".equals(text)) {
            return fallback;
        }
        String[] parts = text.split("-");
        return YearMonth.of(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
    }

    private static YearMonth newest(List<JsonObject> records) {
        YearMonth newest = null;
        for (JsonObject record : records) {
            YearMonth month = YearMonth.from(HomeRoutes.day(record));
            newest = newest == null || month.isAfter(newest) ? month : newest;
        }
        return newest == null ? YearMonth.now() : newest;
    }
}
