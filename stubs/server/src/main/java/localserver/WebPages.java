package localserver;

import com.google.gson.JsonObject;

/**
 * The web view host's pages that the app opens in its web views: the notice and FAQ lists
 * ("webview/notice?type=notice|faq", from notices.json) and the service information pages (terms of use and the
 * other policies, business information, privacy policy). Plain HTML, titles only.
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
        r.get("more/customer-center/service-information/policy/{page}", q -> page(q.p("page")));
        r.get("more/customer-center/service-information/business", q -> page("business"));
        r.get("privacy/policy", q -> page("privacy"));
    }

    private static Res page(String title) {
        return Res.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head><body><h1>"
                + escape(title) + "</h1></body></html>");
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
