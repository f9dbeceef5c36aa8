package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * What the app reads about titles: ConfigurationsApi, PopupApi, MainApi, MainScheduleApi, SectionApi, HomeApi,
 * HomeEpisodeApi, HomePreviewApi, SearchApi and ViewerApi (less the pass, see TicketApis, and best comments,
 * see CommentApis).
 */
final class CatalogApis {
    private CatalogApis() {}

    static void register(Routes r, Store s) {
        // ConfigurationsApi (config host, paths from the root)
        r.get("v10/structure", q -> config(s, q));
        r.get("v1/compact-structure", q -> config(s, q));
        r.get("v1/anti-tamper", q -> {
            q.need("packageName");
            return Res.empty();
        });

        // PopupApi
        r.get("popup/v1/splash", q -> Js.obj("splash", current(Js.arrOf(s.notices, "splash"), "availableFromDateTime", "availableToDateTime")));
        r.get("popup/v1/notice", q -> {
            JsonObject n = Js.objOf(s.notices, "popupNotice");
            return n == null ? Res.ok(null) : Js.obj("notice", n);
        });

        // MainApi
        r.get("section/v1/display/summary", q -> displayPages(s));
        r.get("section/v1/view/bundles", q -> bundle(s, q.user(), q.need("tag")));
        r.get("section/v2/sections", q -> special(s, q.user(), q.need("placement")));
        r.get("bridge-page/v1/bridge-pages/{bridgePageId}", q -> bridgePage(s, q.pLong("bridgePageId")));
        r.get("section/v4/sections", q -> sections(s, q.user(), q.need("placement")));
        r.get("notification/v1/ticker", q -> ticker(s, q.qBool("isNewbie")));

        // MainScheduleApi
        r.get("section/v2/timetables/days", q -> schedule(s, q.user(), q.need("placement")));
        r.get("section/v1/timetables/banner", q -> scheduleBanner(s, q.user()));
        r.get("section/v2/view/content-sorting-option", q -> sortingOptions(s, q.need("tag")));

        // SectionApi, and the ad slots of HomeApi and ViewerApi: a title's home answers the slot its data places
        // (contents.json `advertisement`); no other ads are served.
        r.get("section/v1/view/advertisements/gift", q -> Res.ok(null));
        r.get("section/v1/view/advertisements/content-home", q -> Res.ok(Js.objOf(s.content(q.need("contentId")), "advertisement")));
        r.get("section/v1/view/advertisements/viewer", q -> {
            s.content(q.qLong("contentId"));
            return new JsonArray();
        });

        // HomeApi, HomeEpisodeApi, HomePreviewApi
        r.get("decorator/v2/decorator/contents/{webtoonId}", q -> webtoonInfo(s, q.user(), s.content(q.p("webtoonId"))));
        r.get("decorator/v2/decorator/contents/{webtoonId}/profile", q -> profile(s, q.user(), s.content(q.p("webtoonId"))));
        r.get("episode/v2/views/content-home/contents/{contentId}/episodes", q -> homeEpisodes(s, q));
        r.delete("episode/v1/read-episodes/contents/{webtoonId}", q -> {
            User u = q.requireUser();
            JsonObject c = s.content(q.p("webtoonId"));
            for (JsonObject e : s.episodesOf(Store.id(c))) u.readEpisodes.remove(Store.id(e));
            u.recent.remove(Store.id(c));
            return Res.empty();
        });
        r.get("ticket/v1/views/is-first-read", q -> {
            JsonObject c = s.content(q.need("contentId"));
            User u = q.user();
            List<JsonObject> eps = s.episodesOf(Store.id(c));
            boolean first = u == null || eps.stream().noneMatch(e -> u.readEpisodes.contains(Store.id(e)));
            JsonObject firstEp = eps.isEmpty() ? null : eps.get(0);
            return Js.obj("firstRead", first, "firstEpisode", firstEp == null ? null
                    : Js.obj("id", String.valueOf(Store.id(firstEp)), "title", Js.str(firstEp, "title")));
        });
        r.post("ticket/v1/views/continue", q -> continuePreview(s, q));

        // SearchApi
        r.get("search/v1/genres", q -> genres(s, q.user()));
        r.get("search/v1/search/suggestions", q -> suggestions(s, q.need("word"), q.qInt("limit", 10)));
        r.get("search/v2/content", q -> search(s, q, false));
        r.get("search/v2/keyword", q -> search(s, q, true));

        // ViewerApi
        r.get("episode/v2/episodes/{episodeId}", q -> {
            JsonObject ep = s.episode(q.pLong("episodeId"));
            return Js.obj("episode", s.episodeView(ep, q.user()), "content", s.contentView(contentOf(s, ep), q.user(), false));
        });
        r.post("episode/v1/views/viewer/episodes/{episodeId}/media-resources", q -> media(s, q));
        r.get("episode/v2/views/viewer/contents/{contentId}/episodes", q -> {
            JsonObject c = s.content(q.p("contentId"));
            List<JsonObject> eps = sortedEpisodes(s, c, q.q("sort", "NO"));
            Res.Page<JsonObject> page = Res.Page.of(eps, q.qInt("offset", 0), q.qInt("limit", 30));
            List<Object> out = new ArrayList<>();
            for (JsonObject e : page.items) out.add(s.episodeView(e, q.user()));
            return Res.ok(out).page(page).meta("sort", q.q("sort", "NO"));
        });
        r.get("episode/v1/views/viewer/episodes/{episodeId}/links", q -> links(s, q.user(), s.episode(q.pLong("episodeId"))));
        r.get("popularity/v1/reviews/episode/{episodeId}", q -> {
            JsonObject ep = s.episode(q.pLong("episodeId"));
            return Js.obj("episodeId", Store.id(ep), "contentId", Js.lng(ep, "contentId", 0), "likeCount", s.episodeLikes(Store.id(ep)));
        });
        r.get("popularity/v1/my-review", q -> myReview(s, q.user(), s.episode(q.qLong("episodeId"))));
        r.put("popularity/v1/reviews", q -> {
            User u = q.requireUser();
            JsonObject body = q.body();
            JsonObject ep = s.episode(Js.lng(body, "episodeId", 0));
            if (Js.num(body, "likeCount", 0) > 0) u.reviews.put(Store.id(ep), 1);
            else u.reviews.remove(Store.id(ep));
            return myReview(s, u, ep);
        });
        r.post("episode/v1/read-episodes/contents/{contentId}/episodes/{episodeId}", q -> readEpisode(s, q));
        r.post("episode/v1/preview-episodes/contents/{contentId}/episodes/{episodeId}", q -> readEpisode(s, q));
        r.get("decorator/v1/view/connections/page-novel", q -> {
            JsonObject novel = Js.objOf(s.content(q.qLong("contentId")), "originalNovel");
            return Res.ok(novel);
        });
        r.get("decorator/v2/decorator/compact-contents/{contentId}", q -> s.contentView(s.content(q.p("contentId")), q.user(), false));
        r.get("decorator/v1/view/recommendations/ai-most-similar-content", q -> similar(s, q.user(), s.content(q.qLong("contentId"))));
    }

    // ------------------------------------------------------------------ config and main

    private static JsonObject config(Store s, Req q) {
        q.need("packageName");
        JsonObject c = s.config.deepCopy();
        String api = q.base + "/";
        c.add("host", Js.obj("member", api, "service", api, "webview", q.base, "cdn", q.base));
        return c;
    }

    private static JsonArray displayPages(Store s) {
        for (JsonObject d : Js.objects(Js.arrOf(s.config, "displays"))) {
            if (s.language().equals(Js.str(d, "language", s.language()))) return Js.arrOf(d, "displayPages");
        }
        return new JsonArray();
    }

    /** Items of a list whose period (when given) holds now. */
    static JsonArray current(JsonArray items, String fromKey, String toKey) {
        Instant now = Instant.now();
        List<Object> out = new ArrayList<>();
        for (JsonObject o : Js.objects(items)) {
            Instant from = Js.parseDate(Js.str(o, fromKey)), to = Js.parseDate(Js.str(o, toKey));
            if ((from == null || !from.isAfter(now)) && (to == null || to.isAfter(now))) out.add(o);
        }
        return Js.arr(out);
    }

    private static JsonArray ticker(Store s, boolean newbie) {
        List<Object> out = new ArrayList<>();
        for (JsonObject t : Js.objects(current(Js.arrOf(s.notices, "ticker"), "startDatetime", "endDatetime"))) {
            if (Js.bool(t, "newbieOnly", false) && !newbie) continue;
            out.add(t);
        }
        return Js.arr(out);
    }

    /** A placement's sections: from sections.json, else worked out from its name (timetables, rank_<genre>). */
    record Section(String id, String title, String module, String placement, JsonObject def, List<JsonObject> contents) {}

    static List<Section> resolve(Store s, String placement) {
        List<Section> out = new ArrayList<>();
        JsonObject defined = Js.objOf(s.sections, "placements");
        if (defined != null && defined.has(placement)) {
            for (JsonObject d : Js.objects(Js.arrOf(defined, placement))) {
                out.add(new Section(Js.str(d, "id", placement), Js.str(d, "title", placement), Js.str(d, "module", "CARD"),
                        placement, d, s.select(Js.objOf(d, "select") == null ? new JsonObject() : Js.objOf(d, "select"))));
            }
            return out;
        }
        String base = placement;
        JsonObject rule = new JsonObject();
        for (String[] suffix : new String[][] {{"_free_publishing", "freePublishing"}, {"_wait_for_free", "waitForFree"}}) {
            if (base.endsWith(suffix[0])) {
                base = base.substring(0, base.length() - suffix[0].length());
                rule.addProperty(suffix[1], true);
            }
        }
        String module;
        if (base.startsWith("timetable_") && List.of(Store.DAYS).contains(base.substring(10))) {
            rule.addProperty("weekday", base.substring(10));
            rule.addProperty("completed", false);
            rule.addProperty("sort", "-views");
            module = "WEEKDAYS";
        } else if (base.equals("timetable_new")) {
            rule.addProperty("newContent", true);
            rule.addProperty("sort", "-createdAt");
            module = "NEW";
        } else if (base.matches("timetable_(completed?|finish)")) {
            rule.addProperty("completed", true);
            rule.addProperty("sort", "-completedAt");
            module = "COMPLETED";
        } else if (base.startsWith("rank_") && s.genres.containsKey(base.substring(5))) {
            rule.addProperty("genre", base.substring(5));
            rule.addProperty("sort", "-views");
            module = "RANK";
        } else {
            return out;
        }
        out.add(new Section(placement, placement, module, placement, new JsonObject(), s.select(rule)));
        return out;
    }

    static JsonObject additional(Store s, JsonObject c, User u, JsonObject def) {
        Instant last = s.lastEpisodeDate(c);
        return Js.obj(
                "titleText", Js.str(c, "title"),
                "label", Js.str(def, "label"),
                "labelBackgroundColor", Js.str(def, "labelBackgroundColor"),
                "isColoredLabelType", Js.str(def, "labelBackgroundColor") != null,
                "adult", Js.bool(c, "adult", false),
                "new", Js.bool(c, "newContent", false),
                "up", last.isAfter(Instant.now().minus(Duration.ofDays(1))),
                "rest", Js.bool(c, "resting", false),
                "landingType", "CONTENT_HOME",
                "url", contentUrl(c),
                "isSubscription", u != null && u.subscriptions.containsKey(Store.id(c)));
    }

    static String contentUrl(JsonObject c) {
        return "/content/" + Js.str(c, "seoId", "title") + "/" + Store.id(c);
    }

    private static JsonObject card(Store s, JsonObject c, User u, Section sec, boolean idAsString) {
        return Js.obj("id", sec.placement + "-" + Store.id(c), "key", String.valueOf(Store.id(c)),
                "content", s.contentView(c, u, idAsString), "additional", additional(s, c, u, sec.def));
    }

    private static JsonObject sectionView(Store s, User u, Section sec, boolean idAsString) {
        List<Object> cards = new ArrayList<>();
        for (JsonObject c : sec.contents) cards.add(card(s, c, u, sec, idAsString));
        JsonObject o = Js.obj("id", sec.id, "title", sec.title, "module", sec.module, "placement", sec.placement, "tag", sec.placement,
                "cardGroups", Js.arr(Js.obj("cards", cards, "lastModified", Js.date(Instant.now()))));
        if (sec.module.startsWith("GIDAMOO") || sec.contents.stream().allMatch(c -> s.waitForFreeRule(c) != null) && !sec.contents.isEmpty()) {
            JsonObject c0 = sec.contents.isEmpty() ? null : sec.contents.get(0);
            o.add("gidamoo", Js.obj("period", c0 == null ? 3 : (int) s.interval(c0).toDays(),
                    "availableEpisodeCount", c0 == null ? 0 : s.episodesOf(Store.id(c0)).size()));
        }
        return o;
    }

    /** section/v4/sections: the recommend and wait-for-free lists carry text ids, the rankings numbers. */
    private static JsonArray sections(Store s, User u, String placement) {
        boolean textIds = placement.equals("main_featured") || placement.startsWith("gidamoo_plus");
        List<Object> out = new ArrayList<>();
        for (Section sec : resolve(s, placement)) out.add(sectionView(s, u, sec, textIds));
        return Js.arr(out);
    }

    private static JsonObject bundle(Store s, User u, String tag) {
        JsonArray placements = Js.arrOf(Js.objOf(s.sections, "bundles"), tag);
        if (placements.size() == 0) placements = Js.arr(tag);
        List<Object> out = new ArrayList<>();
        for (JsonElement p : placements) for (Section sec : resolve(s, p.getAsString())) out.add(sectionView(s, u, sec, false));
        return Js.obj("tag", tag, "sections", out);
    }

    private static JsonArray schedule(Store s, User u, String placement) {
        List<Object> out = new ArrayList<>();
        for (Section sec : resolve(s, placement)) out.add(scheduleSection(s, u, sec));
        return Js.arr(out);
    }

    /** A timetable section: cards carry their rank under each sorting option and their genre filters ("all" and their genre). */
    private static JsonObject scheduleSection(Store s, User u, Section sec) {
        Map<Long, Map<String, Integer>> ranks = s.ranks(sec.contents);
        List<Object> cards = new ArrayList<>();
        for (JsonObject c : sec.contents) {
            JsonObject card = card(s, c, u, sec, false);
            card.add("sorting", Js.el(ranks.get(Store.id(c))));
            card.add("genreFilters", Js.arr("all", Js.str(c, "genre", "")));
            cards.add(card);
        }
        return Js.obj("id", sec.id, "title", sec.title, "module", sec.module, "placement", sec.placement, "tag", sec.placement,
                "cardGroups", Js.arr(Js.obj("cards", cards)));
    }

    private static JsonObject scheduleBanner(Store s, User u) {
        JsonObject def = Js.objOf(s.sections, "scheduleBanner");
        if (def == null) return Js.obj("id", "timetable-banner", "sections", new JsonArray());
        Section sec = new Section(Js.str(def, "id", "timetable-banner"), Js.str(def, "title", ""), "BANNER", "timetable_banner", def,
                s.select(Js.objOf(def, "select") == null ? new JsonObject() : Js.objOf(def, "select")));
        return Js.obj("id", sec.id, "sections", Js.arr(scheduleSection(s, u, sec)));
    }

    private static JsonObject sortingOptions(Store s, String tag) {
        JsonArray sorting = Js.arrOf(Js.objOf(s.sections, "sortingOptions"), tag);
        List<Object> genres = new ArrayList<>();
        if (tag.equals("timetable_finish")) {
            genres.add(Js.obj("title", Js.str(s.sections, "allGenresTitle", "All"), "genre", "all", "defaultFlag", true));
            for (JsonObject g : s.genres.values()) genres.add(Js.obj("title", Js.str(g, "title"), "genre", Js.str(g, "code"), "defaultFlag", false));
        }
        return Js.obj("sorting", sorting, "completedGenreOptions", genres);
    }

    /** main_special: one card per special entry of sections.json, drawn from its title's images. */
    private static JsonArray special(Store s, User u, String placement) {
        List<Object> out = new ArrayList<>();
        for (JsonObject def : Js.objects(Js.arrOf(s.sections, "special"))) {
            if (!placement.equals(Js.str(def, "placement", "main_special"))) continue;
            List<Object> cards = new ArrayList<>();
            for (JsonObject cd : Js.objects(Js.arrOf(def, "cards"))) {
                JsonObject c = s.content(Js.lng(cd, "contentId", 0));
                List<Object> labels = new ArrayList<>();
                for (JsonElement l : Js.arrOf(cd, "labels")) labels.add(Js.obj("text", l.getAsString(), "emphasized", labels.isEmpty()));
                String url = cd.has("bridgePageId") ? "/special/" + Js.lng(cd, "bridgePageId", 0) : contentUrl(c);
                String title = Store.image(c, "title");
                cards.add(Js.obj("id", "special-" + Store.id(c), "key", String.valueOf(Store.id(c)),
                        "operation", Js.obj("url", url, "titleImage", title, "titleImageHeight", s.imageSize(title)[1], "labels", labels,
                                "backgroundImage", Js.obj("image", Store.image(c, "background"), "resourceType", "IMAGE"),
                                "backgroundColor", Js.str(c, "backgroundColor"),
                                "characterImages", Js.arr(Js.obj("image", Store.image(c, "character"), "resourceType", "IMAGE", "parallaxValue", 0.5)),
                                "decorationImages", new JsonArray())));
            }
            out.add(Js.obj("id", Js.str(def, "id"), "title", Js.str(def, "title"), "module", "SPECIAL", "placement", placement,
                    "tag", placement, "cardGroups", Js.arr(Js.obj("cards", cards))));
        }
        return Js.arr(out);
    }

    private static JsonObject bridgePage(Store s, long id) {
        for (JsonObject b : Js.objects(Js.arrOf(s.sections, "bridgePages"))) {
            if (Js.lng(b, "id", 0) != id) continue;
            JsonObject c = s.content(Js.lng(b, "contentId", 0));
            List<Object> middle = new ArrayList<>();
            for (JsonElement img : Js.arrOf(b, "middleImages")) {
                middle.add(Js.obj("backResource", resource(Store.image(c, "background")), "frontResource", resource(img.getAsString())));
            }
            return Js.obj("id", id, "contentId", Store.id(c), "contentSeoId", Js.str(c, "seoId"),
                    "pages", Js.obj(
                            "description", Js.str(b, "description"),
                            "firstPage", Js.obj("titleImage", Store.image(c, "title"), "backgroundImage", Store.image(c, "background"),
                                    "frontResource", resource(Store.image(c, "character"))),
                            "middlePages", middle,
                            "lastPage", Js.obj("button", Js.obj("text", Js.str(b, "buttonText", Js.str(c, "title")), "url", contentUrl(c),
                                            "color", Js.str(c, "backgroundColor")),
                                    "backResource", resource(Store.image(c, "background")),
                                    "frontResource", resource(Store.image(c, "character")))));
        }
        throw ApiError.notFound("bridge page " + id);
    }

    private static JsonObject resource(String image) {
        return Js.obj("image", image, "resourceType", "IMAGE", "videoLoop", false);
    }

    // ------------------------------------------------------------------ content home

    static JsonObject contentOf(Store s, JsonObject ep) {
        return s.content(Js.lng(ep, "contentId", 0));
    }

    private static JsonObject webtoonInfo(Store s, User u, JsonObject c) {
        JsonObject o = s.contentView(c, u, false);
        o.add("videoClips", new JsonArray());
        List<Object> collections = new ArrayList<>();
        List<JsonObject> sameGenre = s.select(Js.obj("genre", Js.str(c, "genre", ""), "sort", "-views"));
        sameGenre.removeIf(x -> Store.id(x) == Store.id(c));
        if (!sameGenre.isEmpty()) {
            List<Object> items = new ArrayList<>();
            for (JsonObject x : sameGenre) items.add(s.contentView(x, u, false));
            String genreTitle = Js.str(s.genres.get(Js.str(c, "genre", "")), "title", Js.str(c, "genre"));
            collections.add(Js.obj("id", "genre-" + Js.str(c, "genre"), "contentTitle", Js.str(c, "title"), "title1", genreTitle,
                    "matchingType", "GENRE", "matchingRule", Js.str(c, "genre"), "totalContentCount", items.size(), "contents", items));
        }
        o.add("collections", Js.arr(collections));
        return o;
    }

    private static JsonObject profile(Store s, User u, JsonObject c) {
        List<Object> byAuthor = new ArrayList<>();
        for (JsonObject a : Js.objects(Js.arrOf(c, "authors"))) {
            String name = Js.str(a, "name");
            List<Object> others = new ArrayList<>();
            for (JsonObject x : s.contents.values()) {
                if (Store.id(x) == Store.id(c)) continue;
                for (JsonObject xa : Js.objects(Js.arrOf(x, "authors"))) {
                    if (name != null && name.equals(Js.str(xa, "name"))) {
                        others.add(s.contentView(x, u, false));
                        break;
                    }
                }
            }
            if (!others.isEmpty()) {
                byAuthor.add(Js.obj("id", "author-" + name, "title", name, "authorName", name, "authorType", Js.str(a, "type"), "contents", others));
            }
        }
        List<Object> sameGenre = new ArrayList<>();
        for (JsonObject x : s.select(Js.obj("genre", Js.str(c, "genre", ""), "sort", "-views"))) {
            if (Store.id(x) != Store.id(c)) sameGenre.add(s.contentView(x, u, false));
        }
        return Js.obj("id", Store.id(c), "seoID", Js.str(c, "seoId"), "title", Js.str(c, "title"), "synopsis", Js.str(c, "synopsis"),
                "copyright", Js.str(c, "copyright"), "authors", Js.arrOf(c, "authors"), "seoKeywords", Js.arrOf(c, "keywords"),
                "videoClips", new JsonArray(), "badges", s.badges(c, u), "authorAnotherCollection", byAuthor,
                "recommendationContents", sameGenre.isEmpty() ? null
                        : Js.obj("id", "genre-" + Js.str(c, "genre"), "title", Js.str(s.genres.get(Js.str(c, "genre", "")), "title"), "contents", sameGenre));
    }

    static List<JsonObject> sortedEpisodes(Store s, JsonObject c, String sort) {
        List<JsonObject> eps = new ArrayList<>(s.episodesOf(Store.id(c)));
        if (sort == null || sort.isEmpty()) sort = s.completed(c) ? "NO" : "-NO";
        if (sort.startsWith("-")) eps.sort(Comparator.comparingInt((JsonObject e) -> Js.num(e, "no", 0)).reversed());
        return eps;
    }

    private static Res homeEpisodes(Store s, Req q) {
        JsonObject c = s.content(q.p("contentId"));
        User u = q.user();
        String sort = q.q("sort", "");
        List<JsonObject> eps = sortedEpisodes(s, c, sort);
        Res.Page<JsonObject> page = Res.Page.of(eps, q.qInt("offset", 0), q.qInt("limit", 30));
        List<Object> views = new ArrayList<>();
        for (JsonObject e : page.items) views.add(s.episodeView(e, u));
        User.Reading last = u == null ? null : u.recent.get(Store.id(c));
        List<JsonObject> all = s.episodesOf(Store.id(c));
        JsonObject notice = latestNotice(c);
        JsonObject data = Js.obj("episodes", views,
                "lastRead", last == null ? null : s.episodeView(s.episode(last.episodeId), u),
                "first", all.isEmpty() ? null : s.episodeView(all.get(0), u),
                "contentNotice", notice,
                "responseDateTime", Js.date(Instant.now()));
        int licenses = 0;
        if (u != null) for (User.License l : u.licenses.values()) if (l.contentId == Store.id(c) && l.active(Instant.now())) licenses++;
        return Res.ok(data).page(page).meta("sort", sort.isEmpty() ? (s.completed(c) ? "NO" : "-NO") : sort)
                .meta("totalRemainLicenseCount", licenses);
    }

    static JsonObject latestNotice(JsonObject c) {
        JsonObject latest = null;
        for (JsonObject n : Js.objects(Js.arrOf(c, "notices"))) {
            if (latest == null || Store.date(Js.str(n, "createdDateTime"), Instant.EPOCH).isAfter(Store.date(Js.str(latest, "createdDateTime"), Instant.EPOCH))) latest = n;
        }
        return latest;
    }

    /** The next episode to read (after the last one read, else the first) with its pages when it is readable. */
    private static JsonObject continuePreview(Store s, Req q) {
        JsonObject c = s.content(Js.str(q.body(), "contentId", q.q("contentId", "0")));
        User u = q.user();
        List<JsonObject> eps = s.episodesOf(Store.id(c));
        if (eps.isEmpty()) throw ApiError.notFound("episodes of " + Store.id(c));
        User.Reading last = u == null ? null : u.recent.get(Store.id(c));
        int index = 0;
        if (last != null) {
            for (int i = 0; i < eps.size(); i++) if (Store.id(eps.get(i)) == last.episodeId) index = Math.min(i + 1, eps.size() - 1);
        }
        JsonObject ep = eps.get(index);
        JsonObject next = index + 1 < eps.size() ? eps.get(index + 1) : null;
        Instant back = u == null ? null : u.waitForFree.get(Store.id(c));
        JsonObject rule = s.waitForFreeRule(c);
        return Js.obj(
                "content", s.contentView(c, u, false),
                "contentBMView", Js.obj("freeEpisodeCount", Js.num(c, "freeEpisodeCount", 0), "allFree", Js.bool(c, "allFree", false),
                        "waitForFreeUsed", rule == null ? null : Js.obj("interval", Js.str(rule, "interval", "PT72H"),
                                "excludeEpisodeCount", Js.num(rule, "excludeEpisodeCount", 0), "started", back != null,
                                "charged", s.waitForFreeReady(u, c), "responseDateTime", Js.date(Instant.now()))),
                "episode", s.episodeView(ep, u),
                "nextEpisode", next == null ? null : s.episodeView(next, u),
                "media", s.readable(u, ep) ? s.media(ep) : null);
    }

    // ------------------------------------------------------------------ search

    private static JsonArray genres(Store s, User u) {
        List<Object> out = new ArrayList<>();
        for (JsonObject g : s.genres.values()) {
            List<JsonObject> list = s.select(Js.obj("genre", Js.str(g, "code"), "sort", "-views"));
            out.add(Js.obj("title", Js.str(g, "title"), "code", Js.str(g, "code"),
                    "contentView", list.isEmpty() ? null : s.contentView(list.get(0), u, false)));
        }
        return Js.arr(out);
    }

    private static JsonArray suggestions(Store s, String word, int limit) {
        String w = word.toLowerCase(Locale.ROOT).trim();
        Set<String> out = new LinkedHashSet<>();
        for (JsonObject c : s.select(Js.obj("sort", "-views"))) {
            String title = Js.str(c, "title", "");
            if (!w.isEmpty() && title.toLowerCase(Locale.ROOT).contains(w)) out.add(title);
        }
        for (JsonObject c : s.contents.values()) {
            for (JsonObject a : Js.objects(Js.arrOf(c, "authors"))) {
                String name = Js.str(a, "name", "");
                if (!w.isEmpty() && name.toLowerCase(Locale.ROOT).contains(w)) out.add(name);
            }
        }
        return Js.arr(new ArrayList<>(out).subList(0, Math.min(out.size(), Math.max(0, limit))));
    }

    /** Titles whose title or author (content search) or keyword and genre (keyword search) hold the word, most viewed first. */
    private static Res search(Store s, Req q, boolean keyword) {
        String w = q.need("word").toLowerCase(Locale.ROOT).trim();
        User u = q.user();
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject c : s.select(Js.obj("sort", "-views"))) {
            List<String> fields = new ArrayList<>();
            if (keyword) {
                for (JsonElement k : Js.arrOf(c, "keywords")) fields.add(k.getAsString());
                fields.add(Js.str(c, "genre", ""));
                fields.add(Js.str(s.genres.get(Js.str(c, "genre", "")), "title", ""));
            } else {
                fields.add(Js.str(c, "title", ""));
                for (JsonObject a : Js.objects(Js.arrOf(c, "authors"))) fields.add(Js.str(a, "name", ""));
            }
            if (fields.stream().anyMatch(f -> f.toLowerCase(Locale.ROOT).contains(w))) hits.add(c);
        }
        Res.Page<JsonObject> page = Res.Page.of(hits, q.qInt("offset", 0), q.qInt("limit", 20));
        List<Object> out = new ArrayList<>();
        for (JsonObject c : page.items) {
            JsonObject v = s.contentView(c, u, false);
            v.addProperty("searchCategory", keyword ? "KEYWORD" : "CONTENT");
            out.add(v);
        }
        return Res.ok(Js.obj("content", out)).page(page);
    }

    // ------------------------------------------------------------------ viewer

    /** The pages of an episode, for a caller allowed to read it (free, or a licence; adult titles for adults). */
    private static JsonObject media(Store s, Req q) {
        JsonObject ep = s.episode(q.pLong("episodeId"));
        JsonObject c = contentOf(s, ep);
        User u = q.user();
        if (Js.bool(c, "adult", false)) {
            if (u == null) throw ApiError.login();
            if (!u.adult) throw new ApiError(403, "UNDER_AGE_GRADE", "adults only");
        }
        if (!s.readable(u, ep)) {
            if (u == null) throw ApiError.login();
            throw new ApiError(403, "NO_LICENSE", "episode " + Store.id(ep) + " is not unlocked");
        }
        JsonObject media = s.media(ep);
        if (Js.str(q.body(), "type", "").startsWith("AES_CBC")) PageCipher.seal(media, Store.id(ep), q.body());
        return Js.obj("episode", s.episodeView(ep, u), "content", s.contentView(c, u, false), "media", media);
    }

    static JsonObject links(Store s, User u, JsonObject ep) {
        List<JsonObject> eps = s.episodesOf(Js.lng(ep, "contentId", 0));
        int i = eps.indexOf(ep);
        return Js.obj("prev", i > 0 ? s.episodeView(eps.get(i - 1), u) : null,
                "next", i + 1 < eps.size() ? s.episodeView(eps.get(i + 1), u) : null,
                "position", Js.obj("currentOffset", i, "lastOffset", eps.size() - 1));
    }

    private static JsonObject myReview(Store s, User u, JsonObject ep) {
        return Js.obj("userId", u == null ? null : u.id, "episodeId", Store.id(ep), "contentId", Js.lng(ep, "contentId", 0),
                "likeCount", u == null ? 0 : u.reviews.getOrDefault(Store.id(ep), 0));
    }

    private static JsonObject readEpisode(Store s, Req q) {
        JsonObject ep = s.episode(q.pLong("episodeId"));
        if (Js.lng(ep, "contentId", 0) != q.pLong("contentId")) throw ApiError.bad("INVALID_EPISODE", "episode of another title");
        User u = q.user();
        if (!s.readable(u, ep)) {
            if (u == null) throw ApiError.login();
            throw new ApiError(403, "NO_LICENSE", "episode " + Store.id(ep) + " is not unlocked");
        }
        s.read(u, ep);
        return Js.obj("contentId", Js.lng(ep, "contentId", 0), "episodeId", Store.id(ep), "readDateTime", Js.date(Instant.now()));
    }

    private static JsonObject similar(Store s, User u, JsonObject c) {
        List<Object> out = new ArrayList<>();
        for (JsonObject x : s.select(Js.obj("genre", Js.str(c, "genre", ""), "sort", "-likes"))) {
            if (Store.id(x) != Store.id(c)) out.add(s.contentView(x, u, false));
        }
        for (JsonObject x : s.select(Js.obj("sort", "-likes"))) {
            if (Store.id(x) != Store.id(c) && !Js.str(c, "genre", "").equals(Js.str(x, "genre", "")) && out.size() < 6) out.add(s.contentView(x, u, false));
        }
        return Js.obj("id", "similar-" + Store.id(c), "title", Js.str(s.sections, "similarTitle", "Similar titles"), "aiResult", false,
                "statistics", Js.obj("likeCount", s.likes(c), "viewCount", s.views(c)), "contents", out);
    }
}
