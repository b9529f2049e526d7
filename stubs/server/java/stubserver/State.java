package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.interfaces.RSAPublicKey;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;

/**
 * Stand-in for the app's backend (stubs/server): everything the server knows, in memory. It is
 * seeded once from the data file (stubs/server/data.json): the accounts (phone, plain password,
 * type 0 student or 1 parent, profile, the linked child or parent), the published app versions,
 * the after-start video, the news categories. At start it makes an RSA key pair; the public half
 * goes out with every captcha and the login password comes back encrypted with it. Captchas,
 * pending logins (phone known, role not yet chosen), sessions (token to account) and the uploaded
 * usage statistics live only as long as the process. Every method is synchronized, so handlers on
 * the server's threads may call them freely.
 */
final class State {

    /**
     * One account of the seed. The profile fields stay in their JSON object, so that later paths
     * (profile update, eye care, ...) can change them in place.
     */
    static final class Account {
        final long id;
        final String phone;
        final int type;
        final long relativeId;
        final JsonObject data;

        Account(JsonObject data) {
            this.data = data;
            this.id = data.get("id").getAsLong();
            this.phone = data.get("phone").getAsString();
            this.type = data.get("type").getAsInt();
            this.relativeId = data.has("relativeId") ? data.get("relativeId").getAsLong() : 0;
        }

        String password() {
            return string(data, "password");
        }
    }

    /**
     * A password login that succeeded but whose role (user type) is not chosen yet.
     */
    static final class PendingLogin {
        final String phone;
        final Map<Integer, Account> byType;

        PendingLogin(String phone, Map<Integer, Account> byType) {
            this.phone = phone;
            this.byType = byType;
        }
    }

    private static final class CaptchaEntry {
        final String code;
        final long expiresAt;

        CaptchaEntry(String code, long expiresAt) {
            this.code = code;
            this.expiresAt = expiresAt;
        }
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    private final String mBaseUrl;
    private final KeyPair mKeyPair;
    private final JsonObject mSeed;

    private final Map<Long, Account> mAccounts = new LinkedHashMap<>();
    private final Map<String, Long> mSessions = new HashMap<>();
    private final Map<String, PendingLogin> mPendingLogins = new HashMap<>();
    private final Map<String, CaptchaEntry> mCaptchas = new HashMap<>();
    private final Map<Long, List<JsonElement>> mStats = new HashMap<>();
    private final Set<String> mReadNews = new HashSet<>();
    private final Map<String, CaptchaEntry> mSmsCodes = new HashMap<>();
    private long mLastTouristId = 900000;
    private long mNewsFrom = System.currentTimeMillis();

    /**
     * @param seed    the data file's content; "{base}" in its strings becomes baseUrl
     * @param baseUrl the server's own address, ending in "/"
     */
    State(JsonObject seed, String baseUrl) {
        mBaseUrl = baseUrl;
        mSeed = (JsonObject) withBase(seed.deepCopy(), baseUrl);
        for (JsonElement user : array(mSeed, "users")) {
            Account account = new Account(user.getAsJsonObject());
            mAccounts.put(account.id, account);
        }
        for (JsonElement session : array(mSeed, "sessions")) {
            JsonObject s = session.getAsJsonObject();
            mSessions.put(s.get("token").getAsString(), s.get("userId").getAsLong());
        }
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024, RANDOM);
            mKeyPair = generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("no RSA key pair", e);
        }
    }

    static State load(Path dataFile, String baseUrl) throws IOException {
        String text = new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8);
        return new State(JsonParser.parseString(text).getAsJsonObject(), baseUrl);
    }

    String baseUrl() {
        return mBaseUrl;
    }

    // ---- keys and captchas ----

    /**
     * The public key as the app's RSAUtils takes it: Base64 of the X.509 encoding.
     */
    synchronized String publicKey() {
        return Base64.getEncoder().encodeToString(mKeyPair.getPublic().getEncoded());
    }

    /**
     * Undoes RSAUtils.encryptPublicKey: Base64, then RSA/ECB/PKCS1Padding block by block, UTF-8.
     * Null when the text was not encrypted with this server's key.
     */
    synchronized String decrypt(String base64) {
        if (base64 == null) {
            return null;
        }
        try {
            byte[] data = Base64.getMimeDecoder().decode(base64);
            int block = (((RSAPublicKey) mKeyPair.getPublic()).getModulus().bitLength() + 7) / 8;
            if (data.length == 0 || data.length % block != 0) {
                return null;
            }
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, mKeyPair.getPrivate());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int offset = 0; offset < data.length; offset += block) {
                byte[] plain = cipher.doFinal(data, offset, block);
                out.write(plain, 0, plain.length);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * A new captcha as the app's VerificationCode reads it: token, publicKey, img.
     */
    synchronized JsonObject newCaptcha() {
        JsonObject config = object(mSeed, "captcha");
        String fixed = string(config, "fixedCode");
        String code = fixed != null && !fixed.isEmpty() ? fixed : Captcha.newCode(4);
        long minutes = config.has("minutes") ? config.get("minutes").getAsLong() : 10;
        String token = newToken();
        mCaptchas.put(token, new CaptchaEntry(code, System.currentTimeMillis() + minutes * 60_000L));
        JsonObject json = new JsonObject();
        json.addProperty("token", token);
        json.addProperty("publicKey", publicKey());
        json.addProperty("img", Captcha.imageBase64(code));
        return json;
    }

    /**
     * The code of a live captcha, for tests that read it as a person reads the picture; null when
     * the token names none.
     */
    synchronized String captchaCode(String token) {
        CaptchaEntry entry = token == null ? null : mCaptchas.get(token);
        return entry == null || entry.expiresAt < System.currentTimeMillis() ? null : entry.code;
    }

    /**
     * Uses the captcha up: true when the token names a live captcha and the code matches
     * (ignoring case). Each captcha answers one login attempt only.
     */
    synchronized boolean useCaptcha(String token, String code) {
        String expected = captchaCode(token);
        if (token != null) {
            mCaptchas.remove(token);
        }
        return expected != null && code != null && expected.equalsIgnoreCase(code.trim());
    }

    // ---- accounts, logins, sessions ----

    synchronized List<Account> accountsByPhone(String phone) {
        List<Account> accounts = new ArrayList<>();
        for (Account account : mAccounts.values()) {
            if (account.phone.equals(phone)) {
                accounts.add(account);
            }
        }
        return accounts;
    }

    synchronized Account account(long id) {
        return mAccounts.get(id);
    }

    /**
     * Remembers a login whose role is still to be chosen; the token answers selectUserType.
     */
    synchronized String newPendingLogin(String phone, List<Account> accounts) {
        Map<Integer, Account> byType = new LinkedHashMap<>();
        for (Account account : accounts) {
            byType.put(account.type, account);
        }
        String token = newToken();
        mPendingLogins.put(token, new PendingLogin(phone, byType));
        return token;
    }

    synchronized PendingLogin pendingLogin(String token) {
        return token == null ? null : mPendingLogins.get(token);
    }

    /**
     * Opens a session for the account; the pending login (if any) is used up.
     */
    synchronized String openSession(Account account, String pendingToken) {
        if (pendingToken != null) {
            mPendingLogins.remove(pendingToken);
        }
        String token = newToken();
        mSessions.put(token, account.id);
        return token;
    }

    /**
     * The account a session token names, or null.
     */
    synchronized Account sessionAccount(String token) {
        Long id = token == null ? null : mSessions.get(token);
        return id == null ? null : mAccounts.get(id);
    }

    /**
     * The account of the request's session; a token that names none refuses the request as expired.
     */
    Account sessionOf(Request request) {
        Account account = sessionAccount(request.field("token"));
        if (account == null) {
            throw new Reply.Refusal(Reply.expired());
        }
        return account;
    }

    synchronized boolean closeSession(String token) {
        return token != null && mSessions.remove(token) != null;
    }

    /**
     * The account as the app's User reads it, with token as its "successToken". The linked child
     * or parent gives relativePhone and relativeName; age comes from the birthday.
     */
    synchronized JsonObject userJson(Account account, String token) {
        JsonObject d = account.data;
        Account relative = mAccounts.get(account.relativeId);
        JsonObject json = new JsonObject();
        json.addProperty("id", account.id);
        json.addProperty("type", account.type);
        json.addProperty("successToken", token);
        json.addProperty("phoneNumber", account.phone);
        json.addProperty("nickname", string(d, "nickname"));
        json.addProperty("sex", string(d, "sex"));
        json.addProperty("age", age(string(d, "birthday")));
        json.addProperty("sign", string(d, "sign"));
        json.addProperty("icon", string(d, "avatar"));
        json.addProperty("iconUrl", string(d, "iconUrl"));
        json.addProperty("baseUrl", mBaseUrl.substring(0, mBaseUrl.length() - 1));
        json.addProperty("rootOrgPhone", string(d, "orgPhone"));
        json.addProperty("relativePhone", relative == null ? null : relative.phone);
        json.addProperty("relativeName", relative == null ? null : string(relative.data, "nickname"));
        json.addProperty("gradeName", string(d, "grade"));
        json.addProperty("schoolYearName", string(d, "gradeLevel"));
        json.addProperty("areaName", string(d, "area"));
        json.addProperty("noAccessCount", integer(d, "uncommentCount"));
        json.addProperty("accessCount", integer(d, "commentCount"));
        json.addProperty("firstLoginCoupon", integer(d, "firstLoginCoupon"));
        json.add("subjectss", array(d, "subjects").deepCopy());
        json.add("classInfos", array(d, "classInfos").deepCopy());
        json.add("funsName", array(d, "permissions").deepCopy());
        json.addProperty("imaccount", string(d, "imAccount"));
        json.addProperty("password", string(d, "imPassword"));
        json.addProperty("useTime", integer(d, "useTime"));
        json.addProperty("restTime", integer(d, "restTime"));
        json.addProperty("leftEye", string(d, "leftEye"));
        json.addProperty("rightEye", string(d, "rightEye"));
        json.addProperty("showReportGoodClass", bool(d, "showReportGoodClass"));
        json.addProperty("bindWeChat", bool(d, "bindWeChat"));
        json.addProperty("tourist", bool(d, "tourist"));
        return json;
    }

    // ---- SMS codes, passwords, tourists ----

    /**
     * "Sends" a new SMS code to the phone: it is kept (the phone's latest code replaces any
     * earlier one) and printed in the log as the phone would receive it. The seed's smsCode
     * gives a fixed code (so a script can type it) and the minutes it lives.
     */
    synchronized String sendSmsCode(String phone) {
        JsonObject config = object(mSeed, "smsCode");
        String fixed = string(config, "fixedCode");
        String code = fixed != null && !fixed.isEmpty() ? fixed : Captcha.newCode(6);
        long minutes = config.has("minutes") ? config.get("minutes").getAsLong() : 5;
        mSmsCodes.put(phone, new CaptchaEntry(code, System.currentTimeMillis() + minutes * 60_000L));
        System.err.println("stubserver: SMS to " + phone + ": 验证码 " + code);
        return code;
    }

    /**
     * The live SMS code last sent to the phone, or null.
     */
    synchronized String smsCode(String phone) {
        CaptchaEntry entry = phone == null ? null : mSmsCodes.get(phone);
        return entry == null || entry.expiresAt < System.currentTimeMillis() ? null : entry.code;
    }

    /**
     * True when the code is the phone's live SMS code; useUp then spends it.
     */
    synchronized boolean checkSmsCode(String phone, String code, boolean useUp) {
        String expected = smsCode(phone);
        boolean ok = expected != null && code != null && expected.equals(code.trim());
        if (ok && useUp) {
            mSmsCodes.remove(phone);
        }
        return ok;
    }

    synchronized void setPassword(Account account, String password) {
        account.data.addProperty("password", password);
    }

    /**
     * A new tourist account of the type (0 student, 1 parent), without phone or password.
     */
    synchronized Account newTourist(int type) {
        JsonObject data = new JsonObject();
        data.addProperty("id", ++mLastTouristId);
        data.addProperty("phone", "");
        data.addProperty("type", type);
        data.addProperty("nickname", "游客");
        data.addProperty("tourist", true);
        Account account = new Account(data);
        mAccounts.put(account.id, account);
        return account;
    }

    // ---- versions ----

    /**
     * The published versions, oldest first as the data file lists them.
     */
    synchronized List<JsonObject> versions() {
        List<JsonObject> versions = new ArrayList<>();
        for (JsonElement v : array(object(mSeed, "version"), "published")) {
            versions.add(v.getAsJsonObject().deepCopy());
        }
        return versions;
    }

    /**
     * True when requests that carry this API version are no longer served.
     */
    synchronized boolean isRetiredApi(String apiVersion) {
        for (JsonElement v : array(object(mSeed, "version"), "retiredApiVersions")) {
            if (v.getAsString().equals(apiVersion)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds a published version (as tests do to offer an update).
     */
    synchronized void publish(JsonObject version) {
        array(object(mSeed, "version"), "published").add(version.deepCopy());
    }

    /**
     * Publishes the seed's next version (version.next), forcing the update when force is set.
     */
    synchronized void publishNext(boolean force) {
        JsonObject next = object(object(mSeed, "version"), "next").deepCopy();
        next.addProperty("updateVersion", force);
        publish(next);
    }

    synchronized String afterStartVideo() {
        String url = string(mSeed, "afterStartVideo");
        return url == null || url.isEmpty() ? null : url;
    }

    // ---- statistics ----

    synchronized void addStats(Account account, JsonElement stats) {
        mStats.computeIfAbsent(account.id, k -> new ArrayList<>()).add(stats);
    }

    synchronized List<JsonElement> stats(long accountId) {
        List<JsonElement> stats = mStats.get(accountId);
        return stats == null ? new ArrayList<>() : new ArrayList<>(stats);
    }

    // ---- news ----

    /**
     * The news categories with their sub-categories as the app's NewsCategory reads them; each
     * sub-category counts the news in it that this account has not read.
     */
    synchronized JsonArray newsCategories(Account account) {
        JsonArray categories = new JsonArray();
        for (JsonElement c : array(mSeed, "newsCategories")) {
            JsonObject category = c.getAsJsonObject();
            long classId = category.get("classId").getAsLong();
            String className = string(category, "className");
            JsonArray subs = new JsonArray();
            for (JsonElement s : array(category, "subClasses")) {
                JsonObject sub = s.getAsJsonObject();
                long subClassId = sub.get("subClassId").getAsLong();
                JsonObject json = new JsonObject();
                json.addProperty("subClassId", subClassId);
                json.addProperty("subClassName", string(sub, "subClassName"));
                json.addProperty("unReadCount", unreadNews(account, subClassId));
                json.addProperty("classId", classId);
                json.addProperty("className", className);
                subs.add(json);
            }
            JsonObject json = new JsonObject();
            json.addProperty("classId", classId);
            json.addProperty("className", className);
            json.add("newsSubClassInfos", subs);
            categories.add(json);
        }
        return categories;
    }

    private int unreadNews(Account account, long subClassId) {
        int count = 0;
        for (JsonElement n : array(mSeed, "news")) {
            JsonObject news = n.getAsJsonObject();
            if (news.has("subClassId") && news.get("subClassId").getAsLong() == subClassId
                    && newsPublished(news) && !newsRead(account, news.get("id").getAsString())) {
                count++;
            }
        }
        return count;
    }

    synchronized void markNewsRead(Account account, String newsId) {
        mReadNews.add(account.id + ":" + newsId);
    }

    synchronized boolean newsRead(Account account, String newsId) {
        return mReadNews.contains(account.id + ":" + newsId);
    }

    /**
     * A news record of the seed is out once its "secondsAfterStart" (0 when missing) have passed
     * since this server started, or once {@link #publishNews} brought the time forward.
     */
    synchronized boolean newsPublished(JsonObject news) {
        return System.currentTimeMillis() - mNewsFrom >= 1000L * integer(news, "secondsAfterStart");
    }

    /**
     * Publishes now every news record that the seed holds back for later.
     */
    synchronized void publishNews() {
        for (JsonElement n : array(mSeed, "news")) {
            mNewsFrom = Math.min(mNewsFrom, System.currentTimeMillis() - 1000L * integer(n.getAsJsonObject(), "secondsAfterStart"));
        }
    }

    // ---- the seed's other lists ----

    /**
     * The named top-level list of the seed (created empty when missing), live: the routes read it
     * and change its records in place (read flags, ...) while they hold this State's lock, as in
     * {@code synchronized (state) { ... }}.
     */
    synchronized JsonArray seedArray(String name) {
        return array(mSeed, name);
    }

    /**
     * The named top-level object of the seed (created empty when missing), live as in
     * {@link #seedArray}.
     */
    synchronized JsonObject seedObject(String name) {
        return object(mSeed, name);
    }

    // ---- helpers ----

    static String newToken() {
        byte[] bytes = new byte[18];
        RANDOM.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    /**
     * Whole years from a "yyyy-MM-dd" birthday to today; 0 when there is none.
     */
    static int age(String birthday) {
        if (birthday == null || birthday.isEmpty()) {
            return 0;
        }
        try {
            return Math.max(0, Period.between(LocalDate.parse(birthday), LocalDate.now()).getYears());
        } catch (DateTimeParseException e) {
            return 0;
        }
    }

    /**
     * Compares dotted version names number by number ("1.10" is after "1.9").
     */
    static int compareVersions(String a, String b) {
        String[] pa = a == null ? new String[0] : a.split("\\D+");
        String[] pb = b == null ? new String[0] : b.split("\\D+");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            long x = i < pa.length && !pa[i].isEmpty() ? Long.parseLong(pa[i]) : 0;
            long y = i < pb.length && !pb[i].isEmpty() ? Long.parseLong(pb[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    static String string(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static int integer(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    static boolean bool(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    /**
     * The named object, created empty in o when missing so that callers may add to it.
     */
    static JsonObject object(JsonObject o, String name) {
        JsonElement e = o.get(name);
        if (e == null || !e.isJsonObject()) {
            JsonObject created = new JsonObject();
            o.add(name, created);
            return created;
        }
        return e.getAsJsonObject();
    }

    /**
     * The named array, created empty in o when missing so that callers may add to it.
     */
    static JsonArray array(JsonObject o, String name) {
        JsonElement e = o.get(name);
        if (e == null || !e.isJsonArray()) {
            JsonArray created = new JsonArray();
            o.add(name, created);
            return created;
        }
        return e.getAsJsonArray();
    }

    private static JsonElement withBase(JsonElement e, String baseUrl) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                entry.setValue(withBase(entry.getValue(), baseUrl));
            }
        } else if (e.isJsonArray()) {
            JsonArray array = e.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                array.set(i, withBase(array.get(i), baseUrl));
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString();
            if (s.contains("{base}")) {
                return new JsonPrimitive(s.replace("{base}", baseUrl));
            }
        }
        return e;
    }
}
