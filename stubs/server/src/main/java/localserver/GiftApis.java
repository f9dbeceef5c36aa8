package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/** MainGiftApi and EventApi: the gift box (events, gift tickets), events and their missions, lucky draws, raffles, coupons. */
final class GiftApis {
    private GiftApis() {}

    private static final Random RANDOM = new Random();

    static void register(Routes r, Store s) {
        r.get("gift/v2/views/giftbox", q -> giftBox(s, q.user(), true, true));
        r.get("gift/v2/views/giftbox/events", q -> giftBox(s, q.user(), true, false));
        r.get("gift/v1/views/giftbox/gifts", q -> giftBox(s, q.user(), false, true));
        r.get("gift/v1/last-read-time", q -> {
            Instant events = Js.parseDate(q.q("eventsLastReadDateTime")), gifts = Js.parseDate(q.q("giftsLastReadDateTime"));
            User u = q.user();
            boolean eventDot = false, giftDot = false;
            for (JsonObject e : currentEvents(s)) eventDot |= events == null || Store.date(Js.str(e, "availableFromDateTime"), Instant.EPOCH).isAfter(events);
            for (JsonObject g : currentGifts(s)) {
                boolean open = u == null || !u.giftsReceived.containsKey(Store.id(g));
                giftDot |= open && (gifts == null || Store.date(Js.str(g, "availableFromDateTime"), Instant.EPOCH).isAfter(gifts));
            }
            return Js.obj("eventsRedDot", eventDot, "giftsRedDot", giftDot);
        });
        r.get("gift/v1/available-gift-ticket-count", q -> {
            User u = q.user();
            String content = q.q("contentId");
            int count = 0;
            for (JsonObject g : currentGifts(s)) {
                if ((content == null || String.valueOf(Js.lng(g, "contentId", 0)).equals(content)) && (u == null || !u.giftsReceived.containsKey(Store.id(g)))) {
                    count += Js.num(g, "quantity", 1);
                }
            }
            return Js.obj("count", count);
        });
        r.post("gift/v1/gift-tickets/{giftId}/receive", q -> {
            User u = q.requireUser();
            JsonObject g = gift(s, Long.parseLong(q.p("giftId")));
            return receive(s, u, List.of(g));
        });
        r.post("gift/v1/gift-tickets/receive", q -> {
            User u = q.requireUser();
            long cid = Store.id(s.content(Js.str(q.body(), "contentId", "0")));
            List<JsonObject> open = new ArrayList<>();
            for (JsonObject g : currentGifts(s)) if (Js.lng(g, "contentId", 0) == cid && !u.giftsReceived.containsKey(Store.id(g))) open.add(g);
            if (open.isEmpty()) throw ApiError.bad("NO_GIFT_TICKET", "no gift ticket to receive for " + cid);
            return receive(s, u, open);
        });
        r.post("gift/v1/check-and-receive-free-tickets", q -> freeTickets(s, q));
        r.post("gift/v1/coupons/{code}", q -> coupon(s, q.requireUser(), q.p("code")));

        r.get("gift/v1/rewards/{rewardId}/lucky-draw/{luckyDrawId}", q -> lottery(s, q.user(), q.p("rewardId"), q.p("luckyDrawId")));
        r.post("gift/v1/rewards/{rewardId}/lucky-draw/{luckyDrawId}/receive", q -> draw(s, q.requireUser(), q.p("rewardId"), q.p("luckyDrawId")));
        r.get("gift/v1/views/raffle", q -> raffle(s, q.need("rewardId"), q.need("uid")));
        r.get("gift/v1/present/{presentId}/info-to-receive", q -> presentForm(s, q.requireUser(), q.p("presentId")));
        r.post("gift/v1/present/{presentId}/info-to-receive", q -> {
            User u = q.requireUser();
            JsonObject prize = wonPresent(s, u, q.p("presentId"));
            JsonArray forms = Js.arrOf(q.body(), "forms");
            for (JsonObject f : Js.objects(Js.arrOf(prize, "forms"))) {
                boolean given = false;
                for (JsonObject in : Js.objects(forms)) given |= Js.str(f, "key", "").equals(Js.str(in, "key")) && !Js.str(in, "value", "").isBlank();
                if (!given) throw ApiError.bad("INVALID_FORM", Js.str(f, "name", Js.str(f, "key")) + " is required");
            }
            u.presentForms.put(q.p("presentId"), Js.obj("forms", forms, "at", Js.date(Instant.now())));
            return Res.ok(null);
        });

        // EventApi
        r.get("gift/v3/views/event", q -> eventView(s, q.user(), event(s, q.qLong("eventId"), false)));
        r.get("gift/v1/available-event", q -> {
            JsonObject e = event(s, q.qLong("questCampaignId"), true);
            return Js.obj("available", available(e), "questCampaignId", Js.lng(e, "questCampaignId", 0));
        });
        r.post("events-collect/v1/event/collect/mission", q -> mission(s, q));
    }

    // ------------------------------------------------------------------ data

    static boolean current(JsonObject o) {
        Instant now = Instant.now();
        Instant from = Js.parseDate(Js.str(o, "availableFromDateTime")), to = Js.parseDate(Js.str(o, "availableToDateTime"));
        return (from == null || !from.isAfter(now)) && (to == null || to.isAfter(now));
    }

    static boolean available(JsonObject e) {
        return current(e);
    }

    static List<JsonObject> currentEvents(Store s) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : Js.objects(Js.arrOf(s.eventsData, "events"))) if (current(e)) out.add(e);
        out.sort(Comparator.comparingInt(e -> Js.num(e, "displayOrder", 0)));
        return out;
    }

    static List<JsonObject> currentGifts(Store s) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : Js.objects(Js.arrOf(s.giftsData, "gifts"))) if (current(g)) out.add(g);
        return out;
    }

    private static JsonObject gift(Store s, long id) {
        for (JsonObject g : currentGifts(s)) if (Store.id(g) == id) return g;
        throw ApiError.notFound("gift " + id);
    }

    /** An event by id (or by quest campaign id). */
    static JsonObject event(Store s, long id, boolean byCampaign) {
        for (JsonObject e : Js.objects(Js.arrOf(s.eventsData, "events"))) {
            if (Js.lng(e, byCampaign ? "questCampaignId" : "id", -1) == id) return e;
        }
        throw new ApiError(404, "NOT_AVAILABLE_EVENT", "no event " + id);
    }

    /** Gives a reward: tickets of a title (as gift tickets) or event cash. Presents are claimed with a form. */
    static void grant(Store s, User u, JsonObject reward, String source) {
        String type = Js.str(reward, "type", "TICKET");
        int days = Js.num(reward, "expiresDays", 14);
        switch (type) {
            case "TICKET" -> s.addCharge(u, Js.lng(reward, "contentId", 0), "gift", Js.num(reward, "quantity", 1), 0, 0, source,
                    Instant.now().plus(Duration.ofDays(days)));
            case "CASH" -> {
                long amount = Js.lng(reward, "amount", Js.lng(reward, "quantity", 0));
                u.eventCash += amount;
                s.addCash(u, "EVENT", Js.str(reward, "rewardItemName", source), amount, 0, Instant.now());
            }
            default -> { }
        }
    }

    // ------------------------------------------------------------------ gift box

    private static JsonObject giftBox(Store s, User u, boolean events, boolean gifts) {
        JsonObject o = new JsonObject();
        if (events) {
            List<Object> list = new ArrayList<>();
            for (JsonObject e : currentEvents(s)) {
                JsonObject reward = Js.objOf(e, "reward");
                User.EventProgress p = u == null ? null : u.events.get(Store.id(e));
                list.add(Js.obj("id", Store.id(e), "titleImage", Js.str(e, "titleImage"), "thumbnailImage", Js.str(e, "thumbnailImage"),
                        "backgroundColor", Js.str(e, "backgroundColor", "").replace("#", ""), "availableFromDateTime", Js.str(e, "availableFromDateTime"),
                        "availableToDateTime", Js.str(e, "availableToDateTime"), "completed", p != null && p.rewarded,
                        "reward", Js.obj("type", Js.str(reward, "type"), "iconImage", Js.str(reward, "iconImage"),
                                "cashAmount", "CASH".equals(Js.str(reward, "type")) ? String.valueOf(Js.lng(reward, "amount", 0)) : null,
                                "rewardItemName", Js.str(reward, "rewardItemName")),
                        "questCampaignId", String.valueOf(Js.lng(e, "questCampaignId", 0)), "eventId", String.valueOf(Store.id(e)),
                        "displayOrder", Js.num(e, "displayOrder", 0), "landingUrl", Js.str(e, "landingUrl", "/event/" + Store.id(e))));
            }
            o.add("events", Js.arr(list));
            o.addProperty("eventsLastReadDateTime", Js.date(Instant.now()));
        }
        if (gifts) {
            List<Object> list = new ArrayList<>();
            for (JsonObject g : currentGifts(s)) {
                JsonObject c = s.contents.get(Js.lng(g, "contentId", 0));
                list.add(Js.obj("id", Store.id(g), "received", u != null && u.giftsReceived.containsKey(Store.id(g)),
                        "ticket", Js.obj("quantity", Js.num(g, "quantity", 1), "content", c == null ? null : s.contentView(c, u, false))));
            }
            o.add("gifts", Js.arr(list));
            o.addProperty("giftsLastReadDateTime", Js.date(Instant.now()));
        }
        return o;
    }

    private static JsonObject receive(Store s, User u, List<JsonObject> gifts) {
        Instant now = Instant.now();
        Instant expires = null;
        int quantity = 0;
        JsonObject c = null;
        for (JsonObject g : gifts) {
            if (u.giftsReceived.containsKey(Store.id(g))) throw ApiError.bad("ALREADY_RECEIVED", "gift " + Store.id(g) + " is already received");
            c = s.content(Js.lng(g, "contentId", 0));
            Instant until = now.plus(Duration.ofDays(Js.num(g, "expiresDays", 7)));
            s.addCharge(u, Store.id(c), "gift", Js.num(g, "quantity", 1), 0, 0, "gift", until);
            u.giftsReceived.put(Store.id(g), now);
            quantity += Js.num(g, "quantity", 1);
            expires = expires == null || until.isBefore(expires) ? until : expires;
        }
        return Js.obj("receivedDateTime", Js.date(now), "expiresDateTime", Js.date(expires),
                "ticket", Js.obj("quantity", quantity, "content", Js.obj("id", Store.id(c), "title", Js.str(c, "title"))));
    }

    /** A title's one-time free tickets ("helixGift" in contents.json), given on the first ask. */
    private static JsonObject freeTickets(Store s, Req q) {
        User u = q.requireUser();
        JsonObject b = q.body();
        JsonObject c = s.content(Js.str(b, "contentId", "0"));
        JsonObject gift = Js.objOf(c, "helixGift");
        String helixId = Js.str(b, "helixId", Js.str(gift, "id"));
        if (gift == null || !Js.str(gift, "id", "").equals(helixId) || u.freeTicketGifts.contains(helixId)) {
            return Js.obj("freeTickets", new JsonArray(), "received", false, "totalTicketCount", s.tickets(u, Store.id(c), null));
        }
        Instant until = Instant.now().plus(Duration.ofDays(Js.num(gift, "expireDays", 3)));
        User.TicketCharge t = s.addCharge(u, Store.id(c), "gift", Js.num(gift, "ticketCount", 1), 0, 0, "gift", until);
        u.freeTicketGifts.add(helixId);
        return Js.obj("freeTickets", Js.arr(Js.obj("id", String.valueOf(t.id), "ticketCount", t.initCount, "expireDateTime", Js.date(until))),
                "received", true, "totalTicketCount", s.tickets(u, Store.id(c), null));
    }

    /** Redeems a coupon code once per user (and within its period and total quantity). */
    private static JsonObject coupon(Store s, User u, String code) {
        JsonObject coupon = null;
        for (JsonObject c : Js.objects(Js.arrOf(s.giftsData, "coupons"))) {
            if (Js.str(c, "code", "").equalsIgnoreCase(code.trim())) coupon = c;
        }
        if (coupon == null) throw ApiError.bad("INVALID", "no such coupon code");
        String key = Js.str(coupon, "code").toUpperCase(Locale.ROOT);
        Instant now = Instant.now();
        Instant from = Js.parseDate(Js.str(coupon, "validFrom")), to = Js.parseDate(Js.str(coupon, "validTo"));
        if ((from != null && from.isAfter(now)) || (to != null && !to.isAfter(now))) throw ApiError.bad("COUPON_CODE_NOT_AVAILABLE_PERIOD", "not in its period");
        if (u.coupons.contains(key)) throw ApiError.bad("ALREADY_USED_CODE", "already used");
        int limit = Js.num(coupon, "limit", 0);
        if (limit > 0 && s.couponUses.getOrDefault(key, 0) >= limit) throw ApiError.bad("PREPARED_QUANTITY_EXHAUSTED", "all used up");
        if (Js.bool(coupon, "newUserOnly", false) && u.created.isBefore(now.minus(30, ChronoUnit.DAYS))) throw ApiError.bad("NOT_NEW_USER", "for new users");
        grant(s, u, coupon, "coupon");
        u.coupons.add(key);
        s.couponUses.merge(key, 1, Integer::sum);
        return Js.obj("additionalProp1", true);
    }

    // ------------------------------------------------------------------ lucky draws, raffles, presents

    private static JsonObject findLottery(Store s, String rewardId, String drawId) {
        for (JsonObject l : Js.objects(Js.arrOf(s.eventsData, "lotteries"))) {
            if (Js.str(l, "rewardId", "").equals(rewardId) && Js.str(l, "luckyDrawId", "").equals(drawId)) return l;
        }
        throw new ApiError(404, "NOT_AVAILABLE_LUCKY_DRAW", "no lucky draw " + rewardId + "/" + drawId);
    }

    private static JsonObject prizeView(Store s, JsonObject p) {
        JsonObject c = s.contents.get(Js.lng(p, "contentId", 0));
        return Js.obj("id", Store.id(p), "type", Js.str(p, "type"), "quantity", Js.lng(p, "quantity", 1),
                "winningImage", Js.str(p, "winningImage"), "scrollImage", Js.str(p, "scrollImage", Js.str(p, "winningImage")),
                "expiration", Js.obj("type", "DATE", "value", Js.str(p, "expiresDateTime")),
                "item", Js.obj("id", Store.id(p), "name", Js.str(p, "name"),
                        "informationToReceive", Js.arrOf(p, "forms").size() == 0 ? null : Js.obj("forms", Js.arrOf(p, "forms"), "modifiable", true),
                        "relationship", c == null ? null : Js.obj("content", s.contentView(c, null, false))));
    }

    private static JsonObject lottery(Store s, User u, String rewardId, String drawId) {
        JsonObject l = findLottery(s, rewardId, drawId);
        List<Object> prizes = new ArrayList<>();
        for (JsonObject p : Js.objects(Js.arrOf(l, "prizes"))) prizes.add(prizeView(s, p));
        Instant expires = Js.parseDate(Js.str(l, "expiresDateTime"));
        String key = rewardId + "/" + drawId;
        Long won = u == null ? null : u.lotteryResults.get(key);
        JsonObject prize = null;
        if (won != null) for (JsonObject p : Js.objects(Js.arrOf(l, "prizes"))) if (Store.id(p) == won) prize = p;
        return Js.obj("expired", expires != null && !expires.isAfter(Instant.now()), "expiresDateTime", Js.str(l, "expiresDateTime"),
                "luckyDraw", Js.obj("id", Js.lng(l, "luckyDrawId", 0), "name", Js.str(l, "name"), "theme", Js.str(l, "theme", "DEFAULT"), "prizes", prizes),
                "received", won != null, "rewardID", Js.lng(l, "rewardId", 0),
                "result", prize == null ? null : Js.obj("message", Js.str(prize, "message", Js.str(prize, "name")), "prize",
                        prizeView(s, prize).deepCopy()));
    }

    /** Draws a prize by the prizes' weights, once per user, and gives it. */
    private static JsonObject draw(Store s, User u, String rewardId, String drawId) {
        JsonObject l = findLottery(s, rewardId, drawId);
        Instant expires = Js.parseDate(Js.str(l, "expiresDateTime"));
        if (expires != null && !expires.isAfter(Instant.now())) throw new ApiError(400, "NOT_AVAILABLE_LUCKY_DRAW", "the draw is over");
        String key = rewardId + "/" + drawId;
        if (!u.lotteryResults.containsKey(key)) {
            List<JsonObject> prizes = new ArrayList<>();
            for (JsonObject p : Js.objects(Js.arrOf(l, "prizes"))) prizes.add(p);
            if (prizes.isEmpty()) throw new ApiError(400, "NOT_AVAILABLE_LUCKY_DRAW", "no prizes");
            int total = 0;
            for (JsonObject p : prizes) total += Math.max(0, Js.num(p, "weight", 1));
            int pick = RANDOM.nextInt(Math.max(1, total));
            JsonObject chosen = prizes.get(prizes.size() - 1);
            for (JsonObject p : prizes) {
                pick -= Math.max(0, Js.num(p, "weight", 1));
                if (pick < 0) {
                    chosen = p;
                    break;
                }
            }
            grant(s, u, chosen, "event");
            u.lotteryResults.put(key, Store.id(chosen));
            u.lotteryTimes.put(key, Instant.now());
        }
        return lottery(s, u, rewardId, drawId);
    }

    private static JsonObject raffle(Store s, String rewardId, String uid) {
        for (JsonObject r : Js.objects(Js.arrOf(s.eventsData, "raffles"))) {
            if (!Js.str(r, "rewardId", "").equals(rewardId)) continue;
            for (JsonObject w : Js.objects(Js.arrOf(r, "winners"))) {
                if (Js.str(w, "uid", "").equals(uid)) {
                    return Js.obj("title", Js.str(r, "title"), "description", Js.str(r, "description"), "name", Js.str(w, "name"),
                            "winningImage", Js.str(w, "winningImage"), "receivedAt", Js.str(w, "receivedAt"));
                }
            }
        }
        throw ApiError.notFound("raffle prize");
    }

    /** A present (a prize with forms) the user won in a draw. */
    private static JsonObject wonPresent(Store s, User u, String presentId) {
        for (JsonObject l : Js.objects(Js.arrOf(s.eventsData, "lotteries"))) {
            for (JsonObject p : Js.objects(Js.arrOf(l, "prizes"))) {
                String key = Js.str(l, "rewardId") + "/" + Js.str(l, "luckyDrawId");
                if (String.valueOf(Store.id(p)).equals(presentId) && Long.valueOf(Store.id(p)).equals(u.lotteryResults.get(key))) return p;
            }
        }
        throw ApiError.notFound("present " + presentId);
    }

    private static JsonObject presentForm(Store s, User u, String presentId) {
        JsonObject prize = wonPresent(s, u, presentId);
        JsonObject entered = u.presentForms.get(presentId);
        List<Object> forms = new ArrayList<>();
        for (JsonObject f : Js.objects(Js.arrOf(prize, "forms"))) {
            String value = null;
            if (entered != null) for (JsonObject in : Js.objects(Js.arrOf(entered, "forms"))) if (Js.str(f, "key", "").equals(Js.str(in, "key"))) value = Js.str(in, "value");
            forms.add(Js.obj("key", Js.str(f, "key"), "name", Js.str(f, "name"), "value", value));
        }
        Instant expires = Js.parseDate(Js.str(prize, "expiresDateTime"));
        return Js.obj("entered", entered != null, "expired", expires != null && !expires.isAfter(Instant.now()),
                "expiresDateTime", Js.str(prize, "expiresDateTime"), "forms", forms,
                "result", entered == null ? null : Js.obj("enteredForms", Js.arrOf(entered, "forms"), "lastUpdatedDateTime", Js.str(entered, "at")));
    }

    // ------------------------------------------------------------------ events

    /**
     * A quiz answer as the app opens it to check the user's input (SimpleCryptor): Base64 of its AES-CBC encryption
     * under SHA-256 of the user's id, IV the first 16 bytes of SHA-256 of that key. Signed out, no answer is sent.
     */
    private static String sealAnswer(String answer, User u) {
        if (answer == null || u == null) return null;
        byte[] key = PageCipher.sha256(u.id.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(
                PageCipher.aes("AES/CBC/PKCS5Padding", key, Arrays.copyOf(PageCipher.sha256(key), 16), answer.getBytes(StandardCharsets.UTF_8)));
    }

    private static JsonObject eventView(Store s, User u, JsonObject e) {
        long id = Store.id(e);
        JsonObject mission = Js.objOf(e, "mission");
        JsonObject reward = Js.objOf(e, "reward");
        User.EventProgress p = u == null ? null : u.events.get(id);
        int goal = Math.max(1, Js.num(mission, "goal", 1));
        int done = p == null ? 0 : Math.min(goal, p.done);
        JsonObject progress = Js.obj("goal", goal, "done", done, "completed", done >= goal, "progressBar", goal > 1);
        JsonObject rewardView = Js.obj("type", Js.str(reward, "type"), "quantity", Js.lng(reward, "quantity", Js.lng(reward, "amount", 0)),
                "iconImage", Js.str(reward, "iconImage"), "missionImage", Js.str(reward, "iconImage"));
        JsonObject missionModule = null;
        if (mission != null) {
            missionModule = Js.obj("id", id, "completed", done >= goal);
            String type = Js.str(mission, "type", "participate");
            switch (type) {
                case "attendance" -> {
                    List<Object> rounds = new ArrayList<>();
                    boolean today = p != null && p.lastAttendance != null
                            && p.lastAttendance.truncatedTo(ChronoUnit.DAYS).equals(Instant.now().truncatedTo(ChronoUnit.DAYS));
                    for (int i = 1; i <= goal; i++) {
                        rounds.add(Js.obj("round", i, "completed", i <= done, "now", i == (today ? done : done + 1),
                                "attendanceRule", Js.str(mission, "rule"), "reward", i == goal ? rewardView : null));
                    }
                    missionModule.add("attendance", Js.obj("title", Js.str(mission, "title"), "description", Js.str(mission, "description"), "missions", rounds));
                }
                case "quiz" -> missionModule.add("quiz", Js.obj("completed", done >= goal, "missionId", id, "quiz", Js.str(mission, "question"),
                        "title", Js.str(mission, "title"), "hint", Js.str(mission, "hint"), "answer", sealAnswer(Js.str(mission, "answer"), u),
                        "reward", rewardView));
                case "reservation" -> {
                    JsonObject c = s.contents.get(Js.lng(mission, "contentId", 0));
                    missionModule.add("contentReservation", Js.obj("completed", done >= goal, "title", Js.str(mission, "title"),
                            "description", Js.str(mission, "description"), "buttonText", Js.str(mission, "buttonText"),
                            "content", c == null ? null : s.contentView(c, u, false)));
                }
                default -> missionModule.add("participantsAcquire", Js.obj("completed", done >= goal, "title", Js.str(mission, "title"),
                        "description", Js.str(mission, "description"), "buttonText", Js.str(mission, "buttonText")));
            }
        }
        List<Object> recommended = new ArrayList<>();
        for (JsonElement cid : Js.arrOf(e, "contentIds")) {
            JsonObject c = s.contents.get(cid.getAsLong());
            if (c != null) recommended.add(Js.obj("content", s.contentView(c, u, false), "subscript", u != null && u.subscriptions.containsKey(Store.id(c))));
        }
        return Js.obj(
                "top", Js.obj("id", String.valueOf(id), "title", Js.str(e, "title"), "backgroundColor", Js.str(e, "backgroundColor"),
                        "eventMainImage", Js.str(e, "titleImage"), "backgroundImage", Js.str(e, "backgroundImage"),
                        "expiresDateTime", Js.str(e, "availableToDateTime")),
                "imageModule", Js.str(e, "image") == null ? null : Js.obj("id", id, "title", Js.str(e, "title"),
                        "description", Js.str(e, "description"), "operationImage", Js.str(e, "image")),
                "missionModule", missionModule,
                "rewardModule", reward == null ? null : Js.obj("missionProgress", progress, "rewards", Js.arr(Js.obj(
                        "missionTitle", Js.str(mission, "title"), "rewardTitle", Js.str(reward, "rewardItemName"),
                        "reward", rewardView, "missionProgress", progress))),
                "commentModule", Js.bool(e, "comments", false) ? Js.obj("id", id, "eventId", id) : null,
                "contentRecommendationModule", recommended.isEmpty() ? null : Js.obj("id", id, "title", Js.str(e, "recommendTitle"), "contents", recommended),
                "bottom", Js.obj("id", id, "availableFromDateTime", Js.str(e, "availableFromDateTime"), "availableToDateTime",
                        Js.str(e, "availableToDateTime"), "rewardNotice", Js.str(e, "rewardNotice"), "detailNotice", Js.str(e, "detailNotice")),
                "available", available(e),
                "questCampaignId", Js.lng(e, "questCampaignId", 0),
                "responseDateTime", Js.date(Instant.now()));
    }

    /**
     * A mission step (EventMissionData): attendance once a day, a quiz answer, a title reservation (subscribes it)
     * or taking part; the event's reward is given once the goal is reached.
     */
    private static String mission(Store s, Req q) {
        User u = q.requireUser();
        JsonObject props = Js.objOf(q.body(), "custom_props");
        JsonObject e = event(s, Js.lng(props, "quest_campaign_id", 0), true);
        if (!available(e)) throw new ApiError(400, "NOT_AVAILABLE_EVENT", "the event is not running");
        JsonObject mission = Js.objOf(e, "mission");
        if (mission == null) throw ApiError.bad("NO_MISSION", "the event has no mission");
        int goal = Math.max(1, Js.num(mission, "goal", 1));
        User.EventProgress p = u.events.computeIfAbsent(Store.id(e), k -> new User.EventProgress());
        if (p.done >= goal) throw ApiError.bad("ALREADY_COMPLETED", "mission already completed");
        switch (Js.str(mission, "type", "participate")) {
            case "attendance" -> {
                Instant today = Instant.now().truncatedTo(ChronoUnit.DAYS);
                if (p.lastAttendance != null && p.lastAttendance.truncatedTo(ChronoUnit.DAYS).equals(today)) {
                    throw ApiError.bad("ALREADY_ATTENDED", "one attendance a day");
                }
                p.lastAttendance = Instant.now();
                p.done++;
            }
            case "quiz" -> {
                if (!Js.str(mission, "answer", "").equalsIgnoreCase(Js.str(props, "answer", "").trim())) throw ApiError.bad("WRONG_ANSWER", "not the answer");
                p.done = goal;
            }
            case "reservation" -> {
                s.subscribe(u, Js.lng(props, "content_id", Js.lng(mission, "contentId", 0)));
                p.done = goal;
            }
            default -> p.done = goal;
        }
        if (p.done >= goal && !p.rewarded && Js.objOf(e, "reward") != null) {
            grant(s, u, Js.objOf(e, "reward"), "event");
            p.rewarded = true;
        }
        return "OK";
    }
}
