package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the app's backend (stubs/server): one answer. Most answers are the envelope the
 * app's Result reads, {"code":0,"message":"...","data":...}: code 0 is success, 3 a login that
 * expired (or a token the server does not know), -1 a forced update with the Version as data, any
 * other code a failure whose message the app shows. {@link #raw} answers anything else (files,
 * other services' JSON).
 */
final class Reply {

    static final int CODE_OK = 0;
    static final int CODE_FAILED = 1;
    static final int CODE_EXPIRED = 3;
    static final int CODE_FORCE_UPDATE = -1;

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    final int status;
    final String contentType;
    final byte[] body;
    /**
     * The envelope's code, for the request log; null for a raw answer.
     */
    final Integer code;

    private Reply(int status, String contentType, byte[] body, Integer code) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
        this.code = code;
    }

    static Reply ok(Object data) {
        return envelope(CODE_OK, "成功", data);
    }

    static Reply ok(String message, Object data) {
        return envelope(CODE_OK, message, data);
    }

    static Reply fail(String message) {
        return envelope(CODE_FAILED, message, null);
    }

    static Reply fail(String message, Object data) {
        return envelope(CODE_FAILED, message, data);
    }

    /**
     * The answer to a token that names no session.
     */
    static Reply expired() {
        return envelope(CODE_EXPIRED, "登录已过期，请重新登录", null);
    }

    /**
     * A handler's answer given up front (no session, no linked student): the server answers it.
     */
    static final class Refusal extends RuntimeException {
        final Reply reply;

        Refusal(Reply reply) {
            super(null, null, false, false);
            this.reply = reply;
        }
    }

    static Reply forceUpdate(JsonObject version) {
        return envelope(CODE_FORCE_UPDATE, "当前版本已停止服务，请更新到最新版本", version);
    }

    /**
     * data is any object Gson can write (a JsonElement, a map, a list, a string, a number) or null.
     */
    static Reply envelope(int code, String message, Object data) {
        JsonObject json = new JsonObject();
        json.addProperty("code", code);
        json.addProperty("message", message);
        json.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        byte[] bytes = GSON.toJson(json).getBytes(StandardCharsets.UTF_8);
        return new Reply(200, "application/json; charset=utf-8", bytes, code);
    }

    static Reply raw(int status, String contentType, byte[] body) {
        return new Reply(status, contentType, body, null);
    }

    static Reply notFound(String path) {
        byte[] bytes = ("no handler for " + path + "\n").getBytes(StandardCharsets.UTF_8);
        return new Reply(404, "text/plain; charset=utf-8", bytes, null);
    }
}
