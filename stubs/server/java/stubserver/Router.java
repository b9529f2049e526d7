package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the app's backend (stubs/server): maps a request path to its handler. Paths are
 * the app's Api paths as written there (e.g. "appAfter/toLogin"); a prefix route ("files/")
 * takes every path under it. Each area registers its paths in its own *Routes class, which
 * {@link StubServer} calls once.
 */
final class Router {

    /**
     * Computes one answer from the request and the server's state.
     */
    interface Handler {
        Reply handle(Request request, State state) throws Exception;
    }

    private final Map<String, Handler> mRoutes = new LinkedHashMap<>();
    private final Map<String, Handler> mPrefixes = new LinkedHashMap<>();

    Router on(String path, Handler handler) {
        if (mRoutes.put(path, handler) != null) {
            throw new IllegalStateException("path registered twice: " + path);
        }
        return this;
    }

    Router onPrefix(String prefix, Handler handler) {
        mPrefixes.put(prefix, handler);
        return this;
    }

    /**
     * The handler for the path, or null when none answers it.
     */
    Handler find(String path) {
        Handler handler = mRoutes.get(path);
        if (handler != null) {
            return handler;
        }
        for (Map.Entry<String, Handler> entry : mPrefixes.entrySet()) {
            if (path.startsWith(entry.getKey())) {
                return entry.getValue();
            }
        }
        return null;
    }

    Set<String> paths() {
        return Collections.unmodifiableSet(mRoutes.keySet());
    }

    List<String> prefixes() {
        return new ArrayList<>(mPrefixes.keySet());
    }
}
