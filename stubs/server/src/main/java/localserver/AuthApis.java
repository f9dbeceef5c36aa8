package localserver;

import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneOffset;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * AuthApi (auth host, paths under auth/): sign-in with the login token the login stand-in hands out
 * (oauth/app, terms, auth/finish), the user, token refresh, logout, account delete, terms, devices, nickname.
 */
final class AuthApis {
    private AuthApis() {}

    static final int DEVICE_LIMIT = 2;
    static final int DEVICE_REMOVE_LIMIT = 1;

    static void register(Routes r, Store s) {
        r.post("auth/v1/oauth/app", q -> oauth(s, q));
        r.get("auth/v1/auth/terms/{version}", q -> termList(s, "terms", q.p("version")));
        r.post("auth/v1/auth/terms/accept", q -> acceptTerms(s, q));
        r.get("auth/v1/auth/terms/guardian/{version}", q -> termList(s, "guardian", q.p("version")));
        r.post("auth/v1/auth/terms/guardian/accept", q -> {
            q.need("verification_session_id");
            return "OK";
        });
        r.post("auth/v1/auth/id/verify/birthday", q -> {
            User u = q.tokenUser();
            String birthday = q.need("birth_day");
            u.birthDate = birthday;
            u.adult = adult(birthday, u.adult);
            u.birthdayVerified = Instant.now();
            return "OK";
        });
        r.post("auth/v1/auth/finish", q -> finish(s, q));
        r.get("auth/v1/auth/user", q -> userDetail(s, q.tokenUser()));
        r.get("auth/v1/auth/user/detail", q -> userDetail(s, q.tokenUser()));
        r.get("auth/v1/auth/token/refresh", q -> {
            User u = q.tokenUser();
            if (q.q("device_id") != null) u.currentDeviceId = q.q("device_id");
            return Store.accessToken(u);
        });
        r.get("auth/v1/auth/user/logout", q -> {
            q.tokenUser();
            s.revoked.add(q.q("access_token"));
            return "OK";
        });
        r.delete("auth/v1/auth/user", q -> deleteUser(s, q.tokenUser()));
        r.delete("auth/test/user", q -> deleteUser(s, q.tokenUser()));
        r.delete("auth/v1/oauth/signup/data", q -> {
            s.sessions.remove(q.need("session_id"));
            return "OK";
        });
        r.delete("auth/v1/auth/signup/id/verify/data", q -> {
            q.need("verification_session_id");
            return "OK";
        });
        r.get("auth/v1/auth/user/term", q -> userTerms(s, q.tokenUser()));
        r.post("auth/v1/auth/user/term", q -> {
            User u = q.tokenUser();
            int id = Integer.parseInt(q.need("term_of_use_id"));
            if (findTerm(s, id) == null) throw ApiError.notFound("term " + id);
            u.optionalTerms.put(id, Boolean.parseBoolean(q.need("agreed")));
            u.optionalTermsAt.put(id, Instant.now());
            return "OK";
        });
        r.get("auth/v1/auth/user/device", q -> devices(q.tokenUser()));
        r.post("auth/v1/auth/user/device", q -> {
            User u = q.tokenUser();
            addDevice(u, q.need("device_id"), q.q("device_name", "device"), q.q("os", "android"), true);
            return devices(u);
        });
        r.delete("auth/v1/auth/user/device", q -> {
            User u = q.tokenUser();
            String id = q.need("device_id");
            if (u.devices.stream().noneMatch(d -> d.id.equals(id))) throw ApiError.notFound("device " + id);
            Instant monthAgo = Instant.now().minus(Duration.ofDays(30));
            if (u.deviceRemoveDate != null && u.deviceRemoveDate.isBefore(monthAgo)) u.deviceRemoveCount = 0;
            if (u.deviceRemoveCount >= DEVICE_REMOVE_LIMIT) throw new ApiError(403, 6001, "DEVICE_DELETE_LIMIT", "no more removals this month");
            u.devices.removeIf(d -> d.id.equals(id));
            u.deviceRemoveCount++;
            u.deviceRemoveDate = Instant.now();
            return devices(u);
        });
        r.post("auth/v1/auth/user/nick", q -> {
            User u = q.tokenUser();
            String nick = q.need("user_nick").trim();
            int length = nick.codePointCount(0, nick.length());
            if (length < 2 || length > 10) throw new ApiError(400, 2002, "INVALID_NICKNAME_LENGTH", "2 to 10 characters");
            for (User other : s.users.values()) {
                if (other != u && !other.deleted && other.nick.equalsIgnoreCase(nick)) throw ApiError.bad("DUPLICATED_NICKNAME", "taken");
            }
            u.nick = nick;
            return "OK";
        });
    }

    private static JsonObject oauth(Store s, Req q) {
        String token = q.q("oauth_token", q.q("authorization_code"));
        User u = s.userByLoginToken(token);
        if (u == null) throw new ApiError(401, "UNAUTHORIZED", "unknown login token");
        if (u.deleted) {
            // A deleted account signs up again from the data folder's entry, with its state cleared.
            User fresh = s.newUser(u.data);
            fresh.signedUp = true;
            fresh.termsAccepted = false;
            s.users.put(fresh.id, fresh);
            u = fresh;
        }
        Store.Session session = new Store.Session();
        session.id = "session-" + s.nextId();
        session.userId = u.id;
        session.deviceId = q.q("device_id", q.deviceId());
        session.deviceName = q.q("device_name", "device");
        session.os = q.q("os", "android");
        session.authStatus = u.termsAccepted ? "NAF" : "NTA";
        s.sessions.put(session.id, session);
        return oauthData(s, u, session);
    }

    private static JsonObject oauthData(Store s, User u, Store.Session session) {
        return Js.obj(
                "authStatus", session.authStatus,
                "entryMethod", u.signedUp ? "SIGNUP" : "LOGIN",
                "language", s.language(),
                "sessionId", session.id,
                "signupStatus", u.termsAccepted ? "COMPLETED" : "NEED_TERM_ACCEPTANCE",
                "region", u.region,
                "locale", s.language(),
                "signupType", u.loginMethod);
    }

    private static Store.Session session(Store s, Req q) {
        Store.Session session = s.sessions.get(q.need("session_id"));
        if (session == null) throw new ApiError(401, "INVALID_SESSION", "no sign-in session " + q.q("session_id"));
        return session;
    }

    private static List<JsonObject> terms(Store s, String kind) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : Js.objects(Js.arrOf(s.terms, kind))) out.add(t);
        return out;
    }

    private static JsonObject findTerm(Store s, int id) {
        for (JsonObject t : terms(s, "userTerms")) if (Js.num(t, "id", 0) == id) return t;
        return null;
    }

    private static Object termList(Store s, String kind, String version) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : terms(s, kind)) {
            if ("latest".equals(version) || version.equals(Js.str(t, "version"))) out.add(t);
        }
        return Js.arr(out);
    }

    private static JsonObject acceptTerms(Store s, Req q) {
        Store.Session session = session(s, q);
        User u = s.users.get(session.userId);
        Set<Integer> accepted = new HashSet<>();
        for (String id : q.q("accepted", "").split(",")) {
            if (!id.isBlank()) accepted.add(Integer.parseInt(id.trim()));
        }
        for (JsonObject t : terms(s, "terms")) {
            int id = Js.num(t, "id", 0);
            if (Js.bool(t, "required", false) && !accepted.contains(id)) {
                throw new ApiError(400, "TERM_NOT_ACCEPTED", "term " + id + " is required");
            }
            if (!Js.bool(t, "required", false)) {
                u.optionalTerms.put(id, accepted.contains(id));
                u.optionalTermsAt.put(id, Instant.now());
            }
        }
        String birth = q.q("birth_date");
        if (birth != null) {
            u.birthDate = birth;
            u.adult = adult(birth, u.adult);
        }
        u.termsAccepted = true;
        session.authStatus = "NAF";
        return oauthData(s, u, session);
    }

    private static JsonObject finish(Store s, Req q) {
        Store.Session session = session(s, q);
        User u = s.users.get(session.userId);
        if (u == null || !"NAF".equals(session.authStatus) || !u.termsAccepted) {
            throw new ApiError(400, "TERM_NOT_ACCEPTED", "the terms are not accepted yet");
        }
        s.sessions.remove(session.id);
        boolean evicted = addDevice(u, session.deviceId, session.deviceName, session.os, false);
        u.currentDeviceId = session.deviceId;
        u.currentDeviceName = session.deviceName;
        u.currentOs = session.os;
        String token = Store.accessToken(u);
        s.revoked.remove(token);
        boolean signUp = u.signedUp;
        u.signedUp = false;
        u.deleted = false;
        return Js.obj(
                "accessToken", token,
                "hasEvicted", evicted,
                "isLogin", true,
                "isMigrated", false,
                "isSignUp", signUp,
                "sessionLocale", s.language(),
                "sessionRegion", u.region,
                "sessionLanguage", s.language(),
                "sessionId", session.id,
                "signupStatus", "COMPLETED",
                "signupType", u.loginMethod,
                "acceptedTermVersion", Js.str(s.terms, "version", "1"),
                "userResponse", userDetail(s, u));
    }

    /** Registers a device; when full, explicit registration fails and sign-in evicts the oldest (true). */
    private static boolean addDevice(User u, String id, String name, String os, boolean explicit) {
        for (User.Device d : u.devices) {
            if (d.id.equals(id)) {
                d.name = name;
                d.os = os;
                return false;
            }
        }
        boolean evicted = false;
        if (u.devices.size() >= DEVICE_LIMIT) {
            if (explicit) throw new ApiError(403, u.deviceRemoveCount < DEVICE_REMOVE_LIMIT ? 6003 : 6002, "DEVICE_REGISTER_LIMIT", "at most " + DEVICE_LIMIT + " devices");
            u.devices.remove(0);
            evicted = true;
        }
        User.Device d = new User.Device();
        d.id = id;
        d.name = name;
        d.os = os;
        d.registered = Instant.now();
        u.devices.add(d);
        return evicted;
    }

    static JsonObject devices(User u) {
        List<String> ids = new ArrayList<>(), names = new ArrayList<>(), oses = new ArrayList<>(), dates = new ArrayList<>();
        for (User.Device d : u.devices) {
            ids.add(d.id);
            names.add(d.name);
            oses.add(d.os);
            dates.add(Js.date(d.registered));
        }
        return Js.obj("registeredDeviceIdList", ids, "registeredDeviceNameList", names, "registeredOSList", oses,
                "registeredOsList", oses, "registeredDateList", dates,
                "deviceChangeCount", u.devices.size(), "deviceRemoveCount", u.deviceRemoveCount,
                "deviceRemoveDate", Js.date(u.deviceRemoveDate));
    }

    static JsonObject userDetail(Store s, User u) {
        List<Object> optional = new ArrayList<>();
        for (JsonObject t : terms(s, "userTerms")) {
            int id = Js.num(t, "id", 0);
            if (!Js.bool(t, "required", false)) {
                optional.add(Js.obj("termVersion", Js.str(t, "version"), "termTitle", Js.str(t, "title"),
                        "accepted", u.optionalTerms.getOrDefault(id, false)));
            }
        }
        List<Object> sessions = new ArrayList<>();
        for (User.Device d : u.devices) {
            sessions.add(Js.obj("clientType", "AA", "created", Js.date(d.registered), "deviceId", d.id, "deviceName", d.name,
                    "loginMethod", u.loginMethod, "os", d.os, "sessionType", "AA"));
        }
        return Js.obj(
                "userId", u.id,
                "csId", u.csId,
                "created", Js.date(u.created),
                "currentDeviceId", u.currentDeviceId,
                "currentDeviceName", u.currentDeviceName,
                "currentOs", u.currentOs,
                "deviceRegisterLimit", DEVICE_LIMIT,
                "deviceRemoveLimitPerMonth", DEVICE_REMOVE_LIMIT,
                "deviceData", devices(u),
                "joinMethod", u.loginMethod,
                "language", s.language(),
                "loginMethod", u.loginMethod,
                "providerId", "provider-" + u.id,
                "loginMethodInfos", Js.arr(Js.obj("created", Js.date(u.created), "appUserId", u.id, "email", u.email,
                        "loginMethod", u.loginMethod, "name", u.nick)),
                "phoneChangeAllowed", false,
                "region", u.region,
                "sessions", sessions,
                "userNick", u.nick,
                "identityVerified", u.birthdayVerified != null || u.birthDate != null,
                "isAdult", u.adult,
                "isChild", u.birthDate != null && age(u.birthDate) >= 0 && age(u.birthDate) < 14,
                "userProfileUrl", Js.str(u.data, "profileImage"),
                "birthDate", u.birthDate,
                "userStatus", "ACTIVE",
                "termVersion", Js.num(s.terms, "version", 1),
                "acceptedOptionalTerms", optional);
    }

    private static Object userTerms(Store s, User u) {
        List<Object> out = new ArrayList<>();
        for (JsonObject t : terms(s, "userTerms")) {
            int id = Js.num(t, "id", 0);
            boolean required = Js.bool(t, "required", false);
            boolean accepted = required || u.optionalTerms.getOrDefault(id, false);
            Instant at = u.optionalTermsAt.getOrDefault(id, u.created);
            out.add(Js.obj("termOfUseId", id, "termVersion", Js.str(t, "version"), "title", Js.str(t, "title"),
                    "userInteractionTitle", Js.str(t, "userInteractionTitle"), "subTitle", Js.str(t, "subTitle"), "messageKey", Js.str(t, "messageKey"),
                    "required", required ? "Y" : "N", "appOnly", Js.bool(t, "appOnly", false) ? "Y" : "N",
                    "accepted", accepted ? "Y" : "N", "acceptedDt", accepted ? Js.date(at) : null));
        }
        return Js.arr(out);
    }

    private static String deleteUser(Store s, User u) {
        u.deleted = true;
        for (Store.Comment c : s.comments) {
            if (u.id.equals(c.writerUserId)) c.deleted = true;
        }
        s.revoked.add(Store.accessToken(u));
        for (JsonObject d : s.deviceTokens.values()) {
            if (u.id.equals(Js.str(d, "userId"))) d.remove("userId");
        }
        return "OK";
    }

    static int age(String birthDate) {
        try {
            return Period.between(LocalDate.parse(birthDate.length() > 10 ? birthDate.substring(0, 10) : birthDate),
                    LocalDate.now(ZoneOffset.UTC)).getYears();
        } catch (DateTimeParseException e) {
            try {
                return Period.between(LocalDate.parse(birthDate, java.time.format.DateTimeFormatter.BASIC_ISO_DATE),
                        LocalDate.now(ZoneOffset.UTC)).getYears();
            } catch (DateTimeParseException e2) {
                return -1;
            }
        }
    }

    private static boolean adult(String birthDate, boolean def) {
        int age = age(birthDate);
        return age < 0 ? def : age >= 19;
    }
}
