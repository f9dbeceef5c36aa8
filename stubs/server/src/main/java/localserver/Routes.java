package localserver;

import java.util.ArrayList;
import java.util.List;

/** Method + path templates ("comment/v1/comments/{commentId}"); a literal segment wins over a parameter. */
final class Routes {
    interface Handler {
        Object handle(Req r) throws Exception;
    }

    private record Route(String method, String[] segments, Handler handler, int literals) {}

    private final List<Route> routes = new ArrayList<>();

    Routes get(String path, Handler h) {
        return add("GET", path, h);
    }

    Routes post(String path, Handler h) {
        return add("POST", path, h);
    }

    Routes put(String path, Handler h) {
        return add("PUT", path, h);
    }

    Routes patch(String path, Handler h) {
        return add("PATCH", path, h);
    }

    Routes delete(String path, Handler h) {
        return add("DELETE", path, h);
    }

    private Routes add(String method, String path, Handler h) {
        String[] seg = split(path);
        int literals = 0;
        for (String s : seg) if (!s.startsWith("{")) literals++;
        routes.add(new Route(method, seg, h, literals));
        return this;
    }

    static String[] split(String path) {
        String p = path.startsWith("/") ? path.substring(1) : path;
        if (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return p.isEmpty() ? new String[0] : p.split("/", -1);
    }

    /** The handler for the request, with its path parameters filled in; null when none matches. */
    Handler match(Req r, String[] pathSegments) {
        Route best = null;
        boolean pathKnown = false;
        for (Route route : routes) {
            if (route.segments.length != pathSegments.length || !fits(route.segments, pathSegments)) continue;
            pathKnown = true;
            if (route.method.equals(r.method) && (best == null || route.literals > best.literals)) best = route;
        }
        if (best == null) {
            if (pathKnown) throw new ApiError(405, "METHOD_NOT_ALLOWED", r.method + " is not answered on " + r.path);
            return null;
        }
        for (int i = 0; i < best.segments.length; i++) {
            String s = best.segments[i];
            if (s.startsWith("{")) r.params.put(s.substring(1, s.length() - 1), pathSegments[i]);
        }
        return best.handler;
    }

    private static boolean fits(String[] template, String[] path) {
        for (int i = 0; i < template.length; i++) {
            if (!template[i].startsWith("{") && !template[i].equals(path[i])) return false;
        }
        return true;
    }
}
