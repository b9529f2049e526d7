package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend (stubs/server): a small HTTP server on 127.0.0.1 that answers
 * the app's Api paths from the state it holds in memory ({@link State}, seeded from
 * stubs/server/data.json). Paths are relative to the server's root, so the app's base URL points at
 * {@code http://127.0.0.1:PORT/}; {@link #appProperties()} gives the system properties that point
 * each of the app's fixed addresses here. Files under stubs/server/files are served at files/.
 * <p>
 * Started alone by {@link #main}, or in-process by tests and the host through {@link #start}
 * (port 0 takes any free port; {@link #getPort()} tells which).
 */
public final class StubServer {

    public static final int DEFAULT_PORT = 8377;
    public static final String DEFAULT_DATA = "stubs/server/data.json";

    private final HttpServer mServer;
    private final ExecutorService mExecutor;
    private final Router mRouter = new Router();
    private final State mState;
    private final Path mFilesDir;
    private final boolean mQuiet = Boolean.getBoolean("stubserver.quiet");

    private StubServer(int port, Path dataFile) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mState = State.load(dataFile, "http://127.0.0.1:" + getPort() + "/");
        mFilesDir = dataFile.toAbsolutePath().normalize().getParent().resolve("files");
        // -Dstubserver.update=offer starts on a seed that also publishes its next version (force:
        // one that forces the update).
        String update = System.getProperty("stubserver.update");
        if (update != null) {
            mState.publishNext("force".equals(update));
        }
        StartRoutes.register(mRouter);
        HomeRoutes.register(mRouter);
        MessageRoutes.register(mRouter);
        ReportRoutes.register(mRouter);
        ParentReportRoutes.register(mRouter);
        MessageRoutes.seedIm(mState);
        LoginRoutes.register(mRouter);
        ShopRoutes.register(mRouter);
        NewsRoutes.register(mRouter);
        SearchRoutes.register(mRouter);
        StudentHomeRoutes.register(mRouter);
        VideoRoutes.register(mRouter);
        MineRoutes.register(mRouter);
        ParentStudyRoutes.register(mRouter);
        mRouter.onPrefix("files/", this::file);
        mExecutor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stubserver");
            thread.setDaemon(true);
            return thread;
        });
        mServer.setExecutor(mExecutor);
        mServer.createContext("/", this::exchange);
    }

    /**
     * Starts a server with the data file stubs/server/data.json (relative to the working
     * directory, the project's root under Maven).
     */
    public static StubServer start(int port) throws IOException {
        return start(port, Paths.get(System.getProperty("stubserver.data", DEFAULT_DATA)));
    }

    public static StubServer start(int port, Path dataFile) throws IOException {
        StubServer server = new StubServer(port, dataFile);
        server.mServer.start();
        return server;
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    /**
     * http://127.0.0.1:PORT/ , the base URL the app's Server takes.
     */
    public String getBaseUrl() {
        return mState.baseUrl();
    }

    /**
     * The system properties that point the app's fixed addresses at this server, each with its
     * value: the API base URL, the pay URL, PayActivity's order address, the WeChat API host and
     * the printer API host.
     */
    public Map<String, String> appProperties() {
        String base = getBaseUrl();
        Map<String, String> properties = new LinkedHashMap<>();
        properties.put("dingsail.server.url", base);
        properties.put("dingsail.pay.url", base + "appAfter/order/pay");
        properties.put("dingsail.pay.order.url", base + "pay/placeOrder");
        properties.put("dingsail.wechat.api.host", base + "wechat");
        properties.put("dingsail.printer.api.url", base + "printer/api/v1/");
        return properties;
    }

    /**
     * The code of a live captcha, as a person would read it from the picture; null if none.
     */
    public String captchaCode(String token) {
        return mState.captchaCode(token);
    }

    /**
     * The live SMS code last sent to the phone, as the phone would show it; null if none.
     */
    public String smsCode(String phone) {
        return mState.smsCode(phone);
    }

    /**
     * Opens a session for the account with this phone and type (0 student, 1 parent), as a login
     * does, and gives its token; null if there is no such account.
     */
    public String openSession(String phone, int type) {
        for (State.Account account : mState.accountsByPhone(phone)) {
            if (account.type == type) {
                return mState.openSession(account, null);
            }
        }
        return null;
    }

    /** The stored state, for the tests in this package. */
    State state() {
        return mState;
    }

    /**
     * The user of a session as getInfo answers it (JSON), or null for an unknown token.
     */
    public String sessionUser(String token) {
        State.Account account = mState.sessionAccount(token);
        return account == null ? null : mState.userJson(account, token).toString();
    }

    /**
     * Publishes a newer app version, as the school does to offer (or, with force, require) an
     * update.
     */
    public void publishVersion(String version, String apiVersion, boolean force) {
        JsonObject v = new JsonObject();
        v.addProperty("version", version);
        v.addProperty("description", "新版本 " + version);
        v.addProperty("url", getBaseUrl() + "files/app-" + version + ".apk");
        v.addProperty("at", "2026-12-01");
        v.addProperty("apiVersion", apiVersion);
        v.addProperty("updateVersion", force);
        mState.publish(v);
    }

    /**
     * Seeds the IM replacement afresh: the seeded users, groups and messages only.
     */
    public void resetIm() {
        MessageRoutes.seedIm(mState);
    }

    /**
     * Publishes now the news that the seed holds back for later, as the school does.
     */
    public void publishNews() {
        mState.publishNews();
    }

    /**
     * The feedback stored so far (user/upload), as JSON: each with userId, opinion and the
     * addresses of its files.
     */
    public String feedbacks() {
        synchronized (mState) {
            return mState.seedArray("feedbacks").toString();
        }
    }

    public void stop() {
        mServer.stop(0);
        mExecutor.shutdownNow();
    }

    /**
     * Arguments: [port [data file]]; else the system properties stubserver.port and
     * stubserver.data; else 8377 and stubs/server/data.json. Runs until the process ends.
     */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0])
                : Integer.getInteger("stubserver.port", DEFAULT_PORT);
        Path data = Paths.get(args.length > 1 ? args[1] : System.getProperty("stubserver.data", DEFAULT_DATA));
        StubServer server = start(port, data);
        System.out.println("stub server listening on " + server.getBaseUrl() + " (data " + data + ")");
        for (Map.Entry<String, String> p : server.appProperties().entrySet()) {
            System.out.println("  -D" + p.getKey() + "=" + p.getValue());
        }
        CountDownLatch stopped = new CountDownLatch(1);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            server.stop();
            stopped.countDown();
        }));
        stopped.await();
    }

    private void exchange(HttpExchange exchange) throws IOException {
        long started = System.currentTimeMillis();
        Reply reply;
        String path = exchange.getRequestURI().getPath();
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        try {
            Request request = new Request(exchange.getRequestMethod(), path,
                    exchange.getRequestURI().getRawQuery(), exchange.getRequestHeaders(),
                    readAll(exchange.getRequestBody()));
            reply = dispatch(request);
        } catch (Exception e) {
            StringWriter trace = new StringWriter();
            e.printStackTrace(new PrintWriter(trace));
            reply = Reply.raw(500, "text/plain; charset=utf-8", trace.toString().getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
        if (!mQuiet) {
            System.err.println("stubserver: " + exchange.getRequestMethod() + " /" + path + " -> "
                    + (reply.code != null ? "code " + reply.code : "HTTP " + reply.status)
                    + " (" + (System.currentTimeMillis() - started) + " ms)");
        }
    }

    /**
     * A request that carries an API version the server no longer serves gets code -1 with the
     * newest version, whatever it asked; only the API-version lookup itself is still answered.
     */
    private Reply dispatch(Request request) throws Exception {
        Router.Handler handler = mRouter.find(request.path);
        if (handler == null) {
            return Reply.notFound(request.path);
        }
        String apiVersion = request.header("ApiVersion");
        if (apiVersion != null && !apiVersion.isEmpty() && mState.isRetiredApi(apiVersion)
                && mRouter.paths().contains(request.path)
                && !request.path.equals("appAfter/version/apiversion")) {
            JsonObject newest = null;
            for (JsonObject v : mState.versions()) {
                if (newest == null || State.compareVersions(State.string(v, "version"),
                        State.string(newest, "version")) > 0) {
                    newest = v;
                }
            }
            if (newest != null) {
                newest.addProperty("updateVersion", true);
                return Reply.forceUpdate(newest);
            }
        }
        try {
            return handler.handle(request, mState);
        } catch (Reply.Refusal refusal) {
            return refusal.reply;
        }
    }

    /**
     * Serves a file under stubs/server/files; paths that leave that folder are not found.
     */
    private Reply file(Request request, State state) throws IOException {
        Path file = mFilesDir.resolve(request.path.substring("files/".length())).normalize();
        if (!file.startsWith(mFilesDir) || !Files.isRegularFile(file)) {
            return Reply.notFound(request.path);
        }
        String type = Files.probeContentType(file);
        String name = file.getFileName().toString().toLowerCase(Locale.ROOT);
        if (type == null) {
            type = name.endsWith(".mp4") ? "video/mp4" : name.endsWith(".apk")
                    ? "application/vnd.android.package-archive" : "application/octet-stream";
        }
        return Reply.raw(200, type, Files.readAllBytes(file));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try (InputStream input = in) {
            for (int n; (n = input.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return out.toByteArray();
    }
}
