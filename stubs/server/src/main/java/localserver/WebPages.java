package localserver;

import com.google.gson.JsonObject;

/**
 * The web view host's pages that the app opens in its web views: the notice and FAQ lists
 * ("webview/notice?type=notice|faq", from notices.json). Plain HTML, titles only.
 */
final class WebPages {
    private WebPages() {}

    static void register(Routes r, Store s) {
        r.get("webview/notice", q -> {
            boolean faq = "faq".equals(q.q("type"));
            StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                    .append(faq ? "FAQ" : "Notices").append("</title></head><body><ul>");
            for (JsonObject n : Js.objects(Js.arrOf(s.notices, faq ? "faq" : "notices"))) {
                b.append("<li id=\"").append(Js.num(n, "id", 0)).append("\">").append(escape(Js.str(n, "title", ""))).append("</li>");
            }
            return Res.html(b.append("</ul></body></html>").toString());
        });
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
