/*
 * Reads and stores artist Comment rows through an ORMLite DAO and broadcasts an intent after each
 * successful store. get looks up the first row whose commentId matches. add performs a
 * create-or-update and then sends the refresh broadcast. The context and the DAO are injected, and
 * the generated subclass moves add onto a background thread.
 */
package net.daum.android.webtoon.service;

import android.content.Context;
import android.content.Intent;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import net.daum.android.webtoon.dao.db.WebtoonSqliteOpenHelper;
import net.daum.android.webtoon.model.Comment;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.ormlite.annotations.OrmLiteDao;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Deprecated
@EBean(scope = EBean.Scope.Singleton)
public class ArtistCommentSqliteService {

    private static final Logger logger = LoggerFactory.getLogger(ArtistCommentSqliteService.class);

    /**
     * Action of the broadcast sent after a comment is stored; receivers register for it to learn
     * that stored comments changed.
     */
    public static final String INTENT_ACTION_ARTIST_COMMENT_REFRESHED = "net.daum.android.webtoon.service.ArtistCommentSqliteService.refreshed";

    @RootContext
    protected Context context;

    @OrmLiteDao(helper = WebtoonSqliteOpenHelper.class)
    protected Dao<Comment, Long> commentDao;

    /**
     * 해당 번호에 해당하는 작가의말을 데이터베이스로부터 조회한다.
     *
     * @param commentId 작가의말 번호
     * @return 조회된 작가의말
     */
    public Comment get(long commentId) {
        // Stays null when no row matches or when the query fails.
        Comment comment = null;

        try {
            comment = commentDao.queryBuilder()
                    .where()
                    .eq("commentId", commentId)
                    .queryForFirst();
        } catch (SQLException e) {
            // Only the exception message is logged and the exception is swallowed, so a failed
            // query looks the same as a missing row.
            logger.error("작가의말 기록 조회 중 에러 발생", e.getMessage());
        } catch (Exception e) {
            logger.error("작가의말 기록 조회 중 에러 발생", e.getMessage());
        }

        return comment;
    }

    /**
     * 새로운 작가의말을 데이터베이스에 추가한다.
     *
     * @param comment 추가할 작가의말
     */
    @Background
    public void add(Comment comment) {
        // createOrUpdate inserts the row or updates the one with the same id; the broadcast goes
        // out only if no SQLException was thrown.
        try {
            commentDao.createOrUpdate(comment);
            sendRefreshedIntent();
        } catch (SQLException e) {
            logger.error("작가의말 new 기록 추가중 에러 발생", e.getErrorCode());
        }
    }

    /**
     * Sends a broadcast with no extras, only the refresh action.
     */
    private void sendRefreshedIntent() {
        logger.debug("갱신됨 Intent를 발송합니다.");
        Intent intent = new Intent();
        intent.setAction(INTENT_ACTION_ARTIST_COMMENT_REFRESHED);
        context.sendBroadcast(intent);
    }
}
