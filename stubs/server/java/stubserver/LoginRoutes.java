package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the app's backend (stubs/server): the account paths beside the password login of
 * {@link StartRoutes}. SMS codes (phoneCode, codeLogin/getCode) are kept by {@link State} and
 * printed in the log as the phone would receive them; the code checks (checkPhoneCode,
 * codeLogin/getUserType) leave a code live, the calls that act on it (resetPwd, codeLogin/toLogin)
 * spend it. The roles of a phone (userTypes), the password reset and the code login answer a
 * pending login for the chosen role, which userType then opens; the tourist login opens a session
 * for a new tourist account; changPassword changes the password of the session's account.
 */
final class LoginRoutes {

    private LoginRoutes() {
    }

    static void register(Router router) {
        router.on("appAfter/phoneCode", LoginRoutes::sendCode);
        router.on("appAfter/codeLogin/getCode", LoginRoutes::sendCode);
        router.on("appAfter/checkPhoneCode", LoginRoutes::checkCode);
        router.on("appAfter/userTypes", LoginRoutes::userTypes);
        router.on("appAfter/resetPwd", LoginRoutes::resetPassword);
        router.on("appAfter/codeLogin/getUserType", LoginRoutes::codeUserTypes);
        router.on("appAfter/codeLogin/toLogin", LoginRoutes::codeLogin);
        router.on("appAfter/touristLogin/toLogin", LoginRoutes::touristLogin);
        router.on("appAfter/changPassword", LoginRoutes::changePassword);
    }

    /**
     * Sends a code to a registered phone (of the role asked, when one is).
     */
    private static Reply sendCode(Request request, State state) {
        String phone = request.field("phone");
        String userType = request.field("userType");
        if (userType != null ? account(state, phone, userType) == null : state.accountsByPhone(phone).isEmpty()) {
            return Reply.fail("该手机号未注册");
        }
        state.sendSmsCode(phone);
        return Reply.ok("验证码已发送", null);
    }

    private static Reply checkCode(Request request, State state) {
        if (!state.checkSmsCode(request.field("phone"), request.field("phoneCode"), false)) {
            return Reply.fail("验证码错误");
        }
        return Reply.ok(null);
    }

    /**
     * The roles of the phone's accounts, as strings.
     */
    private static Reply userTypes(Request request, State state) {
        List<State.Account> accounts = state.accountsByPhone(request.field("phone"));
        if (accounts.isEmpty()) {
            return Reply.fail("该手机号未注册");
        }
        JsonArray types = new JsonArray();
        for (State.Account account : accounts) {
            types.add(String.valueOf(account.type));
        }
        return Reply.ok(types);
    }

    /**
     * Sets the new password (RSA-encrypted like the login's) of the phone's account of that role,
     * and answers a pending login for it.
     */
    private static Reply resetPassword(Request request, State state) {
        String phone = request.field("phone");
        State.Account account = account(state, phone, request.field("userType"));
        if (account == null) {
            return Reply.fail("该手机号未注册");
        }
        if (!state.checkSmsCode(phone, request.field("phoneCode"), false)) {
            return Reply.fail("验证码错误");
        }
        String password = state.decrypt(request.field("newPwd"));
        if (password == null || password.isEmpty()) {
            return Reply.fail("密码无法解密，请重试");
        }
        state.checkSmsCode(phone, request.field("phoneCode"), true);
        state.setPassword(account, password);
        return Reply.ok("密码已重置", pendingLogin(state, phone, account));
    }

    /**
     * The roles (ints) of the phone, when the code is right.
     */
    private static Reply codeUserTypes(Request request, State state) {
        String phone = request.field("phone");
        if (!state.checkSmsCode(phone, request.field("code"), false)) {
            return Reply.fail("验证码错误");
        }
        JsonArray types = new JsonArray();
        for (State.Account account : state.accountsByPhone(phone)) {
            types.add(account.type);
        }
        return Reply.ok(types);
    }

    private static Reply codeLogin(Request request, State state) {
        String phone = request.field("phone");
        State.Account account = account(state, phone, request.field("userType"));
        if (!state.checkSmsCode(phone, request.field("code"), account != null)) {
            return Reply.fail("验证码错误");
        }
        if (account == null) {
            return Reply.fail("该账号没有这个身份");
        }
        return Reply.ok("登录成功", pendingLogin(state, phone, account));
    }

    private static Reply touristLogin(Request request, State state) {
        int type = request.intField("userType", -1);
        if (type != 0 && type != 1) {
            return Reply.fail("请选择身份");
        }
        State.Account tourist = state.newTourist(type);
        return Reply.ok(state.userJson(tourist, state.openSession(tourist, null)));
    }

    private static Reply changePassword(Request request, State state) {
        State.Account account = state.sessionOf(request);
        String oldPassword = state.decrypt(request.field("oldPwd"));
        String newPassword = state.decrypt(request.field("newPwd"));
        if (oldPassword == null || newPassword == null || newPassword.isEmpty()) {
            return Reply.fail("密码无法解密，请重试");
        }
        if (!oldPassword.equals(account.password())) {
            return Reply.fail("原密码错误");
        }
        state.setPassword(account, newPassword);
        return Reply.ok("修改成功", null);
    }

    private static State.Account account(State state, String phone, String userType) {
        for (State.Account account : state.accountsByPhone(phone)) {
            if (String.valueOf(account.type).equals(userType)) {
                return account;
            }
        }
        return null;
    }

    private static JsonObject pendingLogin(State state, String phone, State.Account account) {
        JsonArray types = new JsonArray();
        types.add(account.type);
        JsonObject login = new JsonObject();
        login.addProperty("token", state.newPendingLogin(phone, Collections.singletonList(account)));
        login.add("types", types);
        return login;
    }
}
