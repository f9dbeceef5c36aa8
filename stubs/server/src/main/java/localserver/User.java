package localserver;

import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** A user of the data folder's users.json and everything the app has posted for them (in memory). */
final class User {
    final String id;
    final String loginToken;
    final JsonObject data;
    String csId, nick, email, loginMethod, birthDate, region;
    Instant created;
    boolean adult, termsAccepted, deleted, signedUp;
    long realCash, eventCash;

    /** Tickets: each charge (bought, gift, coupon, event) with what is left of it. */
    final List<TicketCharge> charges = new ArrayList<>();
    final List<TicketUse> uses = new ArrayList<>();
    final List<CashCharge> cashCharges = new ArrayList<>();
    /** Episode id -> what lets the user read it. */
    final Map<Long, License> licenses = new HashMap<>();
    /** Content id -> the moment its wait-for-free ticket is back (absent: never used, so ready). */
    final Map<Long, Instant> waitForFree = new HashMap<>();
    final Set<Long> hiddenTimers = new HashSet<>();

    final Map<Long, Subscription> subscriptions = new LinkedHashMap<>();
    /** Content id -> last reading in it. */
    final Map<Long, Reading> recent = new LinkedHashMap<>();
    final Set<Long> readEpisodes = new HashSet<>();
    final Set<Long> hiddenPurchases = new HashSet<>();
    /** Episode id -> 1 when liked. */
    final Map<Long, Integer> reviews = new HashMap<>();
    /** Comment id -> LIKE or DISLIKE. */
    final Map<Long, String> feedback = new HashMap<>();
    final Set<String> blockedWriters = new HashSet<>();
    final Set<Long> reportedComments = new HashSet<>();

    final List<Device> devices = new ArrayList<>();
    String currentDeviceId, currentDeviceName, currentOs;
    int deviceRemoveCount;
    Instant deviceRemoveDate;

    final Map<Long, Instant> giftsReceived = new HashMap<>();
    final Set<String> coupons = new HashSet<>();
    final Set<String> freeTicketGifts = new HashSet<>();
    final Map<Long, EventProgress> events = new HashMap<>();
    /** "rewardId/luckyDrawId" -> prize id won. */
    final Map<String, Long> lotteryResults = new HashMap<>();
    final Map<String, Instant> lotteryTimes = new HashMap<>();
    /** Present id -> the forms entered. */
    final Map<String, JsonObject> presentForms = new HashMap<>();
    final Set<String> newsRead = new HashSet<>();
    final Map<Long, Instant> contentNoticesSeen = new HashMap<>();
    /** Optional term id -> accepted. */
    final Map<Integer, Boolean> optionalTerms = new HashMap<>();
    final Map<Integer, Instant> optionalTermsAt = new HashMap<>();
    JsonObject preferences;
    JsonObject cashReceipt;
    Instant birthdayVerified;

    User(String id, String loginToken, JsonObject data) {
        this.id = id;
        this.loginToken = loginToken;
        this.data = data;
    }

    long cash() {
        return realCash + eventCash;
    }

    static final class TicketCharge {
        long id;
        long contentId;
        String type; // rental, possession, gift, welcome_gift
        int initCount, bonusCount, remain;
        long price; // cash paid
        long paidReal, paidEvent;
        Instant chargedAt, expiresAt, refundedAt;
        boolean refunded;
        String source; // purchase, gift, coupon, event, initial

        boolean usable(Instant now) {
            return remain > 0 && !refunded && (expiresAt == null || expiresAt.isAfter(now));
        }
    }

    static final class TicketUse {
        long id, contentId, episodeId, chargeId;
        String type;
        Instant usedAt, licenseEnd;
    }

    static final class CashCharge {
        long id;
        String chargeType, eventName;
        long amount;
        double price;
        Instant chargedAt, expiresAt;
    }

    static final class License {
        long episodeId, contentId, useId;
        String type; // rental, possession, wait_for_free, gift
        Instant start, end; // end null: kept for good

        boolean active(Instant now) {
            return end == null || end.isAfter(now);
        }
    }

    static final class Subscription {
        long id;
        Instant created;
        boolean notification = true;
    }

    static final class Reading {
        long contentId, episodeId;
        Instant at;
    }

    static final class Device {
        String id, name, os;
        Instant registered;
    }

    static final class EventProgress {
        int done;
        boolean rewarded;
        final Set<String> quizzes = new HashSet<>();
        Instant lastAttendance;
    }
}
