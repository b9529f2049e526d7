package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's backend (stubs/server): the student's question search by photo, its
 * history and the question's print image. A search (question/search) compares the uploaded picture
 * with the stored questions' pictures of the chosen subject: the content of each (the box around
 * its dark pixels) is scaled to 16x16 and thresholded at its mean; the nearest stored picture
 * within {@link #MATCH_BITS} differing cells is a hit, anything else a miss. Each search is
 * recorded in the seed's "questionSearches" with the reason given; question/needAnswer marks a
 * record. The result page (question/page) and the history page (question/historyPage, the self
 * bank from the student's hits, the public bank from all stored questions) are HTML computed from
 * the same state; their buttons call the app's JavaScript interface "app", and each page, once
 * loaded, tells the app so (app.load(false) hides its loading indicator). The history page's
 * getList(json) reloads it with that filter as the field "getList". Also the error reasons
 * (questionErrorReasonType/getAll), a question's videos and its image address.
 * <p>
 * Seed: "questions" (id, subjectId, schoolYearId, termId, daysAgo, title, answer, image, videos),
 * "questionBank" (school years and terms of the filter), "errorReasons", "questionSearches".
 */
final class SearchRoutes {

    /**
     * Of the 256 cells of two pictures' hashes, at most this many may differ for a hit.
     */
    static final int MATCH_BITS = 40;

    private static final int HASH_SIDE = 16;

    private SearchRoutes() {
    }

    static void register(Router router) {
        router.on("appAfter/question/search", SearchRoutes::search);
        router.on("appAfter/question/needAnswer", SearchRoutes::needAnswer);
        router.on("appAfter/question/getSearchHistoryUrl", SearchRoutes::historyUrl);
        router.on("appAfter/question/getVideos", SearchRoutes::videos);
        router.on("appAfter/question/getImgUrl", SearchRoutes::imageUrl);
        router.on("questionErrorReasonType/getAll", SearchRoutes::reasons);
        router.on("appAfter/question/page", SearchRoutes::questionPage);
        router.on("appAfter/question/historyPage", SearchRoutes::historyPage);
    }

    // ---- search ----

    private static Reply search(Request request, State state) throws IOException {
        State.Account account = state.sessionOf(request);
        Request.Part file = request.part("file");
        int subjectId = request.intField("subjectId", 0);
        if (file == null || file.bytes.length == 0) {
            return Reply.fail("请上传题目图片");
        }
        boolean[] upload = hash(ImageIO.read(new ByteArrayInputStream(file.bytes)));
        if (upload == null) {
            return Reply.fail("图片无法识别，请重新拍照");
        }
        synchronized (state) {
            JsonObject best = null;
            int bestDistance = MATCH_BITS + 1;
            for (JsonElement e : state.seedArray("questions")) {
                JsonObject question = e.getAsJsonObject();
                if (State.integer(question, "subjectId") != subjectId) {
                    continue;
                }
                int distance = distance(upload, hash(readImage(State.string(question, "image"))));
                if (distance < bestDistance) {
                    best = question;
                    bestDistance = distance;
                }
            }
            JsonArray searches = state.seedArray("questionSearches");
            JsonObject record = new JsonObject();
            record.addProperty("id", "s-" + (searches.size() + 1));
            record.addProperty("studentId", account.id);
            record.addProperty("subjectId", subjectId);
            record.addProperty("questionId", best == null ? null : State.string(best, "id"));
            String reasonId = request.field("reasonId");
            record.addProperty("reasonId", reasonId == null ? null : Integer.valueOf(reasonId));
            record.addProperty("daysAgo", 0);
            record.addProperty("needAnswer", false);
            searches.add(record);

            JsonObject search = new JsonObject();
            search.addProperty("id", State.string(record, "id"));
            search.addProperty("url", best == null ? "" : state.baseUrl() + "appAfter/question/page?queId="
                    + State.string(best, "id") + "&subjectId=" + subjectId);
            search.addProperty("accurateQue", best == null ? null : State.string(best, "id"));
            search.addProperty("reasonId", reasonId);
            search.addProperty("hasSubjectTeacher", takes(account, subjectId) ? 1 : 0);
            return Reply.ok(search);
        }
    }

    /**
     * Asks the subject's teacher to answer a searched question: marks the search record.
     */
    private static Reply needAnswer(Request request, State state) {
        State.Account account = state.sessionOf(request);
        synchronized (state) {
            for (JsonElement e : state.seedArray("questionSearches")) {
                JsonObject record = e.getAsJsonObject();
                if (State.string(record, "id").equals(request.field("queId"))
                        && record.get("studentId").getAsLong() == account.id) {
                    record.addProperty("needAnswer", Boolean.parseBoolean(request.field("status")));
                    String reasonId = request.field("reasonId");
                    if (reasonId != null && !reasonId.isEmpty()) {
                        record.addProperty("reasonId", Integer.valueOf(reasonId));
                    }
                    return Reply.ok("已通知老师", null);
                }
            }
        }
        return Reply.fail("没有这次搜题记录");
    }

    private static boolean takes(State.Account account, int subjectId) {
        for (JsonElement s : State.array(account.data, "subjects")) {
            if (State.integer(s.getAsJsonObject(), "id") == subjectId) {
                return true;
            }
        }
        return false;
    }

    // ---- picture comparison ----

    /**
     * A stored picture, fetched from its address (this server's files).
     */
    private static BufferedImage readImage(String address) throws IOException {
        return address == null ? null : ImageIO.read(new URL(address));
    }

    /**
     * The picture's content, the box around its pixels darker than the middle grey, in 16x16
     * cells, each set when darker than the cells' mean; null for no picture or no content.
     */
    static boolean[] hash(BufferedImage image) {
        if (image == null) {
            return null;
        }
        int w = image.getWidth();
        int h = image.getHeight();
        int left = w;
        int top = h;
        int right = -1;
        int bottom = -1;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (grey(image.getRGB(x, y)) < 128) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        if (right < 0) {
            return null;
        }
        double[] cells = new double[HASH_SIDE * HASH_SIDE];
        int[] counts = new int[cells.length];
        for (int y = top; y <= bottom; y++) {
            for (int x = left; x <= right; x++) {
                int cell = (y - top) * HASH_SIDE / (bottom - top + 1) * HASH_SIDE
                        + (x - left) * HASH_SIDE / (right - left + 1);
                cells[cell] += grey(image.getRGB(x, y));
                counts[cell]++;
            }
        }
        double mean = 0;
        for (int i = 0; i < cells.length; i++) {
            cells[i] /= Math.max(1, counts[i]);
            mean += cells[i] / cells.length;
        }
        boolean[] bits = new boolean[cells.length];
        for (int i = 0; i < cells.length; i++) {
            bits[i] = cells[i] < mean;
        }
        return bits;
    }

    private static int grey(int rgb) {
        return (((rgb >> 16) & 0xff) * 299 + ((rgb >> 8) & 0xff) * 587 + (rgb & 0xff) * 114) / 1000;
    }

    static int distance(boolean[] a, boolean[] b) {
        if (a == null || b == null) {
            return Integer.MAX_VALUE;
        }
        int d = 0;
        for (int i = 0; i < a.length; i++) {
            d += a[i] == b[i] ? 0 : 1;
        }
        return d;
    }

    // ---- history ----

    /**
     * The history page's address and, per subject of the school, the school years and terms the
     * public bank can be narrowed by.
     */
    private static Reply historyUrl(Request request, State state) {
        state.sessionOf(request);
        synchronized (state) {
            JsonObject bank = state.seedObject("questionBank");
            JsonArray result = new JsonArray();
            for (JsonElement s : state.seedArray("subjects")) {
                JsonObject entry = new JsonObject();
                entry.addProperty("subjectName", State.string(s.getAsJsonObject(), "name"));
                entry.add("middleSchoolYears", named(State.array(bank, "schoolYears")));
                entry.add("middleSchoolTerms", named(State.array(bank, "middleSchoolTerms")));
                entry.add("highSchoolTerms", named(State.array(bank, "highSchoolTerms")));
                result.add(entry);
            }
            JsonObject history = new JsonObject();
            history.addProperty("url", state.baseUrl() + "appAfter/question/historyPage");
            history.add("result", result);
            return Reply.ok(history);
        }
    }

    /**
     * Entries as the app's Subject reads them: key and value.
     */
    private static JsonArray named(JsonArray entries) {
        JsonArray list = new JsonArray();
        for (JsonElement e : entries) {
            JsonObject entry = new JsonObject();
            entry.addProperty("key", String.valueOf(State.integer(e.getAsJsonObject(), "id")));
            entry.addProperty("value", State.string(e.getAsJsonObject(), "name"));
            list.add(entry);
        }
        return list;
    }

    private static Reply reasons(Request request, State state) {
        synchronized (state) {
            JsonArray list = new JsonArray();
            for (JsonElement e : state.seedArray("errorReasons")) {
                JsonObject reason = new JsonObject();
                reason.addProperty("id", State.integer(e.getAsJsonObject(), "id"));
                reason.addProperty("name", State.string(e.getAsJsonObject(), "name"));
                list.add(reason);
            }
            return Reply.ok(list);
        }
    }

    private static Reply videos(Request request, State state) {
        State.Account account = state.sessionOf(request);
        synchronized (state) {
            JsonObject question = question(state, request.field("queId"));
            if (question == null) {
                return Reply.fail("题目不存在");
            }
            JsonArray list = new JsonArray();
            for (JsonElement v : State.array(question, "videos")) {
                JsonObject video = v.getAsJsonObject().deepCopy();
                video.addProperty("subjectId", State.string(question, "subjectId"));
                video.addProperty("resourceType", request.field("resourceTypeId"));
                JsonArray likedBy = State.array(video, "likedBy");
                video.addProperty("likedCount", likedBy.size());
                video.addProperty("liked", likedBy.contains(new JsonPrimitive(account.id)));
                video.remove("likedBy");
                list.add(video);
            }
            return Reply.ok(list);
        }
    }

    private static Reply imageUrl(Request request, State state) {
        state.sessionOf(request);
        synchronized (state) {
            JsonObject question = question(state, request.field("questionId"));
            if (question == null || State.integer(question, "subjectId") != request.intField("subjectId", 0)) {
                return Reply.fail("题目不存在");
            }
            return Reply.ok(State.string(question, "image"));
        }
    }

    private static JsonObject question(State state, String id) {
        for (JsonElement e : state.seedArray("questions")) {
            if (State.string(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    // ---- pages ----

    private static Reply questionPage(Request request, State state) {
        if (state.sessionAccount(request.field("token")) == null) {
            return page("登录已过期", "<p>登录已过期，请重新登录</p>");
        }
        synchronized (state) {
            JsonObject question = question(state, request.field("queId"));
            if (question == null) {
                return page("搜题结果", "<p>题目不存在</p>");
            }
            return page("搜题结果", questionHtml(question, "6", null));
        }
    }

    /**
     * The self bank (isPublic 0: the student's, for a parent the child's, searches that found a
     * question) or the public bank (all stored questions) of a subject, narrowed by the filter of
     * getList when given.
     */
    private static Reply historyPage(Request request, State state) {
        State.Account account = state.sessionAccount(request.field("token"));
        if (account == null) {
            return page("搜题历史", "<p>登录已过期，请重新登录</p>");
        }
        JsonObject filter = new JsonObject();
        filter.addProperty("subjectId", request.field("subjectId"));
        filter.addProperty("isPublic", request.field("isPublic"));
        try {
            String list = request.field("getList");
            if (list != null) {
                filter = JsonParser.parseString(list).getAsJsonObject();
            }
        } catch (JsonParseException | IllegalStateException e) {
            return page("搜题历史", "<p>筛选条件有误</p>");
        }
        boolean isPublic = "1".equals(State.string(filter, "isPublic"));
        // A parent sees the linked child's searches.
        State.Account owner = HomeRoutes.studentOf(account, state) == null ? account : HomeRoutes.studentOf(account, state);
        StringBuilder html = new StringBuilder();
        int count = 0;
        synchronized (state) {
            List<JsonObject[]> rows = new ArrayList<>();
            if (isPublic) {
                for (JsonElement e : state.seedArray("questions")) {
                    rows.add(new JsonObject[]{e.getAsJsonObject(), e.getAsJsonObject()});
                }
            } else {
                for (JsonElement e : state.seedArray("questionSearches")) {
                    JsonObject record = e.getAsJsonObject();
                    JsonObject question = question(state, State.string(record, "questionId"));
                    if (record.get("studentId").getAsLong() == owner.id && question != null) {
                        rows.add(0, new JsonObject[]{question, record});
                    }
                }
            }
            for (JsonObject[] row : rows) {
                if (matches(filter, row[0], row[1], isPublic)) {
                    html.append(questionHtml(row[0], isPublic ? "6" : "5", row[1]));
                    count++;
                }
            }
        }
        return page(isPublic ? "公共题库" : "自带题库", "<p>共 " + count + " 题</p>" + html
                + "<script>function getList(f){location.replace(location.href.split('&getList=')[0]"
                + "+'&getList='+encodeURIComponent(f));}</script>");
    }

    private static boolean matches(JsonObject filter, JsonObject question, JsonObject record, boolean isPublic) {
        String subjectId = State.string(filter, "subjectId");
        if (subjectId != null && !subjectId.equals(String.valueOf(State.integer(question, "subjectId")))) {
            return false;
        }
        String query = State.string(filter, "query");
        if (query != null && !State.string(question, "title").contains(query)) {
            return false;
        }
        LocalDate day = LocalDate.now().minus(State.integer(record, "daysAgo"), ChronoUnit.DAYS);
        String begin = State.string(filter, "begin");
        String end = State.string(filter, "end");
        if (begin != null && day.isBefore(LocalDate.parse(begin)) || end != null && day.isAfter(LocalDate.parse(end))) {
            return false;
        }
        if (isPublic) {
            return same(filter, "termId", question) && same(filter, "schoolYearId", question);
        }
        return same(filter, "reasonId", record);
    }

    private static boolean same(JsonObject filter, String name, JsonObject o) {
        String wanted = State.string(filter, name);
        return wanted == null || wanted.equals(String.valueOf(State.integer(o, name)));
    }

    private static String questionHtml(JsonObject question, String resourceTypeId, JsonObject record) {
        String id = State.string(question, "id");
        String subjectId = String.valueOf(State.integer(question, "subjectId"));
        StringBuilder html = new StringBuilder("<div class=\"question\"><h3>").append(escape(State.string(question, "title")))
                .append("</h3><img src=\"").append(State.string(question, "image")).append("\"/>");
        if (record != null && record != question) {
            html.append("<p>搜题日期：").append(LocalDate.now().minus(State.integer(record, "daysAgo"), ChronoUnit.DAYS))
                    .append("</p>");
        }
        html.append("<p>答案：").append(escape(State.string(question, "answer"))).append("</p>");
        JsonObject video = new JsonObject();
        video.addProperty("resourceTypeId", resourceTypeId);
        video.addProperty("subjectId", subjectId);
        video.addProperty("queId", id);
        JsonObject print = new JsonObject();
        print.addProperty("questionId", id);
        print.addProperty("subjectId", subjectId);
        print.addProperty("questionUrl", "");
        if (State.array(question, "videos").size() > 0) {
            html.append(button("playQuestionVideo", video, "视频讲解 " + id));
        }
        return html.append(button("printQuestion", print, "打印题目 " + id)).append("</div>").toString();
    }

    private static String button(String method, JsonObject argument, String text) {
        return "<button onclick=\"app." + method + "('" + escape(argument.toString()) + "')\">" + text + "</button>";
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;");
    }

    private static Reply page(String title, String body) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body onload=\"app.load(false)\">"
                + body + "</body></html>";
        return Reply.raw(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
