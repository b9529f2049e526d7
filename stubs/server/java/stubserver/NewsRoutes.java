package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the app's backend (stubs/server): the news. A sub-category's news page
 * (news/newsPage for the student, news/page for the parent), newest first: the first page, the news newer than an item (event 1, a pull to
 * refresh) or the next page after an item (event 2, load more); each item says whether the
 * session's account has read it. An item's web page (news/detail?id=N&amp;userId=U) is the small
 * HTML file files/news/N.html; fetched with the reader's userId it marks the item read for that
 * account, so the categories' unread counts (news/newsClassInfos) and the next pages show it.
 * The parent orders the sub-categories (news/subClassOrder): the order is kept with the account.
 * <p>
 * News records are the seed's "news" list (id, classId, subClassId, title, souce, guidance,
 * daysAgo for the date shown, secondsAfterStart for news the school publishes later).
 */
final class NewsRoutes {

    static final String DETAIL = "appAfter/news/detail";

    private NewsRoutes() {
    }

    static void register(Router router) {
        router.on("appAfter/news/newsPage", NewsRoutes::newsPage);
        router.on(DETAIL, NewsRoutes::detail);
        router.on("appAfter/news/page", NewsRoutes::newsPage);
        router.on("appAfter/news/subClassOrder", NewsRoutes::subClassOrder);
    }

    /**
     * Stores the account's order of the sub-categories (subClassIds, a JSON array of their ids,
     * each known one once); news/subClass answers in that order from then on.
     */
    private static Reply subClassOrder(Request request, State state) {
        State.Account account = state.sessionOf(request);
        JsonArray ids;
        try {
            ids = JsonParser.parseString(String.valueOf(request.field("subClassIds"))).getAsJsonArray();
        } catch (RuntimeException e) {
            return Reply.fail("参数错误");
        }
        synchronized (state) {
            List<String> known = new ArrayList<>();
            for (JsonElement c : state.seedArray("newsCategories")) {
                for (JsonElement s : State.array(c.getAsJsonObject(), "subClasses")) {
                    known.add(State.string(s.getAsJsonObject(), "subClassId"));
                }
            }
            List<String> order = new ArrayList<>();
            for (JsonElement id : ids) {
                if (!id.isJsonPrimitive() || !known.contains(id.getAsString()) || order.contains(id.getAsString())) {
                    return Reply.fail("参数错误");
                }
                order.add(id.getAsString());
            }
            JsonArray stored = new JsonArray();
            order.forEach(stored::add);
            account.data.add("newsOrder", stored);
            return Reply.ok(null);
        }
    }

    /**
     * The sub-categories in the order the account stored (news/subClassOrder); those it did not
     * name follow in their given order. Call with the state's lock held.
     */
    static List<JsonObject> inAccountOrder(List<JsonObject> subs, State.Account account) {
        List<String> order = new ArrayList<>();
        for (JsonElement id : State.array(account.data, "newsOrder")) {
            order.add(id.getAsString());
        }
        List<JsonObject> sorted = new ArrayList<>(subs);
        sorted.sort((a, b) -> Integer.compare(rank(order, a), rank(order, b)));
        return sorted;
    }

    private static int rank(List<String> order, JsonObject sub) {
        int index = order.indexOf(State.string(sub, "subClassId"));
        return index < 0 ? Integer.MAX_VALUE : index;
    }

    private static Reply newsPage(Request request, State state) {
        State.Account account = state.sessionOf(request);
        int size = Math.max(1, request.intField("pageSize", 20));
        int event = request.intField("event", 0);
        long pageId = Long.parseLong(value(request, "pageId"));
        long classId = Long.parseLong(value(request, "newsClassId"));
        long subClassId = Long.parseLong(value(request, "newsSubClassId"));
        synchronized (state) {
            List<JsonObject> all = new ArrayList<>();
            for (JsonElement n : state.seedArray("news")) {
                JsonObject news = n.getAsJsonObject();
                if (State.integer(news, "classId") == classId && State.integer(news, "subClassId") == subClassId
                        && state.newsPublished(news)) {
                    all.add(news);
                }
            }
            all.sort((a, b) -> Long.compare(b.get("id").getAsLong(), a.get("id").getAsLong()));
            int from = 0;
            int to = all.size();
            if (event == 1) {
                while (to > 0 && all.get(to - 1).get("id").getAsLong() <= pageId) {
                    to--;
                }
            } else if (event == 2) {
                while (from < to && all.get(from).get("id").getAsLong() >= pageId) {
                    from++;
                }
            }
            to = Math.min(to, from + size);
            JsonArray result = new JsonArray();
            for (JsonObject news : all.subList(from, to)) {
                result.add(item(news, account, state));
            }
            JsonObject page = new JsonObject();
            page.addProperty("pageNum", from / size + 1);
            page.addProperty("pages", (all.size() + size - 1) / size);
            page.addProperty("pageSize", size);
            page.addProperty("total", all.size());
            page.add("result", result);
            return Reply.ok(page);
        }
    }

    /**
     * The item's page as its HTML file; the reader named by userId has read it from now on.
     */
    private static Reply detail(Request request, State state) throws IOException {
        String id = value(request, "id");
        JsonObject news = find(state, Long.parseLong(id));
        if (news == null || !state.newsPublished(news)) {
            return Reply.notFound(request.path);
        }
        String userId = request.field("userId");
        State.Account reader = userId == null || !userId.matches("\\d+") ? null : state.account(Long.parseLong(userId));
        if (reader != null) {
            state.markNewsRead(reader, id);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new URL(state.baseUrl() + "files/news/" + id + ".html").openStream()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return Reply.raw(200, "text/html; charset=utf-8", out.toByteArray());
    }

    private static JsonObject item(JsonObject news, State.Account account, State state) {
        long id = news.get("id").getAsLong();
        long subClassId = news.get("subClassId").getAsLong();
        JsonObject item = new JsonObject();
        item.addProperty("id", id);
        item.addProperty("classId", news.get("classId").getAsLong());
        item.addProperty("subClassId", subClassId);
        for (JsonElement c : state.seedArray("newsCategories")) {
            JsonObject category = c.getAsJsonObject();
            for (JsonElement s : State.array(category, "subClasses")) {
                if (s.getAsJsonObject().get("subClassId").getAsLong() == subClassId) {
                    item.addProperty("className", State.string(category, "className"));
                    item.addProperty("subClassName", State.string(s.getAsJsonObject(), "subClassName"));
                }
            }
        }
        item.addProperty("title", State.string(news, "title"));
        item.add("imgUrls", State.array(news, "imgUrls").deepCopy());
        item.addProperty("souce", State.string(news, "souce"));
        item.addProperty("guidance", State.string(news, "guidance"));
        item.addProperty("pushDate", LocalDate.now().minusDays(State.integer(news, "daysAgo")).toString());
        item.addProperty("detailUrl", state.baseUrl() + DETAIL + "?id=" + id);
        item.addProperty("shareUrl", state.baseUrl() + DETAIL + "?id=" + id);
        item.addProperty("isRead", state.newsRead(account, String.valueOf(id)) ? 1 : 0);
        return item;
    }

    private static JsonObject find(State state, long id) {
        for (JsonElement n : state.seedArray("news")) {
            if (n.getAsJsonObject().get("id").getAsLong() == id) {
                return n.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * A whole-number field, "0" when missing or not a number.
     */
    private static String value(Request request, String name) {
        String value = request.field(name);
        return value != null && value.trim().matches("\\d{1,18}") ? value.trim() : "0";
    }
}
