package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * One request: path parameters, query, body (JSON, or a form: the app's interceptor labels every body
 * application/json, so a body that is not JSON is read as key=value pairs) and the caller.
 */
final class Req {
    final String method;
    final String path;
    final Map<String, String> query;
    final Map<String, String> form = new HashMap<>();
    final Map<String, String> params = new HashMap<>();
    final JsonElement json;
    final String base;
    private final HttpExchange ex;
    private final Store store;

    Req(HttpExchange ex, Store store, String path, String base, byte[] body) {
        this.ex = ex;
        this.store = store;
        this.method = ex.getRequestMethod().toUpperCase();
        this.path = path;
        this.base = base;
        this.query = decodePairs(ex.getRequestURI().getRawQuery());
        String text = new String(body, StandardCharsets.UTF_8).trim();
        JsonElement parsed = null;
        if (text.startsWith("{") || text.startsWith("[")) {
            try {
                parsed = JsonParser.parseString(text);
            } catch (RuntimeException e) {
                throw ApiError.bad("INVALID_BODY", "body is not JSON");
            }
        } else if (!text.isEmpty()) {
            form.putAll(decodePairs(text));
        }
        this.json = parsed;
    }

    static Map<String, String> decodePairs(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return out;
    }

    String header(String name) {
        return ex.getRequestHeaders().getFirst(name);
    }

    /** The device id the app sends with every call (its app id). */
    String deviceId() {
        String id = header("x-kakao-webtoon-app-id");
        return id == null || id.isBlank() ? "unknown-device" : id;
    }

    String p(String name) {
        return params.get(name);
    }

    long pLong(String name) {
        try {
            return Long.parseLong(params.get(name));
        } catch (RuntimeException e) {
            throw ApiError.bad("INVALID_PARAMETER", name + " must be a number");
        }
    }

    /** A query parameter, else a form field. */
    String q(String name) {
        String v = query.get(name);
        return v != null ? v : form.get(name);
    }

    String q(String name, String def) {
        String v = q(name);
        return v == null ? def : v;
    }

    String need(String name) {
        String v = q(name);
        if (v == null || v.isBlank()) throw ApiError.bad("INVALID_PARAMETER", name + " is required");
        return v;
    }

    int qInt(String name, int def) {
        String v = q(name);
        if (v == null || v.isBlank()) return def;
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw ApiError.bad("INVALID_PARAMETER", name + " must be a number");
        }
    }

    long qLong(String name) {
        String v = need(name);
        try {
            return Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            throw ApiError.bad("INVALID_PARAMETER", name + " must be a number");
        }
    }

    boolean qBool(String name) {
        return Boolean.parseBoolean(q(name, "false"));
    }

    JsonObject body() {
        return json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
    }

    JsonArray bodyArray() {
        return json != null && json.isJsonArray() ? json.getAsJsonArray() : new JsonArray();
    }

    /** The user of the bearer token, or null for a caller who is not signed in. */
    User user() {
        String auth = header("authorization");
        if (auth == null) return null;
        String token = auth.regionMatches(true, 0, "Bearer ", 0, 7) ? auth.substring(7).trim() : auth.trim();
        return store.userByToken(token);
    }

    User requireUser() {
        User u = user();
        if (u == null) throw ApiError.login();
        return u;
    }

    /** The user of an access_token parameter (the auth calls carry the token that way). */
    User tokenUser() {
        User u = store.userByToken(q("access_token"));
        if (u == null) throw new ApiError(401, "UNAUTHORIZED", "unknown or expired access token");
        return u;
    }
}
