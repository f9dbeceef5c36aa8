/*
 * Serves comment routes from in-memory state: every handler reads or changes the comment list in
 * Store and the feedback, report and block collections on the User. Deletion only sets a flag, so
 * find, roots, replies and the reply count in view all skip deleted comments. The list, replies
 * and best-comments routes share roots, best and view, so a comment's best flag comes from the
 * same top-three-by-likes ranking. The review route first undoes the user's earlier LIKE or
 * DISLIKE and only then applies the new one, which keeps each user's effect on the counts to one
 * vote.
 */
package localserver;

import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** CommentApi and ViewerApi's best comments: comments and replies on episodes (and events), likes, reports, blocks. */
final class CommentApis {
    private CommentApis() {}

    static final int MAX_TEXT = 500;

    static void register(Routes r, Store s) {
        r.post("comment/v1/comments", q -> write(s, q));
        r.get("comment/v1/comments", q -> list(s, q));
        r.get("comment/v1/comments/best-comments", q -> {
            JsonObject ep = s.episode(q.qLong("episodeId"));
            List<Object> out = new ArrayList<>();
            for (Store.Comment c : best(s, "EPISODE", Store.id(ep))) out.add(view(s, c, q.user(), true));
            return Js.obj("commentList", out);
        });
        r.get("comment/v1/comments/{parentCommentId}/replies", q -> replies(s, q));
        r.delete("comment/v1/comments/{commentId}", q -> {
            User u = q.requireUser();
            Store.Comment c = find(s, q.pLong("commentId"));
            if (!u.id.equals(c.writerUserId)) throw new ApiError(403, "NOT_ALLOWED", "not your comment");
            c.deleted = true;
            return Js.obj("created", false);
        });
        r.post("comment/v1/comments/{commentId}/review", q -> {
            User u = q.requireUser();
            Store.Comment c = find(s, q.pLong("commentId"));
            String fb = Js.str(q.body(), "feedback", "CANCEL");
            String old = u.feedback.remove(c.id);
            if ("LIKE".equals(old)) c.likes--;
            if ("DISLIKE".equals(old)) c.dislikes--;
            switch (fb) {
                case "LIKE" -> { c.likes++; u.feedback.put(c.id, fb); }
                case "DISLIKE" -> { c.dislikes++; u.feedback.put(c.id, fb); }
                case "CANCEL" -> { }
                default -> throw ApiError.bad("INVALID_FEEDBACK", "feedback is LIKE, DISLIKE or CANCEL");
            }
            return Res.ok(null);
        });
        r.post("comment/v1/comments/{commentId}/report", q -> {
            User u = q.requireUser();
            Store.Comment c = find(s, q.pLong("commentId"));
            if (Js.str(q.body(), "reportType") == null) throw ApiError.bad("INVALID_PARAMETER", "reportType is required");
            if (!u.reportedComments.add(c.id)) throw ApiError.bad("ALREADY_REPORTED", "already reported");
            return new JsonObject();
        });
        r.post("comment/v1/comments/{commentId}/block", q -> {
            User u = q.requireUser();
            Store.Comment c = find(s, q.pLong("commentId"));
            if (u.id.equals(c.writerUserId)) throw ApiError.bad("NOT_ALLOWED", "cannot block yourself");
            u.blockedWriters.add(c.writerUserId);
            return Js.obj("userId", c.writerUserId);
        });
        r.delete("comment/v1/comments/{commentId}/block", q -> {
            User u = q.requireUser();
            Store.Comment c = find(s, q.pLong("commentId"));
            u.blockedWriters.remove(c.writerUserId);
            return Js.obj("userId", c.writerUserId);
        });
    }

    private static Store.Comment find(Store s, long id) {
        for (Store.Comment c : s.comments) if (c.id == id && !c.deleted) return c;
        throw ApiError.notFound("comment " + id);
    }

    private static JsonObject write(Store s, Req q) {
        User u = q.requireUser();
        // A user banned from writing (users.json commentBan: until bannedToDateTime, or for good) is refused with the ban.
        JsonObject ban = Js.objOf(u.data, "commentBan");
        Instant bannedTo = Js.parseDate(Js.str(ban, "bannedToDateTime"));
        if (ban != null && (bannedTo == null || bannedTo.isAfter(Instant.now()))) return Js.obj("created", false, "banInfo", ban);
        JsonObject b = q.body();
        String text = Js.str(b, "text", "").trim();
        if (text.isEmpty() || text.length() > MAX_TEXT) throw ApiError.bad("INVALID_TEXT", "1 to " + MAX_TEXT + " characters");
        Store.Comment c = new Store.Comment();
        c.relationType = Js.str(b, "relationType", "EPISODE");
        c.relationId = Js.lng(b, "relationId", 0);
        c.contentId = Js.lng(b, "contentId", 0);
        if ("EPISODE".equals(c.relationType)) c.contentId = Js.lng(s.episode(c.relationId), "contentId", 0);
        c.parentId = Js.lng(b, "parentCommentId", 0);
        if (c.parentId > 0) {
            Store.Comment parent = find(s, c.parentId);
            if (parent.parentId != 0) throw ApiError.bad("INVALID_PARENT", "replies take no replies");
            c.relationType = parent.relationType;
            c.relationId = parent.relationId;
            c.contentId = parent.contentId;
        }
        c.id = s.nextId();
        c.writer = u.nick;
        c.writerUserId = u.id;
        c.text = text;
        c.type = "NORMAL";
        c.spoiling = Js.bool(b, "spoiling", false);
        c.created = Instant.now();
        s.comments.add(c);
        return Js.obj("created", true, "commentList", Js.arr(view(s, c, u, false)));
    }

    static List<Store.Comment> roots(Store s, String relationType, long relationId) {
        List<Store.Comment> out = new ArrayList<>();
        for (Store.Comment c : s.comments) {
            if (!c.deleted && c.parentId == 0 && c.relationId == relationId && relationType.equals(c.relationType)) out.add(c);
        }
        return out;
    }

    /** Up to three root comments with the most likes (at least one). */
    static List<Store.Comment> best(Store s, String relationType, long relationId) {
        List<Store.Comment> out = roots(s, relationType, relationId);
        out.removeIf(c -> c.likes <= 0);
        out.sort(Comparator.comparingInt((Store.Comment c) -> c.likes).reversed().thenComparing(c -> c.created));
        return out.size() > 3 ? out.subList(0, 3) : out;
    }

    private static Res list(Store s, Req q) {
        String type = q.q("relationType", "EPISODE");
        long relationId = q.qLong("relationId");
        if ("EPISODE".equals(type)) s.episode(relationId);
        String sort = q.q("sort", "-LIKE");
        List<Store.Comment> all = roots(s, type, relationId);
        Comparator<Store.Comment> newest = Comparator.comparing((Store.Comment c) -> c.created).reversed().thenComparing(c -> -c.id);
        all.sort("-LIKE".equals(sort) ? Comparator.comparingInt((Store.Comment c) -> c.likes).reversed().thenComparing(newest) : newest);
        Res.Page<Store.Comment> page = Res.Page.of(all, Res.Page.cursor(q.q("cursor")), q.qInt("limit", 30));
        List<Store.Comment> best = best(s, type, relationId);
        List<Object> out = new ArrayList<>();
        for (Store.Comment c : page.items) out.add(view(s, c, q.user(), best.contains(c)));
        return Res.ok(Js.obj("commentList", out)).page(page).meta("sort", sort);
    }

    private static Res replies(Store s, Req q) {
        Store.Comment parent = find(s, q.pLong("parentCommentId"));
        List<Store.Comment> all = new ArrayList<>();
        for (Store.Comment c : s.comments) if (!c.deleted && c.parentId == parent.id) all.add(c);
        all.sort(Comparator.comparing((Store.Comment c) -> c.created).thenComparing(c -> c.id));
        Res.Page<Store.Comment> page = Res.Page.of(all, Res.Page.cursor(q.q("cursor")), q.qInt("limit", 30));
        User u = q.user();
        List<Object> out = new ArrayList<>();
        for (Store.Comment c : page.items) out.add(view(s, c, u, false));
        boolean best = best(s, parent.relationType, parent.relationId).contains(parent);
        return Res.ok(Js.obj("parentComment", view(s, parent, u, best), "commentList", out)).page(page);
    }

    static JsonObject view(Store s, Store.Comment c, User u, boolean best) {
        int replies = 0;
        for (Store.Comment x : s.comments) if (!x.deleted && x.parentId == c.id) replies++;
        User writer = s.users.get(c.writerUserId);
        JsonObject ep = "EPISODE".equals(c.relationType) ? s.episodes.get(c.relationId) : null;
        return Js.obj(
                "id", c.id,
                "relationType", c.relationType,
                "parentCommentId", c.parentId,
                "best", best,
                "writer", writer != null ? writer.nick : c.writer,
                "text", c.text,
                "episodeTitle", Js.str(ep, "title"),
                "type", c.type,
                "spoiling", c.spoiling,
                "createdDateTime", Js.date(c.created),
                "likeCount", c.likes,
                "dislikeCount", c.dislikes,
                "replyCount", replies,
                "my", Js.obj("feedback", u == null ? null : u.feedback.get(c.id), "mine", u != null && u.id.equals(c.writerUserId)),
                "withdraw", writer != null && writer.deleted,
                "block", u != null && u.blockedWriters.contains(c.writerUserId),
                "writerUserId", c.writerUserId);
    }
}
