package localserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.List;

/**
 * What a handler answers. By default the data goes out in the app's envelope {"data": ..., "meta": {...}};
 * raw() sends a body as it is, empty() sends none (the calls whose return type is Response<Void>) and html() a web page.
 */
final class Res {
    int status = 200;
    JsonElement data;
    final JsonObject meta = new JsonObject();
    JsonElement raw;
    boolean empty;
    String html;

    static Res ok(Object data) {
        Res r = new Res();
        r.data = Js.el(data);
        return r;
    }

    static Res raw(JsonElement body) {
        Res r = new Res();
        r.raw = body;
        return r;
    }

    static Res empty() {
        Res r = new Res();
        r.empty = true;
        return r;
    }

    static Res html(String page) {
        Res r = new Res();
        r.html = page;
        return r;
    }

    Res meta(String key, Object value) {
        Js.put(meta, key, value);
        return this;
    }

    /** Pagination meta of one page: offset and cursor name where the next page starts. */
    Res page(Page<?> p) {
        meta.add("pagination", Js.obj(
                "offset", p.next,
                "cursor", String.valueOf(p.next),
                "limit", p.limit,
                "totalCount", p.total,
                "last", p.last));
        return this;
    }

    JsonElement body() {
        if (raw != null) return raw;
        JsonObject o = new JsonObject();
        if (data != null && !data.isJsonNull()) o.add("data", data);
        if (!meta.has("responseDateTime")) meta.addProperty("responseDateTime", Js.date(Instant.now()));
        o.add("meta", meta);
        return o;
    }

    /** One page of a list, by offset (a cursor is the offset written as text). */
    static final class Page<T> {
        final List<T> items;
        final int next, limit, total;
        final boolean last;

        private Page(List<T> items, int next, int limit, int total) {
            this.items = items;
            this.next = next;
            this.limit = limit;
            this.total = total;
            this.last = next >= total;
        }

        static <T> Page<T> of(List<T> all, int offset, int limit) {
            int from = Math.max(0, Math.min(offset, all.size()));
            int size = limit <= 0 ? all.size() - from : limit;
            int to = Math.min(all.size(), from + size);
            return new Page<>(List.copyOf(all.subList(from, to)), to, limit, all.size());
        }

        static int cursor(String cursor) {
            if (cursor == null || cursor.isBlank()) return 0;
            try {
                return Math.max(0, Integer.parseInt(cursor.trim()));
            } catch (NumberFormatException e) {
                throw ApiError.bad("INVALID_CURSOR", "unknown cursor " + cursor);
            }
        }
    }
}
