/*
 * Records which webtoon and leaguetoon episodes have been viewed, keeping each ViewerHistory as a
 * SQLite row through ORMLite DAOs, together with its episode, series and image rows. add runs on a
 * background thread: inside one transaction it replaces any earlier row for the same episode, then
 * broadcasts a refresh intent carrying the episode id. The query methods read rows back by episode
 * id, by recency (descending row id), or as the highest-numbered viewed episode of a series.
 * remove and removeAll delete rows in transactions. Every method catches and logs its own
 * exceptions, returning null or false instead of throwing.
 */
package net.daum.android.webtoon.service;

import android.content.Context;
import android.content.Intent;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

import net.daum.android.webtoon.dao.db.WebtoonSqliteOpenHelper;
import net.daum.android.webtoon.model.ContentType;
import net.daum.android.webtoon.model.Episode;
import net.daum.android.webtoon.model.Image;
import net.daum.android.webtoon.model.Leaguetoon;
import net.daum.android.webtoon.model.LeaguetoonEpisode;
import net.daum.android.webtoon.model.ViewerHistory;
import net.daum.android.webtoon.model.Webtoon;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.ormlite.annotations.OrmLiteDao;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EBean(scope = EBean.Scope.Singleton)
public class ViewerHistorySqliteService {

    /**
     * This action string has the same value as the refresh action of ViewerHistoryService, so a
     * receiver registered for it gets broadcasts from either class.
     */
    public static final String			INTENT_ACTION_VIEWER_HISTORY_REFRESHED	= "net.daum.android.webtoon.service.ViewerHistoryService.refreshed";

    private static final Logger			logger									= LoggerFactory.getLogger(ViewerHistorySqliteService.class);

    @RootContext
    protected Context					context;

    /**
     * All six DAOs come from the same helper class; the transactions below are opened on
     * viewerHistoryDao's connection source and then use the other DAOs inside them.
     */
    @OrmLiteDao(helper = WebtoonSqliteOpenHelper.class)
    protected Dao<ViewerHistory, Long> viewerHistoryDao;

    @OrmLiteDao(helper = WebtoonSqliteOpenHelper.class)
    protected Dao<Episode, Long>		episodeDao;

    @OrmLiteDao(helper = WebtoonSqliteOpenHelper.class)
    protected Dao<Leaguetoon, Long>		leaguetoonDao;

    @OrmLiteDao(helper = WebtoonSqliteOpenHelper.class)
    protected Dao<LeaguetoonEpisode, Long> leaguetoonEpisodeDao;

    @OrmLiteDao(helper = WebtoonSqliteOpenHelper.class)
    protected Dao<Webtoon, Long>		webtoonDao;

    @OrmLiteDao(helper = WebtoonSqliteOpenHelper.class)
    protected Dao<Image, Long>			imageDao;

    public static final int				DEFAULT_MAX_VISIBLE_QUEUE_SIZE			= 3;
    public int							maxVisibleQueueSize;

    public void initialize(int maxVisibleQueueSize) {

        this.maxVisibleQueueSize = maxVisibleQueueSize;
    }

    /**
     * 뷰어 기록을 추가한다. 같은 에피소드의 기존 기록은 지워진다.
     *
     * @param viewerHistory
     */
    @Background
    public void add(final ViewerHistory viewerHistory) {
        // A history with neither an episode nor a leaguetoon episode is rejected here, because
        // every step below dereferences one of the two, as chosen by isWebtoonEpisode.
        if (viewerHistory == null || (viewerHistory.episode == null && viewerHistory.leaguetoonEpisode == null)) {
            logger.error("뷰어 기록을 추가하려고 했으나 null입니다.");
            return;
        }

        try {
            // callInTransaction commits only when call returns normally. Any exception rolls back
            // the delete and the creates, so a failed add leaves the earlier row for that episode
            // in place.
            TransactionManager.callInTransaction(viewerHistoryDao.getConnectionSource(), new Callable<Void>() {

                @Override
                public Void call() throws Exception {
                    List<ViewerHistory> existHistories;

                    if (viewerHistory.isWebtoonEpisode()) {
                        // Earlier rows for the same episode are found by the foreign-key column
                        // and deleted before the new row is created, so an add that commits leaves
                        // one row for that episode.
                        existHistories = viewerHistoryDao.queryBuilder().where().eq("episode_id", viewerHistory.episode.id).query();
                    } else {
                        existHistories = viewerHistoryDao.queryBuilder().where()
                                .eq("leaguetoonepisode_id", viewerHistory.leaguetoonEpisode.id).query();
                    }

                    viewerHistoryDao.delete(existHistories);

                    // The row is created anew rather than updated; the recency queries sort by
                    // vh.id, so its place there follows the id it gets on this create.
                    viewerHistoryDao.create(viewerHistory);

                    if (viewerHistory.isWebtoonEpisode()) {
                        Image thumbnailImage = viewerHistory.episode.thumbnailImage;
                        if (null != thumbnailImage) {
                            // createOrUpdate lets a repeated view of the same episode rewrite the
                            // existing image row instead of failing on a duplicate id.
                            imageDao.createOrUpdate(thumbnailImage);
                        }
                    } else {
                        Image image = viewerHistory.leaguetoonEpisode.image;
                        if (null != image) {
                            imageDao.createOrUpdate(image);
                        }
                    }

                    if (viewerHistory.isWebtoonEpisode()) {
                        // The episode and its series are stored too, because the series queries
                        // below join viewerhistory to the episode and webtoon (or
                        // leaguetoonEpisode and leaguetoon) tables.
                        episodeDao.createOrUpdate(viewerHistory.episode);
                        webtoonDao.createOrUpdate(viewerHistory.episode.webtoon);
                    } else {
                        leaguetoonEpisodeDao.createOrUpdate(viewerHistory.leaguetoonEpisode);
                        leaguetoonDao.createOrUpdate(viewerHistory.leaguetoonEpisode.leaguetoon);
                    }

                    return null;
                }

            });
        } catch (SQLException e) {
            // Both handlers only log, so the broadcast below still goes out even when the
            // transaction was rolled back.
            logger.error("뷰어 기록 추가중 에러 발생", e);
        } catch (Exception e) {
            logger.error("뷰어 기록 추가중 에러 발생", e);
        }
        // Exceptions are logged rather than thrown, because this runs on a background thread with
        // no caller to receive them.
        try {
            if (viewerHistory.isWebtoonEpisode()) {
                sendRefreshedIntent(viewerHistory.episode.id);
            } else {
                sendRefreshedIntent(viewerHistory.leaguetoonEpisode.id);
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
        }

        logger.debug("뷰어 기록을 추가했습니다. {}", viewerHistory.page);
    }

    /**
     * 파라미터로 받은 Id가 현재 저장소에 포함되어 있는지 알려준다.
     */
    public boolean contains(long contentId) {
        // This delegates to get(long), which matches only episode_id, so a leaguetoon episode id
        // is not found here; containsWithContentType handles both kinds.
        return get(contentId) != null;
    }

    /**
     * 파라미터로 받은 Id가 현재 저장소에 포함되어 있는지 알려준다.
     */
    public boolean containsWithContentType(long contentId, ContentType contentType) {
        return get(contentId, contentType) != null;
    }

    /**
     * Any content type other than webtoonEpisode is looked up by leaguetoonepisode_id. The result
     * is null both when no row matches and when the query fails.
     */
    public ViewerHistory get(long contentId, ContentType contentType) {
        ViewerHistory viewerHistory = null;

        try {
            if (contentType == ContentType.webtoonEpisode) {
                viewerHistory = viewerHistoryDao.queryBuilder().where().eq("episode_id", contentId).queryForFirst();
            } else {
                viewerHistory = viewerHistoryDao.queryBuilder().where().eq("leaguetoonepisode_id", contentId).queryForFirst();
            }
        } catch (java.sql.SQLException e) {
            logger.error("뷰어 기록 조회 중 에러 발생", e);
        } catch (Exception e) {
            logger.error("뷰어 기록 추가중 에러 발생", e);
        }

        return viewerHistory;
    }

    /**
     * 파라미터로 받은 episodeId가 현재 DB에 있다면 ViewerHistory를 반환한다. 없다면 null이다.
     */
    public ViewerHistory get(long episodeId) {
        ViewerHistory viewerHistory = null;

        try {
            // Only the webtoon episode column is searched; queryForFirst returns null when no row
            // matches.
            viewerHistory = viewerHistoryDao.queryBuilder().where().eq("episode_id", episodeId).queryForFirst();
        } catch (java.sql.SQLException e) {
            logger.error("뷰어 기록 조회 중 에러 발생", e);
        } catch (Exception e) {
            logger.error("뷰어 기록 추가중 에러 발생", e);
        }

        return viewerHistory;
    }

    /**
     * 최근 ViewerHistory 100개를 최신순으로 반환한다.
     */
    public List<ViewerHistory> getVisibleViewerHistories() {
        // This stays null if the query fails, so callers get null rather than an empty list on
        // error.
        List<ViewerHistory> viewerHistories = null;

        // 최신 100개를 받아오는 쿼리
        String query = "    SELECT vh.*     FROM viewerhistory AS vh    ORDER BY vh.id DESC    LIMIT 100";

        try {
            // The raw row mapper turns each selected viewerhistory column set back into a
            // ViewerHistory.
            viewerHistories = viewerHistoryDao.queryRaw(query, viewerHistoryDao.getRawRowMapper()).getResults();
        } catch (SQLException e) {
            logger.error("뷰어 기록 조회 중 에러 발생 {} ", e.getMessage());
        } catch (Exception e) {
            logger.error("뷰어 기록 조회 중 에러 발생 {} ", e.getMessage());
        }
        return viewerHistories;
    }

    public List<ViewerHistory> getVisibleViewerHistoriesByLimit(int limit) {
        List<ViewerHistory> viewerHistories = null;
        // The same query as above, except that the row count is bound to the placeholder.
        String query = "    SELECT vh.*     FROM viewerhistory AS vh    ORDER BY vh.id DESC    LIMIT ?";

        try {
            // The limit is bound as a string argument. For example, 5 returns the five highest
            // ids. A negative value means no upper bound in SQLite, so -1 returns every row.
            viewerHistories = viewerHistoryDao.queryRaw(query, viewerHistoryDao.getRawRowMapper(), String.valueOf(limit)).getResults();
        } catch (SQLException e) {
            logger.error("뷰어 기록 조회 중 에러 발생", e);
        } catch (Exception e) {
            logger.error("뷰어 기록 조회 중 에러 발생", e);
        }

        return viewerHistories;
    }

    /**
     * 연재 웹툰에 대한 마지막 에피소드의 기록만 반환한다.
     */
    public ViewerHistory getContinuouslyViewerHistories(long webtoonId) {

        ViewerHistory viewerHistory = null;
        // The placeholder binds the webtoon id. The joins keep only histories of that series'
        // episodes, and ORDER BY episode.id DESC LIMIT 1 picks the history whose episode has the
        // highest id, not the one viewed last. For example, with histories for episodes 10 and 12
        // of the same webtoon, the row for 12 is returned even if 10 was opened later.
        String query = "SELECT vh.* "
                + "FROM viewerhistory AS vh "
                + "JOIN episode ON episode.id = vh.episode_id "
                + "JOIN webtoon ON webtoon.id = ? and webtoon.id = episode.webtoon_id "
                + "ORDER BY episode.id DESC "
                + "LIMIT 1 ";

        try {
            GenericRawResults<ViewerHistory> genericRawResults = viewerHistoryDao.queryRaw(query, viewerHistoryDao.getRawRowMapper(),
                    String.valueOf(webtoonId));
            // getFirstResult gives null when the series has no viewed episode.
            viewerHistory = genericRawResults.getFirstResult();
        } catch (SQLException e) {
            logger.error("뷰어 기록 조회 중 에러 발행", e);
        } catch (Exception e) {
            logger.error("뷰어 기록 조회 중 에러 발생", e);
        }

        return viewerHistory;
    }

    /**
     * 리그툰 or 연재 웹툰에 대한 마지막 기록만 반환한다.
     */
    public ViewerHistory getContinuouslyViewerHistoriesWithContentType(long contentId, ContentType contentType) {
        ViewerHistory viewerHistory = null;
        String query;
        try {
            // For webtoonEpisode this matches getContinuouslyViewerHistories. Any other type goes
            // through the leaguetoon tables, with the same highest-episode-id rule.
            if (contentType == ContentType.webtoonEpisode) {
                query = "SELECT vh.* "
                        + "FROM viewerhistory AS vh "
                        + "JOIN episode ON episode.id = vh.episode_id "
                        + "JOIN webtoon ON webtoon.id = ? and webtoon.id = episode.webtoon_id "
                        + "ORDER BY episode.id DESC "
                        + "LIMIT 1 ";
                GenericRawResults<ViewerHistory> genericRawResults = viewerHistoryDao.queryRaw(query, viewerHistoryDao.getRawRowMapper(),
                        String.valueOf(contentId));
                viewerHistory = genericRawResults.getFirstResult();
            } else {
                query = "SELECT vh.* "
                        + "FROM viewerhistory AS vh "
                        + "JOIN leaguetoonEpisode ON leaguetoonEpisode.id = vh.leaguetoonepisode_id "
                        + "JOIN leaguetoon ON leaguetoon.id = ? and leaguetoon.id = leaguetoonEpisode.leaguetoon_id "
                        + "ORDER BY leaguetoonEpisode.id DESC "
                        + "LIMIT 1 ";
                GenericRawResults<ViewerHistory> genericRawResults = viewerHistoryDao.queryRaw(query, viewerHistoryDao.getRawRowMapper(),
                        String.valueOf(contentId));
                viewerHistory = genericRawResults.getFirstResult();
            }


        } catch (SQLException e) {
            logger.error("뷰어 기록 조회 중 에러 발행", e);
        } catch (Exception e) {
            logger.error("뷰어 기록 조회 중 에러 발생", e);
        }


        return viewerHistory;
    }

    /**
     * 갱신을 알리는 intent 를 발송한다.
     *
     * @param id 갱신된 에피소드의 id
     */
    private void sendRefreshedIntent(long id) {
        try {
            logger.debug("갱신됨 Intent를 발송합니다.");
            Intent intent = new Intent();
            intent.putExtra("id", id);
            intent.setAction(INTENT_ACTION_VIEWER_HISTORY_REFRESHED);
            context.sendBroadcast(intent);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }

    }

    /**
     * ViewerHistory 정보를 삭제한다.<br>
     *
     * @param viewerHistory 제거할 episode
     */
    public boolean remove(final ViewerHistory viewerHistory) {
        // A null argument throws at isWebtoonEpisode; that exception is caught below and the
        // method returns false.
        boolean isSuccess = false;

        try {
            if (viewerHistory.isWebtoonEpisode()) {
                // The history row, its episode and that episode's image are deleted together or
                // not at all; the webtoon or leaguetoon row is left in place.
                TransactionManager.callInTransaction(viewerHistoryDao.getConnectionSource(), new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        viewerHistoryDao.delete(viewerHistory);
                        episodeDao.delete(viewerHistory.episode);
                        imageDao.delete(viewerHistory.episode.thumbnailImage);

                        return null;
                    }

                });
            } else {
                TransactionManager.callInTransaction(viewerHistoryDao.getConnectionSource(), new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        viewerHistoryDao.delete(viewerHistory);
                        leaguetoonEpisodeDao.delete(viewerHistory.leaguetoonEpisode);
                        imageDao.delete(viewerHistory.leaguetoonEpisode.image);

                        return null;
                    }

                });
            }

            // Reached only when the transaction committed, so true means all three deletes took
            // effect.
            isSuccess = true;
        } catch (SQLException e) {
            logger.error("뷰어 기록 조회 중 에러 발행", e);
        } catch (Exception e) {
            logger.error("뷰어 기록 조회 중 에러 발생", e);
        }

        return isSuccess;
    }


    /**
     * ViewerHistory의 history와 관련된 모든 정보를 삭제한다.<br>
     * 또한 viewerhistory와의 연관성으로 모두 삭제한다.
     */
    public boolean removeAll() {
        boolean isSuccess = false;

        try {
            // Every row of all six tables is deleted in one transaction, including series, episode
            // and image rows that no history references. Each table is first loaded whole with
            // queryForAll, and if any delete fails the whole transaction rolls back and false is
            // returned.
            TransactionManager.callInTransaction(viewerHistoryDao.getConnectionSource(), new Callable<Void>() {

                @Override
                public Void call() throws Exception {
                    viewerHistoryDao.delete(viewerHistoryDao.queryForAll());
                    webtoonDao.delete(webtoonDao.queryForAll());
                    episodeDao.delete(episodeDao.queryForAll());
                    leaguetoonDao.delete(leaguetoonDao.queryForAll());
                    leaguetoonEpisodeDao.delete(leaguetoonEpisodeDao.queryForAll());
                    imageDao.delete(imageDao.queryForAll());

                    return null;
                }

            });
            isSuccess = true;
        } catch (SQLException e) {
            logger.error("뷰어 기록 조회 중 에러 발생", e);
        } catch (Exception e) {
            logger.error("뷰어 기록 조회 중 에러 발생", e);
        }

        return isSuccess;
    }

}
