package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the app's backend (stubs/server): the paths of the app's start. The launcher's
 * version check (version/apiversion, then version/version), the token check (user/getInfo), the
 * usage statistics (stats/uploadStats), the after-start video (config/afterStartVideo), and the
 * password login: a captcha with the RSA public key (captcha), the login (toLogin) that answers
 * the roles of the phone, the role choice (userType) that opens the session, the news categories
 * a parent's login loads (news/newsClassInfos), and the logout (toLogout).
 */
final class StartRoutes {

    private StartRoutes() {
    }

    static void register(Router router) {
        router.on("appAfter/version/apiversion", StartRoutes::apiVersion);
        router.on("appAfter/version/version", StartRoutes::checkVersion);
        router.on("config/afterStartVideo", (request, state) -> Reply.ok(state.afterStartVideo()));
        router.on("appAfter/captcha", (request, state) -> Reply.ok(state.newCaptcha()));
        router.on("appAfter/toLogin", StartRoutes::login);
        router.on("appAfter/userType", StartRoutes::selectUserType);
        router.on("appAfter/user/getInfo", StartRoutes::userInfo);
        router.on("appAfter/news/newsClassInfos", StartRoutes::newsCategories);
        router.on("appAfter/stats/uploadStats", StartRoutes::uploadStats);
        router.on("appAfter/toLogout", StartRoutes::logout);
    }

    /**
     * The API version that goes with the app version sent: that of the same published version,
     * else of the newest one before it.
     */
    private static Reply apiVersion(Request request, State state) {
        String version = request.field("version");
        JsonObject match = null;
        for (JsonObject published : state.versions()) {
            if (State.compareVersions(State.string(published, "version"), version) <= 0
                    && (match == null || State.compareVersions(State.string(published, "version"),
                    State.string(match, "version")) > 0)) {
                match = published;
            }
        }
        if (version == null || match == null) {
            return Reply.fail("未知的版本");
        }
        JsonObject answer = match.deepCopy();
        answer.addProperty("version", version);
        return Reply.ok(answer);
    }

    /**
     * The newest published version after the one sent, or no data when the app is up to date. When
     * any version in between forces the update, the answer is code -1 with the newest version.
     */
    private static Reply checkVersion(Request request, State state) {
        String version = request.field("version");
        if (version == null) {
            return Reply.fail("缺少版本号");
        }
        JsonObject newest = null;
        boolean forced = false;
        for (JsonObject published : state.versions()) {
            String name = State.string(published, "version");
            if (State.compareVersions(name, version) > 0) {
                forced |= State.bool(published, "updateVersion");
                if (newest == null || State.compareVersions(name, State.string(newest, "version")) > 0) {
                    newest = published;
                }
            }
        }
        if (newest == null) {
            return Reply.ok("已是最新版本", null);
        }
        if (forced) {
            newest.addProperty("updateVersion", true);
            return Reply.forceUpdate(newest);
        }
        return Reply.ok("有新版本", newest);
    }

    /**
     * Password login. The captcha is checked (and used up) first; every failure hands out a new
     * captcha. The password arrives RSA-encrypted with the captcha's public key. Success answers
     * a pending-login token and the user types of the phone's accounts with that password.
     */
    private static Reply login(Request request, State state) {
        String phone = request.field("phone");
        if (!state.useCaptcha(request.field("token"), request.field("captchaCode"))) {
            return loginFailed(state, "验证码错误");
        }
        List<State.Account> accounts = state.accountsByPhone(phone);
        if (accounts.isEmpty()) {
            return loginFailed(state, "该手机号未注册");
        }
        String password = state.decrypt(request.field("password"));
        if (password == null) {
            return loginFailed(state, "密码无法解密，请刷新验证码后重试");
        }
        List<State.Account> matching = new ArrayList<>();
        for (State.Account account : accounts) {
            if (password.equals(account.password())) {
                matching.add(account);
            }
        }
        if (matching.isEmpty()) {
            return loginFailed(state, "手机号或密码错误");
        }
        JsonArray types = new JsonArray();
        for (State.Account account : matching) {
            types.add(account.type);
        }
        JsonObject login = new JsonObject();
        login.addProperty("token", state.newPendingLogin(phone, matching));
        login.add("types", types);
        return Reply.ok("登录成功", login);
    }

    private static Reply loginFailed(State state, String message) {
        JsonObject data = new JsonObject();
        data.add("captchaCode", state.newCaptcha());
        return Reply.fail(message, data);
    }

    /**
     * Chooses the role of a pending login and opens the session; the user's "successToken" is the
     * token of every later call.
     */
    private static Reply selectUserType(Request request, State state) {
        String token = request.field("token");
        State.PendingLogin pending = state.pendingLogin(token);
        if (pending == null) {
            return Reply.expired();
        }
        State.Account account = pending.byType.get(request.intField("userType", -1));
        if (account == null) {
            return Reply.fail("该账号没有这个身份");
        }
        String session = state.openSession(account, token);
        return Reply.ok(state.userJson(account, session));
    }

    private static Reply userInfo(Request request, State state) {
        String token = request.field("token");
        State.Account account = state.sessionAccount(token);
        if (account == null) {
            return Reply.expired();
        }
        return Reply.ok(state.userJson(account, token));
    }

    private static Reply newsCategories(Request request, State state) {
        State.Account account = state.sessionOf(request);
        return Reply.ok(state.newsCategories(account));
    }

    /**
     * Stores the statistics the app collected (a JSON text) with the session's account. A call
     * without statistics stores nothing.
     */
    private static Reply uploadStats(Request request, State state) {
        State.Account account = state.sessionOf(request);
        String stats = request.field("stats");
        if (stats != null && !stats.trim().isEmpty()) {
            JsonElement json;
            try {
                json = JsonParser.parseString(stats);
            } catch (JsonParseException e) {
                json = new JsonPrimitive(stats);
            }
            state.addStats(account, json);
        }
        return Reply.ok(null);
    }

    private static Reply logout(Request request, State state) {
        if (!state.closeSession(request.field("token"))) {
            return Reply.expired();
        }
        return Reply.ok("已退出登录", null);
    }
}
