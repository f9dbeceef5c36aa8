package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.time.Instant;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The data folder (read once) and the state built on it. Every call runs under this object's lock.
 *
 * Files: config.json, sections.json, contents.json, users.json, comments.json, events.json, gifts.json,
 * notices.json, billing.json, terms.json and images/ (see the example folder).
 */
final class Store {
    static final Duration RENTAL = Duration.ofDays(3);
    static final String[] DAYS = {"mon", "tue", "wed", "thu", "fri", "sat", "sun"};

    final Path dir;
    final JsonObject config, sections, catalog, eventsData, giftsData, notices, billing, terms;
    final Map<Long, JsonObject> contents = new LinkedHashMap<>();
    final Map<Long, JsonObject> episodes = new HashMap<>();
    final Map<Long, List<JsonObject>> episodesOf = new HashMap<>();
    final Map<String, JsonObject> genres = new LinkedHashMap<>();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Set<String> revoked = new HashSet<>();
    final List<Comment> comments = new ArrayList<>();
    final Map<Long, Long> viewsAdded = new HashMap<>();
    final Map<String, Integer> couponUses = new HashMap<>();
    final Map<String, JsonObject> deviceTokens = new LinkedHashMap<>();
    final Map<String, JsonObject> devicePreferences = new HashMap<>();
    final Map<String, long[]> pendingPayments = new HashMap<>();
    private final Map<String, int[]> imageSizes = new HashMap<>();
    private final String extraToken;
    private long seq = 1;

    Store(Path dir, String extraToken) throws IOException {
        this.dir = dir;
        this.extraToken = extraToken;
        config = read("config.json");
        sections = read("sections.json");
        catalog = read("contents.json");
        eventsData = read("events.json");
        giftsData = read("gifts.json");
        notices = read("notices.json");
        billing = read("billing.json");
        terms = read("terms.json");
        for (JsonObject g : Js.objects(Js.arrOf(catalog, "genres"))) genres.put(Js.str(g, "code"), g);
        for (JsonObject c : Js.objects(Js.arrOf(catalog, "contents"))) {
            long id = Js.lng(c, "id", 0);
            contents.put(id, c);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject e : Js.objects(Js.arrOf(c, "episodes"))) {
                e.addProperty("contentId", id);
                episodes.put(Js.lng(e, "id", 0), e);
                list.add(e);
            }
            list.sort(Comparator.comparingInt(e -> Js.num(e, "no", 0)));
            episodesOf.put(id, list);
        }
        JsonElement userFile = readAny("users.json");
        for (JsonObject u : Js.objects(userFile.isJsonArray() ? userFile.getAsJsonArray() : Js.arrOf(userFile.getAsJsonObject(), "users"))) {
            User user = newUser(u);
            users.put(user.id, user);
        }
        JsonElement commentFile = readAny("comments.json");
        for (JsonObject c : Js.objects(commentFile.isJsonArray() ? commentFile.getAsJsonArray() : Js.arrOf(commentFile.getAsJsonObject(), "comments"))) {
            Comment cm = new Comment();
            cm.id = Js.lng(c, "id", 0);
            cm.relationType = Js.str(c, "relationType", "EPISODE");
            cm.relationId = Js.lng(c, "relationId", 0);
            cm.contentId = Js.lng(c, "contentId", 0);
            cm.parentId = Js.lng(c, "parentCommentId", 0);
            cm.writer = Js.str(c, "writer", "reader");
            cm.writerUserId = Js.str(c, "writerUserId", "");
            cm.text = Js.str(c, "text", "");
            cm.type = Js.str(c, "type", "NORMAL");
            cm.spoiling = Js.bool(c, "spoiling", false);
            cm.created = date(Js.str(c, "createdDateTime"), Instant.now());
            cm.likes = Js.num(c, "likeCount", 0);
            cm.dislikes = Js.num(c, "dislikeCount", 0);
            comments.add(cm);
            seq = Math.max(seq, cm.id + 1);
        }
        for (long id : episodes.keySet()) seq = Math.max(seq, id + 1);
        seq = Math.max(seq, 1_000_000);
    }

    private JsonObject read(String name) throws IOException {
        JsonElement e = readAny(name);
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private JsonElement readAny(String name) throws IOException {
        Path p = dir.resolve(name);
        if (!Files.isRegularFile(p)) return new JsonObject();
        return JsonParser.parseString(Files.readString(p));
    }

    long nextId() {
        return seq++;
    }

    static Instant date(String s, Instant def) {
        Instant t = Js.parseDate(s);
        return t == null ? def : t;
    }

    // ---------------------------------------------------------------- users and sign-in

    User newUser(JsonObject u) {
        User user = new User(Js.str(u, "userId"), Js.str(u, "loginToken"), u);
        user.csId = Js.str(u, "csId", "CS" + user.id);
        user.nick = Js.str(u, "nick", "reader" + user.id);
        user.email = Js.str(u, "email", "");
        user.loginMethod = Js.str(u, "loginMethod", "KA");
        user.birthDate = Js.str(u, "birthDate");
        user.region = Js.str(u, "region", Js.str(config, "region", "kor"));
        user.created = date(Js.str(u, "created"), Instant.now());
        user.adult = Js.bool(u, "adult", false);
        user.termsAccepted = Js.bool(u, "termsAccepted", true);
        user.signedUp = !user.termsAccepted;
        JsonObject cash = Js.objOf(u, "cash");
        user.realCash = Js.lng(cash, "real", 0);
        user.eventCash = Js.lng(cash, "event", 0);
        // The data folder's balances count as charged when the server starts.
        if (user.eventCash > 0) addCash(user, "EVENT", Js.str(cash, "eventName", "Welcome cash"), user.eventCash, 0, Instant.now());
        if (user.realCash > 0) addCash(user, "CHARGE", null, user.realCash, user.realCash, Instant.now());
        for (JsonObject t : Js.objects(Js.arrOf(u, "tickets"))) {
            int days = Js.num(t, "expiresDays", 0);
            addCharge(user, Js.lng(t, "contentId", 0), Js.str(t, "type", "rental"), Js.num(t, "count", 1), 0, 0,
                    "initial", days > 0 ? Instant.now().plus(Duration.ofDays(days)) : null);
        }
        // Episodes the user has unlocked for keeps, with the possession tickets above.
        for (JsonElement id : Js.arrOf(u, "ownedEpisodes")) unlock(user, episode(id.getAsLong()), "possession");
        for (JsonElement id : Js.arrOf(u, "subscriptions")) subscribe(user, id.getAsLong());
        // Episodes the user has read before (reading history), oldest first.
        for (JsonElement id : Js.arrOf(u, "recentEpisodes")) {
            User.Reading r = new User.Reading();
            r.episodeId = id.getAsLong();
            r.contentId = Js.lng(episode(r.episodeId), "contentId", 0);
            r.at = Instant.now();
            user.recent.put(r.contentId, r);
            user.readEpisodes.add(r.episodeId);
        }
        // Wait-for-free tickets the user has used: the timer runs from usedHoursAgo for the title's interval.
        for (JsonObject w : Js.objects(Js.arrOf(u, "waitForFreeUsed"))) {
            long cid = Js.lng(w, "contentId", 0);
            user.waitForFree.put(cid, Instant.now().minus(Duration.ofHours(Js.num(w, "usedHoursAgo", 0))).plus(interval(content(cid))));
        }
        return user;
    }

    void addCash(User u, String chargeType, String eventName, long amount, double price, Instant at) {
        User.CashCharge c = new User.CashCharge();
        c.id = nextId();
        c.chargeType = chargeType;
        c.eventName = eventName;
        c.amount = amount;
        c.price = price;
        c.chargedAt = at;
        c.expiresAt = "EVENT".equals(chargeType) ? at.plus(Duration.ofDays(365)) : null;
        u.cashCharges.add(c);
    }

    /** The user an access token (issued at sign-in, or a login token of users.json / --token) stands for. */
    User userByToken(String token) {
        if (token == null || token.isBlank() || token.equals("null") || revoked.contains(token)) return null;
        User u = null;
        if (token.startsWith("access-")) u = users.get(token.substring("access-".length()));
        if (u == null) u = userByLoginToken(token);
        return u == null || u.deleted ? null : u;
    }

    User userByLoginToken(String token) {
        if (token == null) return null;
        for (User u : users.values()) if (token.equals(u.loginToken)) return u;
        if (token.equals(extraToken) && !users.isEmpty()) return users.values().iterator().next();
        return null;
    }

    static String accessToken(User u) {
        return "access-" + u.id;
    }

    /** A sign-in in progress (oauth/app .. auth/finish). */
    static final class Session {
        String id, userId, deviceId, deviceName, os, authStatus;
    }

    // ---------------------------------------------------------------- contents and episodes

    JsonObject content(long id) {
        JsonObject c = contents.get(id);
        if (c == null) throw new ApiError(404, "NOT_AVAILABLE_CONTENT", "no content " + id);
        return c;
    }

    JsonObject content(String id) {
        try {
            return content(Long.parseLong(id.trim()));
        } catch (NumberFormatException e) {
            throw new ApiError(404, "NOT_AVAILABLE_CONTENT", "no content " + id);
        }
    }

    JsonObject episode(long id) {
        JsonObject e = episodes.get(id);
        if (e == null) throw new ApiError(404, "INVALID_EPISODE", "no episode " + id);
        return e;
    }

    List<JsonObject> episodesOf(long contentId) {
        return episodesOf.getOrDefault(contentId, List.of());
    }

    static long id(JsonObject o) {
        return Js.lng(o, "id", 0);
    }

    static String image(JsonObject c, String key) {
        return Js.str(Js.objOf(c, "images"), key);
    }

    long views(JsonObject c) {
        return Js.lng(Js.objOf(c, "statistics"), "viewCount", 0) + viewsAdded.getOrDefault(id(c), 0L);
    }

    long likes(JsonObject c) {
        long n = Js.lng(Js.objOf(c, "statistics"), "likeCount", 0);
        long cid = id(c);
        for (User u : users.values()) {
            for (Map.Entry<Long, Integer> r : u.reviews.entrySet()) {
                JsonObject e = episodes.get(r.getKey());
                if (e != null && Js.lng(e, "contentId", 0) == cid) n += r.getValue();
            }
        }
        return n;
    }

    long episodeLikes(long episodeId) {
        long n = Js.lng(episodes.get(episodeId), "likeCount", 0);
        for (User u : users.values()) n += u.reviews.getOrDefault(episodeId, 0);
        return n;
    }

    boolean completed(JsonObject c) {
        return Js.bool(c, "completed", false);
    }

    Instant lastEpisodeDate(JsonObject c) {
        List<JsonObject> eps = episodesOf(id(c));
        return eps.isEmpty() ? date(Js.str(c, "createdAt"), Instant.EPOCH) : date(Js.str(eps.get(eps.size() - 1), "date"), Instant.EPOCH);
    }

    /** Width and height of a PNG of the data folder's images/ (0x0 when unreadable). */
    int[] imageSize(String path) {
        if (path == null) return new int[] {0, 0};
        return imageSizes.computeIfAbsent(path, p -> {
            Path f = dir.resolve(p.startsWith("/") ? p.substring(1) : p).normalize();
            try (InputStream in = Files.newInputStream(f)) {
                byte[] h = in.readNBytes(24);
                if (h.length < 24) return new int[] {0, 0};
                int w = ((h[16] & 0xff) << 24) | ((h[17] & 0xff) << 16) | ((h[18] & 0xff) << 8) | (h[19] & 0xff);
                int ht = ((h[20] & 0xff) << 24) | ((h[21] & 0xff) << 16) | ((h[22] & 0xff) << 8) | (h[23] & 0xff);
                return new int[] {w, ht};
            } catch (IOException e) {
                return new int[] {0, 0};
            }
        });
    }

    long fileSize(String path) {
        try {
            return Files.size(dir.resolve(path.startsWith("/") ? path.substring(1) : path));
        } catch (IOException e) {
            return 0;
        }
    }

    // ---------------------------------------------------------------- reading rights

    boolean free(JsonObject ep) {
        JsonObject c = contents.get(Js.lng(ep, "contentId", 0));
        return Js.bool(c, "allFree", false) || Js.bool(ep, "free", false) || Js.num(ep, "no", 0) <= Js.num(c, "freeEpisodeCount", 0);
    }

    JsonObject waitForFreeRule(JsonObject c) {
        return Js.objOf(c, "waitForFree");
    }

    Duration interval(JsonObject c) {
        String iv = Js.str(waitForFreeRule(c), "interval", "PT72H");
        try {
            return Duration.parse(iv);
        } catch (DateTimeParseException e) {
            return Duration.ofHours(72);
        }
    }

    /** The last excludeEpisodeCount episodes of a wait-for-free title cannot be read with its free ticket. */
    boolean excluded(JsonObject ep) {
        JsonObject c = contents.get(Js.lng(ep, "contentId", 0));
        int exclude = Js.num(waitForFreeRule(c), "excludeEpisodeCount", 0);
        List<JsonObject> eps = episodesOf(id(c));
        return eps.indexOf(ep) >= eps.size() - exclude;
    }

    boolean waitForFreeReady(User u, JsonObject c) {
        if (waitForFreeRule(c) == null) return false;
        Instant back = u == null ? null : u.waitForFree.get(id(c));
        return back == null || !back.isAfter(Instant.now());
    }

    User.License license(User u, long episodeId) {
        if (u == null) return null;
        User.License l = u.licenses.get(episodeId);
        return l != null && l.active(Instant.now()) ? l : null;
    }

    boolean readable(User u, JsonObject ep) {
        return free(ep) || license(u, id(ep)) != null;
    }

    /** FREE, RENTAL, POSSESSION, WAIT_FOR_FREE (unlockable with the free ticket) or PAY. */
    String useType(User u, JsonObject ep) {
        if (free(ep)) return "FREE";
        User.License l = license(u, id(ep));
        if (l != null) return "possession".equals(l.type) ? "POSSESSION" : "RENTAL";
        JsonObject c = contents.get(Js.lng(ep, "contentId", 0));
        return waitForFreeRule(c) != null && !excluded(ep) ? "WAIT_FOR_FREE" : "PAY";
    }

    int tickets(User u, long contentId, String type) {
        if (u == null) return 0;
        Instant now = Instant.now();
        int n = 0;
        for (User.TicketCharge t : u.charges) {
            if (t.contentId == contentId && t.usable(now) && (type == null || type.equals(t.type))) n += t.remain;
        }
        return n;
    }

    User.TicketCharge addCharge(User u, long contentId, String type, int count, int bonus, long price, String source, Instant expires) {
        User.TicketCharge t = new User.TicketCharge();
        t.id = nextId();
        t.contentId = contentId;
        t.type = type;
        t.initCount = count + bonus;
        t.bonusCount = bonus;
        t.remain = count + bonus;
        t.price = price;
        t.source = source;
        t.chargedAt = Instant.now();
        t.expiresAt = expires;
        u.charges.add(t);
        return t;
    }

    /**
     * Unlocks an episode with a ticket of the given type (rental, possession, gift, welcome_gift or
     * wait_for_free): takes the ticket, records its use and gives the licence. Null when there is no such ticket.
     */
    User.License unlock(User u, JsonObject ep, String type) {
        Instant now = Instant.now();
        long cid = Js.lng(ep, "contentId", 0);
        JsonObject c = content(cid);
        User.TicketCharge used = null;
        if ("wait_for_free".equals(type)) {
            if (!waitForFreeReady(u, c) || excluded(ep)) return null;
            u.waitForFree.put(cid, now.plus(interval(c)));
            u.hiddenTimers.remove(cid);
        } else {
            for (User.TicketCharge t : u.charges) {
                if (t.contentId == cid && type.equals(t.type) && t.usable(now)
                        && (used == null || expiry(t).isBefore(expiry(used)))) used = t;
            }
            if (used == null) return null;
            used.remain--;
        }
        User.License l = new User.License();
        l.episodeId = id(ep);
        l.contentId = cid;
        l.type = type;
        l.start = now;
        l.end = "possession".equals(type) ? null : now.plus(RENTAL);
        User.TicketUse use = new User.TicketUse();
        use.id = nextId();
        use.contentId = cid;
        use.episodeId = id(ep);
        use.chargeId = used == null ? 0 : used.id;
        use.type = type;
        use.usedAt = now;
        use.licenseEnd = l.end;
        u.uses.add(use);
        l.useId = use.id;
        u.licenses.put(l.episodeId, l);
        return l;
    }

    private static Instant expiry(User.TicketCharge t) {
        return t.expiresAt == null ? Instant.MAX : t.expiresAt;
    }

    void subscribe(User u, long contentId) {
        content(contentId);
        if (u.subscriptions.containsKey(contentId)) return;
        User.Subscription s = new User.Subscription();
        s.id = nextId();
        s.created = Instant.now();
        u.subscriptions.put(contentId, s);
    }

    /** Records a read episode (reading history, view count). */
    void read(User u, JsonObject ep) {
        long cid = Js.lng(ep, "contentId", 0);
        viewsAdded.merge(cid, 1L, Long::sum);
        if (u == null) return;
        u.readEpisodes.add(id(ep));
        User.Reading r = new User.Reading();
        r.contentId = cid;
        r.episodeId = id(ep);
        r.at = Instant.now();
        u.recent.remove(cid);
        u.recent.put(cid, r);
    }

    // ---------------------------------------------------------------- views in the app's shapes

    /**
     * A title in the union of the app's content shapes (the app ignores keys it does not know); idAsString for
     * the card shapes whose id is text.
     */
    JsonObject contentView(JsonObject c, User u, boolean idAsString) {
        long id = id(c);
        JsonObject images = Js.objOf(c, "images");
        String thumb = Js.str(images, "thumbnail");
        String character = Js.str(images, "character", thumb);
        String title = Js.str(images, "title");
        String background = Js.str(images, "background");
        int[] titleSize = imageSize(title);
        JsonObject o = Js.obj(
                "id", idAsString ? (Object) String.valueOf(id) : (Object) id,
                "seoId", Js.str(c, "seoId"),
                "seoID", Js.str(c, "seoId"),
                "title", Js.str(c, "title"),
                "language", language(),
                "status", Js.str(c, "status", "SELLING"),
                "adult", Js.bool(c, "adult", false),
                "ageLimit", Js.num(c, "ageLimit", 0),
                "genre", Js.str(c, "genre"),
                "webtoonType", Js.str(c, "webtoonType", "WEBTOON"),
                "backgroundColor", Js.str(c, "backgroundColor", "#333333"),
                "backgroundImage", background,
                "featuredCharacterImageA", character,
                "featuredCharacterImageB", character,
                "titleImageA", title,
                "titleImageAHeight", titleSize[1],
                "titleImageB", title,
                "thumbnailImage", thumb,
                "featuredTabThumbnailImage", thumb,
                "lookThroughImage", thumb,
                "catchphraseTwoLines", Js.str(c, "catchphrase"),
                "catchphraseThreeLines", Js.str(c, "catchphrase"),
                "synopsis", Js.str(c, "synopsis"),
                "seoKeywords", Js.arrOf(c, "keywords"),
                "authors", Js.arrOf(c, "authors"),
                "badges", badges(c, u),
                "statistics", Js.obj("viewCount", views(c), "likeCount", likes(c)),
                "lastEpisodePublicationDatetime", Js.date(lastEpisodeDate(c)),
                "newContent", Js.bool(c, "newContent", false),
                "beforeSelling", false,
                "serialWeekdays", weekdayMask(c),
                "defaultView", "SCROLL",
                "scrollView", true,
                "turningPageView", Js.bool(c, "turningPageView", false),
                "turningPageDirection", true,
                "hasMargin", false);
        return o;
    }

    String language() {
        JsonArray langs = Js.arrOf(config, "languages");
        return langs.size() > 0 ? langs.get(0).getAsString() : "ko";
    }

    int weekdayMask(JsonObject c) {
        int mask = 0;
        for (JsonElement d : Js.arrOf(c, "weekdays")) {
            for (int i = 0; i < DAYS.length; i++) if (DAYS[i].equalsIgnoreCase(d.getAsString())) mask |= 1 << i;
        }
        return mask;
    }

    /** Badges worked out from the title: its days, new, completed, age limit and its wait-for-free state. */
    JsonArray badges(JsonObject c, User u) {
        List<Object> out = new ArrayList<>();
        for (JsonElement d : Js.arrOf(c, "weekdays")) out.add(Js.obj("type", "WEEKDAYS", "title", d.getAsString().toUpperCase(Locale.ROOT)));
        if (Js.bool(c, "newContent", false)) out.add(Js.obj("type", "NEW", "title", "NEW"));
        out.add(Js.obj("type", "INFO", "title", completed(c) ? "COMPLETED" : "EPISODES_PUBLISHING"));
        if (Js.num(c, "ageLimit", 0) > 0) out.add(Js.obj("type", "AGE_LIMIT", "title", String.valueOf(Js.num(c, "ageLimit", 0))));
        if (Js.bool(c, "freePublishing", false)) out.add(Js.obj("type", "INFO", "title", "FREE_PUBLISHING"));
        if (waitForFreeRule(c) != null) {
            Instant back = u == null ? null : u.waitForFree.get(id(c));
            out.add(Js.obj("type", "INFO", "title", Js.bool(c, "gidamooPlus", false) ? "WAIT_FOR_FREE_PLUS" : "WAIT_FOR_FREE",
                    "value", Js.obj("interval", Js.str(waitForFreeRule(c), "interval", "PT72H"),
                            "rechargesDateTime", back == null ? null : Js.date(back),
                            "recharged", waitForFreeReady(u, c))));
        }
        for (JsonElement b : Js.arrOf(c, "badges")) out.add(b);
        return Js.arr(out);
    }

    /** An episode in the union of the app's episode shapes, with this user's rights to it. */
    JsonObject episodeView(JsonObject ep, User u) {
        JsonObject c = contents.get(Js.lng(ep, "contentId", 0));
        String thumb = Js.str(ep, "thumbnail", image(c, "thumbnail"));
        User.License l = license(u, id(ep));
        Instant now = Instant.now();
        Instant read = null;
        if (u != null && u.readEpisodes.contains(id(ep))) {
            User.Reading r = u.recent.get(Js.lng(ep, "contentId", 0));
            read = r != null && r.episodeId == id(ep) ? r.at : now;
        }
        int no = Js.num(ep, "no", 0);
        return Js.obj(
                "id", id(ep),
                "seoId", Js.str(ep, "seoId", String.valueOf(no)),
                "seoID", Js.str(ep, "seoId", String.valueOf(no)),
                "contentId", Js.lng(ep, "contentId", 0),
                "contentID", Js.lng(ep, "contentId", 0),
                "no", no,
                "seasonNo", Js.num(ep, "seasonNo", 1),
                "seasonEpisodeNo", Js.num(ep, "seasonEpisodeNo", no),
                "title", Js.str(ep, "title"),
                "status", "SELLING",
                "ageLimit", Js.num(c, "ageLimit", 0),
                "adult", Js.bool(c, "adult", false),
                "serialStartDateTime", Js.str(ep, "date"),
                "publicationDateTime", Js.str(ep, "date"),
                "asset", Js.obj("thumbnailImage", thumb),
                "thumbnailImage", thumb,
                "free", free(ep),
                "useType", useType(u, ep),
                "useStartDateTime", l == null ? null : Js.date(l.start),
                "useEndDateTime", l == null || l.end == null ? null : Js.date(l.end),
                "readable", readable(u, ep),
                "read", read != null,
                "readDateTime", read == null ? null : Js.date(read),
                "responseDateTime", Js.date(now));
    }

    /** The pages of an episode as the viewer's media: image addresses with their sizes. */
    JsonObject media(JsonObject ep) {
        List<Object> files = new ArrayList<>();
        long total = 0;
        for (JsonElement p : Js.arrOf(ep, "pages")) {
            String path = p.getAsString();
            int[] size = imageSize(path);
            total += fileSize(path);
            files.add(Js.obj("url", path, "width", size[0], "height", size[1]));
        }
        return Js.obj("totalSize", total, "aid", "", "zid", "", "container", "PNG", "codec", "NONE", "files", Js.arr(files));
    }

    // ---------------------------------------------------------------- selections of titles

    /**
     * The titles a rule picks. Rule keys: ids, genre, weekday, completed, newContent, waitForFree, freePublishing,
     * adult; sort (-views, -likes, -createdAt, -completedAt, -updated, title; "-" for descending); limit.
     */
    List<JsonObject> select(JsonObject rule) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray ids = Js.arrOf(rule, "ids");
        if (ids.size() > 0) {
            for (JsonElement id : ids) if (contents.containsKey(id.getAsLong())) out.add(contents.get(id.getAsLong()));
        } else {
            for (JsonObject c : contents.values()) if (matches(c, rule)) out.add(c);
        }
        String sort = Js.str(rule, "sort");
        if (sort != null) out.sort(order(sort));
        int limit = Js.num(rule, "limit", 0);
        return limit > 0 && out.size() > limit ? new ArrayList<>(out.subList(0, limit)) : out;
    }

    private boolean matches(JsonObject c, JsonObject rule) {
        String genre = Js.str(rule, "genre");
        if (genre != null && !genre.equalsIgnoreCase(Js.str(c, "genre", ""))) return false;
        String day = Js.str(rule, "weekday");
        if (day != null && (weekdayMask(c) & (1 << List.of(DAYS).indexOf(day))) == 0) return false;
        if (rule.has("completed") && Js.bool(rule, "completed", false) != completed(c)) return false;
        if (rule.has("newContent") && Js.bool(rule, "newContent", false) != Js.bool(c, "newContent", false)) return false;
        if (rule.has("waitForFree") && Js.bool(rule, "waitForFree", false) != (waitForFreeRule(c) != null)) return false;
        if (rule.has("freePublishing") && Js.bool(rule, "freePublishing", false) != Js.bool(c, "freePublishing", false)) return false;
        if (rule.has("adult") && Js.bool(rule, "adult", false) != Js.bool(c, "adult", false)) return false;
        return true;
    }

    Comparator<JsonObject> order(String sort) {
        boolean desc = sort.startsWith("-");
        String key = desc ? sort.substring(1) : sort;
        Comparator<JsonObject> cmp = switch (key) {
            case "views", "popularity" -> Comparator.comparingLong(this::views);
            case "likes" -> Comparator.comparingLong(this::likes);
            case "createdAt" -> Comparator.comparing(c -> date(Js.str(c, "createdAt"), Instant.EPOCH));
            case "completedAt" -> Comparator.comparing(c -> date(Js.str(c, "completedAt"), Instant.EPOCH));
            case "updated" -> Comparator.comparing(this::lastEpisodeDate);
            case "popularityMale", "popularityFemale" -> Comparator.comparingLong(c -> -Js.lng(c, key, Long.MAX_VALUE / 2));
            default -> Comparator.comparing(c -> Js.str(c, "title", ""));
        };
        return desc ? cmp.reversed().thenComparing(Store::id) : cmp.thenComparing(Store::id);
    }

    /** Rank (1 = first) of every title of the list under each of the schedule's sorting options. */
    Map<Long, Map<String, Integer>> ranks(List<JsonObject> list) {
        Map<Long, Map<String, Integer>> out = new HashMap<>();
        String[][] options = {{"popularity", "-views"}, {"views", "-views"}, {"createdAt", "-createdAt"},
                {"completedAt", "-completedAt"}, {"popularityMale", "-popularityMale"}, {"popularityFemale", "-popularityFemale"}};
        for (String[] opt : options) {
            List<JsonObject> sorted = new ArrayList<>(list);
            sorted.sort(order(opt[1]));
            for (int i = 0; i < sorted.size(); i++) out.computeIfAbsent(id(sorted.get(i)), k -> new LinkedHashMap<>()).put(opt[0], i + 1);
        }
        return out;
    }

    static Instant daysAgo(int days) {
        return Instant.now().minus(days, ChronoUnit.DAYS);
    }

    /** A comment (or reply) on an episode or an event. */
    static final class Comment {
        long id, relationId, contentId, parentId;
        String relationType, writer, writerUserId, text, type;
        boolean spoiling, deleted;
        Instant created;
        int likes, dislikes;
    }
}
