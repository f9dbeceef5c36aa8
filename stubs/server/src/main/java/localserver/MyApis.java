package localserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The user's own lists and settings: KeepApi (subscriptions), MyPageApi's reading history, NewsApi (news,
 * notices, wait-for-free timers, notification settings) and NotificationApi (device tokens).
 */
final class MyApis {
    private MyApis() {}

    static final String[] PREFERENCE_FLAGS = {"marketingNotificationEnabled", "episodeUpdateNotificationEnabled",
            "waitForFreeTicketUnlockedNotificationEnabled", "notificationDuringNightEnabled", "commentLikeNotificationEnabled",
            "commentReplyNotificationEnabled", "emailRecommendNotificationEnabled"};

    static void register(Routes r, Store s) {
        // KeepApi
        r.get("popularity/v2/check-subscription", q -> {
            User u = q.user();
            User.Subscription sub = u == null ? null : u.subscriptions.get(Store.id(s.content(q.qLong("contentId"))));
            return Js.obj("subscribe", sub != null, "id", sub == null ? 0 : (int) sub.id);
        });
        r.post("popularity/v2/subscriptions", q -> {
            User u = q.requireUser();
            long cid = Js.lng(q.body(), "contentId", 0);
            s.subscribe(u, cid);
            return Js.obj("subscribe", true, "id", (int) u.subscriptions.get(cid).id);
        });
        r.delete("popularity/v2/subscriptions/unsubscribe", q -> {
            User u = q.requireUser();
            for (JsonElement id : Js.arrOf(q.body(), "contentIds")) u.subscriptions.remove(id.getAsLong());
            return Res.empty();
        });
        r.get("popularity/v4/subscriptions", q -> favorites(s, q));
        r.post("popularity/v4/subscriptions/update-notification", q -> {
            User u = q.requireUser();
            long cid = Js.lng(q.body(), "contentId", 0);
            User.Subscription sub = u.subscriptions.get(cid);
            if (sub == null) throw ApiError.bad("NOT_SUBSCRIBED", "not subscribed to " + cid);
            sub.notification = Js.bool(q.body(), "notificationEnabled", sub.notification);
            return favoriteView(s, u, cid, sub);
        });

        // MyPageApi: reading history
        r.get("history/v2/views/recent-read-content", q -> recent(s, q));
        r.delete("history/v2/recent-read-contents", q -> {
            User u = q.requireUser();
            for (JsonElement id : q.bodyArray()) u.recent.remove(id.getAsLong());
            return Res.empty();
        });

        // NewsApi
        r.get("ticket/v1/views/wait-for-free-timers", q -> {
            User u = q.requireUser();
            Res.Page<Long> page = Res.Page.of(timers(u), q.qInt("offset", 0), q.qInt("limit", 20));
            List<Object> out = new ArrayList<>();
            for (long cid : page.items) {
                JsonObject c = s.content(cid);
                out.add(Js.obj("content", Js.obj("id", cid, "seoID", Js.str(c, "seoId"), "title", Js.str(c, "title"),
                                "featuredCharacterImageA", Store.image(c, "character"), "backgroundImage", Store.image(c, "background"),
                                "backgroundColor", Js.str(c, "backgroundColor")),
                        "interval", Js.str(s.waitForFreeRule(c), "interval", "PT72H"), "rechargesDateTime", Js.date(u.waitForFree.get(cid))));
            }
            return Res.ok(out).page(page);
        });
        r.delete("episode/v1/views/wait-for-free-timers", q -> {
            User u = q.requireUser();
            String ids = q.q("ids");
            if (ids == null || ids.isBlank()) u.hiddenTimers.addAll(u.waitForFree.keySet());
            else for (String id : ids.split(",")) if (!id.isBlank()) u.hiddenTimers.add(Long.parseLong(id.trim()));
            return Res.empty();
        });
        r.get("notification/v1/notice", q -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject n : Js.objects(Js.arrOf(s.notices, "notices"))) list.add(n);
            list.sort(Comparator.comparing((JsonObject n) -> Store.date(Js.str(n, "updatedDateTime"), Instant.EPOCH)).reversed());
            Res.Page<JsonObject> page = Res.Page.of(list, Res.Page.cursor(q.q("cursor")), q.qInt("limit", 20));
            List<Object> out = new ArrayList<>();
            for (JsonObject n : page.items) out.add(Js.obj("id", Js.num(n, "id", 0), "title", Js.str(n, "title"), "updatedDateTime", Js.str(n, "updatedDateTime")));
            return Res.ok(out).page(page);
        });
        r.get("notification/v1/news", q -> {
            User u = q.requireUser();
            List<JsonObject> list = news(s, u);
            Res.Page<JsonObject> page = Res.Page.of(list, Res.Page.cursor(q.q("cursor")), q.qInt("limit", 20));
            List<Object> out = new ArrayList<>();
            for (JsonObject n : page.items) {
                JsonObject v = n.deepCopy();
                v.remove("userId");
                if (u.newsRead.contains(Js.str(n, "id"))) v.addProperty("readDateTime", Js.date(Instant.now()));
                out.add(v);
            }
            return Res.ok(out).page(page);
        });
        r.post("notification/v1/news/read", q -> {
            User u = q.requireUser();
            String id = Js.str(q.body(), "id");
            for (JsonObject n : news(s, u)) if (id == null || id.equals(Js.str(n, "id"))) u.newsRead.add(Js.str(n, "id"));
            return Res.empty();
        });
        r.get("notification/v1/content-notice/{contentId}", q -> {
            JsonObject c = s.content(q.p("contentId"));
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject n : Js.objects(Js.arrOf(c, "notices"))) {
                JsonObject v = n.deepCopy();
                v.addProperty("contentId", Store.id(c));
                list.add(v);
            }
            list.sort(Comparator.comparing((JsonObject n) -> Store.date(Js.str(n, "createdDateTime"), Instant.EPOCH)).reversed());
            User u = q.user();
            if (u != null) u.contentNoticesSeen.put(Store.id(c), Instant.now());
            return Js.arr(new ArrayList<Object>(list));
        });
        r.get("notification/v1/content-notice/{contentId}/last-read-time", q -> {
            JsonObject c = s.content(q.p("contentId"));
            JsonObject latest = CatalogApis.latestNotice(c);
            User u = q.user();
            Instant seen = u == null ? null : u.contentNoticesSeen.get(Store.id(c));
            boolean dot = latest != null && (seen == null || Store.date(Js.str(latest, "createdDateTime"), Instant.EPOCH).isAfter(seen));
            return Js.obj("noticeRedDot", dot);
        });
        r.get("notification/v1/last-read-time", q -> {
            User u = q.user();
            Instant newsTime = Js.parseDate(q.q("newsLastReadDateTime")), wffTime = Js.parseDate(q.q("waitForFreeLastReadDateTime")),
                    noticeTime = Js.parseDate(q.q("noticeLastReadDateTime"));
            boolean newsDot = false, wffDot = false, noticeDot = false;
            if (u != null) {
                for (JsonObject n : news(s, u)) {
                    newsDot |= !u.newsRead.contains(Js.str(n, "id")) && (newsTime == null || Store.date(Js.str(n, "receivedDateTime"), Instant.EPOCH).isAfter(newsTime));
                }
                Instant now = Instant.now();
                for (long cid : timers(u)) {
                    Instant back = u.waitForFree.get(cid);
                    wffDot |= !back.isAfter(now) && (wffTime == null || back.isAfter(wffTime));
                }
            }
            for (JsonObject n : Js.objects(Js.arrOf(s.notices, "notices"))) {
                noticeDot |= noticeTime == null || Store.date(Js.str(n, "updatedDateTime"), Instant.EPOCH).isAfter(noticeTime);
            }
            return Js.obj("newsRedDot", newsDot, "waitForFreeRedDot", wffDot, "noticeRedDot", noticeDot);
        });
        r.get("notification/v1/preferences", q -> preferences(s, q.user(), q.q("deviceId", q.deviceId())));
        r.put("notification/v1/preferences/notification", q -> {
            JsonObject b = q.body();
            JsonObject p = preferences(s, q.user(), Js.str(b, "deviceId", q.deviceId()));
            for (String flag : PREFERENCE_FLAGS) if (b.has(flag)) p.addProperty(flag, Js.bool(b, flag, false));
            p.addProperty("updatedDateTime", Js.date(Instant.now()));
            return p;
        });
        r.put("notification/v1/preferences/sleep-mode", q -> {
            JsonObject b = q.body();
            JsonObject p = preferences(s, q.user(), Js.str(b, "deviceId", q.deviceId()));
            p.add("sleepMode", Js.obj("enabled", Js.bool(b, "enabled", false), "from", Js.lng(b, "from", 0), "to", Js.lng(b, "to", 0)));
            p.addProperty("updatedDateTime", Js.date(Instant.now()));
            return p;
        });

        // NotificationApi
        r.post("messaging/v1/device-tokens", q -> {
            JsonObject b = q.body();
            String token = Js.str(b, "token");
            if (token == null || token.isBlank()) throw ApiError.bad("INVALID_PARAMETER", "token is required");
            User u = q.user();
            s.deviceTokens.put(token, Js.obj("token", token, "os", Js.str(b, "os"), "deviceId", q.deviceId(),
                    "userId", u == null ? null : u.id, "updated", Js.date(Instant.now())));
            return Res.raw(Js.obj("token", token, "os", Js.str(b, "os")));
        });
        r.post("messaging/v1/user-devices", q -> {
            User u = q.requireUser();
            int linked = 0;
            for (JsonObject d : s.deviceTokens.values()) {
                if (q.deviceId().equals(Js.str(d, "deviceId"))) {
                    d.addProperty("userId", u.id);
                    linked++;
                }
            }
            return Js.obj("result", linked > 0 ? "OK" : "NO_TOKEN");
        });
    }

    private static Res favorites(Store s, Req q) {
        User u = q.requireUser();
        List<Long> ids = new ArrayList<>(u.subscriptions.keySet());
        ids.removeIf(id -> !s.contents.containsKey(id));
        if ("-CONTENT_SUBSCRIBE".equals(q.q("sort"))) {
            ids.sort(Comparator.comparing((Long id) -> u.subscriptions.get(id).created).reversed().thenComparing(id -> -u.subscriptions.get(id).id));
        } else {
            ids.sort(Comparator.comparing((Long id) -> s.lastEpisodeDate(s.contents.get(id))).reversed());
        }
        Res.Page<Long> page = Res.Page.of(ids, q.qInt("offset", 0), q.qInt("limit", 20));
        List<Object> out = new ArrayList<>();
        for (long id : page.items) out.add(favoriteView(s, u, id, u.subscriptions.get(id)));
        Instant dayAgo = Store.daysAgo(1);
        int updated = 0;
        for (long id : ids) if (s.lastEpisodeDate(s.contents.get(id)).isAfter(dayAgo)) updated++;
        return Res.ok(Js.obj("list", out, "size", ids.size(), "updateCount", updated, "subscriptionCount", ids.size()))
                .page(page).meta("sort", q.q("sort", "-EPISODE_UPDATE"));
    }

    private static JsonObject favoriteView(Store s, User u, long cid, User.Subscription sub) {
        return Js.obj("id", sub.id, "content", s.contentView(s.content(cid), u, false), "createdDateTime", Js.date(sub.created),
                "notificationEnabled", sub.notification);
    }

    private static Res recent(Store s, Req q) {
        User u = q.requireUser();
        List<User.Reading> list = new ArrayList<>(u.recent.values());
        list.removeIf(r -> !s.contents.containsKey(r.contentId));
        if ("-CONTENT_UPDATE".equals(q.q("sort"))) {
            list.sort(Comparator.comparing((User.Reading r) -> s.lastEpisodeDate(s.contents.get(r.contentId))).reversed());
        } else {
            list.sort(Comparator.comparing((User.Reading r) -> r.at).reversed());
        }
        Res.Page<User.Reading> page = Res.Page.of(list, q.qInt("offset", 0), q.qInt("limit", 20));
        List<Object> out = new ArrayList<>();
        for (User.Reading r : page.items) {
            out.add(Js.obj("id", r.contentId, "userId", u.id, "readDateTime", Js.date(r.at),
                    "content", s.contentView(s.contents.get(r.contentId), u, false), "episode", s.episodeView(s.episode(r.episodeId), u)));
        }
        return Res.ok(out).page(page).meta("sort", q.q("sort", "-RECENT_READ")).meta("sortOptions", Js.arr(
                Js.obj("value", "-RECENT_READ", "name", "최근 본 순", "message", "최근 본 순으로 정렬했습니다."),
                Js.obj("value", "-CONTENT_UPDATE", "name", "업데이트순", "message", "업데이트순으로 정렬했습니다.")));
    }

    /** Titles whose wait-for-free ticket the user has used (timers not dismissed), soonest back first. */
    private static List<Long> timers(User u) {
        List<Long> ids = new ArrayList<>();
        for (Long cid : u.waitForFree.keySet()) if (!u.hiddenTimers.contains(cid)) ids.add(cid);
        ids.sort(Comparator.comparing(u.waitForFree::get));
        return ids;
    }

    /** News of notices.json for everyone or for this user, newest first. */
    private static List<JsonObject> news(Store s, User u) {
        List<JsonObject> list = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (JsonObject n : Js.objects(Js.arrOf(s.notices, "news"))) {
            String to = Js.str(n, "userId");
            if ((to == null || to.equals(u.id)) && seen.add(Js.str(n, "id", ""))) list.add(n);
        }
        list.sort(Comparator.comparing((JsonObject n) -> Store.date(Js.str(n, "receivedDateTime"), Instant.EPOCH)).reversed());
        return list;
    }

    /** The user's notification settings (a signed-out device keeps its own), all on at first. */
    private static JsonObject preferences(Store s, User u, String deviceId) {
        JsonObject p = u != null ? u.preferences : s.devicePreferences.get(deviceId);
        if (p == null) {
            p = new JsonObject();
            for (String flag : PREFERENCE_FLAGS) p.addProperty(flag, !flag.startsWith("marketing") && !flag.startsWith("email"));
            p.add("sleepMode", Js.obj("enabled", false, "from", 0, "to", 0));
            p.addProperty("createdDateTime", Js.date(Instant.now()));
            p.addProperty("updatedDateTime", Js.date(Instant.now()));
            if (u != null) u.preferences = p;
            else s.devicePreferences.put(deviceId, p);
        }
        return p;
    }
}
