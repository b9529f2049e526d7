package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URLConnection;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;

/**
 * Stand-in for the app's backend (stubs/server): the "my" pages of both roles, each acting on the
 * session's own account. The profile update (user/update: nickname, sign, sex and the avatar
 * as Base64 image data, which is stored and served at uploads/), the feedback (user/upload: the
 * opinion and its image files, kept in the seed's "feedbacks"), the common problems of the
 * account's role (user/getProblem, from the seed's "commonProblems"), the eye-care times
 * (user/eyeCare) and the eye test results (user/leftEye, user/rightEye), which user/getInfo
 * then answers.
 */
final class MineRoutes {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private MineRoutes() {
    }

    static void register(Router router) {
        router.on("appAfter/user/update", MineRoutes::update);
        router.on("appAfter/user/upload", MineRoutes::feedback);
        router.on("appAfter/user/getProblem", MineRoutes::problems);
        router.on("appAfter/user/eyeCare", MineRoutes::eyeCare);
        router.on("appAfter/user/leftEye", (request, state) -> eye(request, state, "leftEye"));
        router.on("appAfter/user/rightEye", (request, state) -> eye(request, state, "rightEye"));
        router.onPrefix("uploads/", MineRoutes::uploaded);
    }

    /**
     * Changes the profile fields sent; a field not sent stays. An empty nickname or an avatar that
     * is no image is refused and changes nothing.
     */
    private static Reply update(Request request, State state) throws IOException {
        State.Account account = state.sessionOf(request);
        String nickname = request.field("nickname");
        if (nickname != null && nickname.trim().isEmpty()) {
            return Reply.fail("昵称不能为空");
        }
        String icon = request.field("icon");
        byte[] image = null;
        if (icon != null) {
            image = decode(icon);
            if (image == null || imageType(image) == null) {
                return Reply.fail("头像不是图片");
            }
        }
        synchronized (state) {
            JsonObject data = account.data;
            if (nickname != null) {
                data.addProperty("nickname", nickname.trim());
            }
            for (String name : new String[]{"sign", "sex"}) {
                if (request.field(name) != null) {
                    data.addProperty(name, request.field(name).trim());
                }
            }
            if (image != null) {
                data.addProperty("avatar", icon);
                data.addProperty("iconUrl", store(state, "avatar-" + account.id, image));
            }
        }
        return Reply.ok("修改成功", null);
    }

    /**
     * Stores the opinion with its image files (each served at uploads/) as one feedback of the
     * account. An empty opinion is refused.
     */
    private static Reply feedback(Request request, State state) throws IOException {
        State.Account account = state.sessionOf(request);
        String opinion = request.field("opinion");
        if (opinion == null || opinion.trim().isEmpty()) {
            return Reply.fail("反馈内容不能为空");
        }
        synchronized (state) {
            JsonArray files = new JsonArray();
            for (Request.Part part : request.parts("files")) {
                if (imageType(part.bytes) == null) {
                    return Reply.fail("只能上传图片");
                }
            }
            for (Request.Part part : request.parts("files")) {
                files.add(store(state, "feedback-" + account.id, part.bytes));
            }
            JsonArray feedbacks = state.seedArray("feedbacks");
            JsonObject feedback = new JsonObject();
            feedback.addProperty("id", feedbacks.size() + 1);
            feedback.addProperty("userId", account.id);
            feedback.addProperty("userType", account.type);
            feedback.addProperty("opinion", opinion.trim());
            feedback.add("files", files);
            feedback.addProperty("at", LocalDateTime.now().format(TIME));
            feedbacks.add(feedback);
        }
        return Reply.ok("提交成功", null);
    }

    /**
     * The common problems of the seed for the account's role: those whose "userType" is the
     * account's type, and those without one (for both roles), in the seed's order.
     */
    private static Reply problems(Request request, State state) {
        State.Account account = state.sessionOf(request);
        JsonArray answer = new JsonArray();
        synchronized (state) {
            for (JsonElement p : state.seedArray("commonProblems")) {
                JsonObject problem = p.getAsJsonObject();
                if (!problem.has("userType") || problem.get("userType").getAsInt() == account.type) {
                    JsonObject json = problem.deepCopy();
                    json.remove("userType");
                    answer.add(json);
                }
            }
        }
        return Reply.ok(answer);
    }

    /**
     * Stores the study time (useTime) and rest time (restTime) in minutes; both must be positive
     * whole numbers.
     */
    private static Reply eyeCare(Request request, State state) {
        State.Account account = state.sessionOf(request);
        int useTime = request.intField("useTime", 0);
        int restTime = request.intField("restTime", 0);
        if (useTime <= 0 || restTime <= 0) {
            return Reply.fail("学习时间和休息时间须为正整数");
        }
        synchronized (state) {
            account.data.addProperty("useTime", useTime);
            account.data.addProperty("restTime", restTime);
        }
        return Reply.ok("保存成功", null);
    }

    /**
     * Stores one eye's vision (the chart's value, e.g. "4.9") under name.
     */
    private static Reply eye(Request request, State state, String name) {
        State.Account account = state.sessionOf(request);
        String eye = request.field("eye");
        double vision;
        try {
            vision = Double.parseDouble(eye == null ? "" : eye.trim());
        } catch (NumberFormatException e) {
            return Reply.fail("视力值无效");
        }
        if (vision <= 0) {
            return Reply.fail("视力值无效");
        }
        synchronized (state) {
            account.data.addProperty(name, eye.trim());
        }
        return Reply.ok("保存成功", null);
    }

    /**
     * An uploaded image (avatar or feedback file), kept in the seed's "uploads" by name.
     */
    private static Reply uploaded(Request request, State state) throws IOException {
        String name = request.path.substring("uploads/".length());
        String data;
        synchronized (state) {
            data = State.string(state.seedObject("uploads"), name);
        }
        if (data == null) {
            return Reply.notFound(request.path);
        }
        byte[] bytes = Base64.getDecoder().decode(data);
        return Reply.raw(200, imageType(bytes), bytes);
    }

    /**
     * Keeps the image under a new name starting with prefix; answers its address. The caller holds
     * the state's lock.
     */
    private static String store(State state, String prefix, byte[] image) throws IOException {
        JsonObject uploads = state.seedObject("uploads");
        String type = imageType(image);
        String name = prefix + "-" + (uploads.size() + 1) + (type.endsWith("png") ? ".png" : ".jpg");
        uploads.addProperty(name, Base64.getEncoder().encodeToString(image));
        return state.baseUrl() + "uploads/" + name;
    }

    private static byte[] decode(String base64) {
        try {
            return Base64.getMimeDecoder().decode(base64.trim());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * The image's content type from its first bytes, or null when they are no image.
     */
    private static String imageType(byte[] bytes) throws IOException {
        String type = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(bytes));
        return type != null && type.startsWith("image/") ? type : null;
    }
}
