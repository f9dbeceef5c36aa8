/*
 * Creates and migrates the local SQLite schema through ORMLite. A new database gets all six model
 * tables and then runs the same upgrade path as an upgrade from version 0, while onUpgrade enters
 * that path at the old version. The path imports viewer history from a JSON store and then adds
 * league columns and tables. Errors at each step are logged and not rethrown, so the database
 * still opens if a step fails.
 */
package net.daum.android.webtoon.dao.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;

import net.daum.android.webtoon.common.exception.WebtoonException;
import net.daum.android.webtoon.dao.ViewerHistoryJsonDao;
import net.daum.android.webtoon.dao.ViewerHistoryJsonDao_;
import net.daum.android.webtoon.model.Episode;
import net.daum.android.webtoon.model.Image;
import net.daum.android.webtoon.model.Leaguetoon;
import net.daum.android.webtoon.model.LeaguetoonEpisode;
import net.daum.android.webtoon.model.ViewerHistory;
import net.daum.android.webtoon.model.Webtoon;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WebtoonSqliteOpenHelper extends OrmLiteSqliteOpenHelper {
    /**
     * Schema version used by the one-argument constructor; onDowngrade lets a move from this
     * version to 1 pass without action.
     */
    public static final int DATABASE_VERSION = 2;

    private static final String WEBTOON_DB = "webtoon.db";
    private final Logger logger = LoggerFactory.getLogger(WebtoonSqliteOpenHelper.class);
    /**
     * Kept for migrationFromJson, which needs it to reach the JSON history store.
     */
    private Context context;

    /**
     * Taking the version lets a caller open the file at a version other than the current one,
     * which decides whether onUpgrade or onDowngrade runs.
     */
    public WebtoonSqliteOpenHelper(Context context, int databaseVersion) {
        super(context, WEBTOON_DB, null, databaseVersion);

        this.context = context;
    }

    public WebtoonSqliteOpenHelper(Context context) {
        this(context, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        logger.debug("onCreate start");
        
        try {
            TableUtils.createTableIfNotExists(connectionSource, ViewerHistory.class);
            TableUtils.createTableIfNotExists(connectionSource, Episode.class);
            TableUtils.createTableIfNotExists(connectionSource, Webtoon.class);            
            TableUtils.createTableIfNotExists(connectionSource, LeaguetoonEpisode.class);
            TableUtils.createTableIfNotExists(connectionSource, Leaguetoon.class);
            TableUtils.createTableIfNotExists(connectionSource, Image.class);            

            // Running the path from 0 means a new install also imports any viewer history held in
            // the JSON store.
            upgradeFrom(0);
        } catch (SQLException e) {
            logger.error("onCreate error", e);
        }
    }

    /**
     * Falls through on purpose: 0 runs the JSON import and then the league step, 1 runs only the
     * league step, and 2 or any other value does nothing, so an upgrade from 1 to 2 only adds the
     * league columns and tables.
     */
    private void upgradeFrom(int version) {
        switch (version) {
        case 0:
            migrationFromJson();
            // falls through: older versions also need the league tables
        case 1:
            createLeagueTables();
            break;
        }
    }

    public void createLeagueTables() {
        Dao<ViewerHistory, Long> viewerHistoryDao = null;

        try {
            viewerHistoryDao = getDao(ViewerHistory.class);
        } catch (SQLException e) {
            logger.error(e.getMessage());
        }

        // Each statement has its own try, so if one fails, for example because the column already
        // exists, the error is logged and the later steps still run.
        try {
            viewerHistoryDao.executeRaw("ALTER TABLE `viewerhistory` ADD COLUMN `contentType` VARCHAR `webtoonEpisode`;");
        } catch (SQLException e) {
            logger.error("add column error", e);
        }

        try {
            viewerHistoryDao.executeRaw("ALTER TABLE `viewerhistory` ADD COLUMN `leaguetoonEpisode_id` INTEGER;");
        } catch (SQLException e) {
            logger.error("add column error", e);
        }

        try {
            // On a new install these tables already exist from onCreate, so these calls leave them
            // as they are.
            TableUtils.createTableIfNotExists(connectionSource, LeaguetoonEpisode.class);
            TableUtils.createTableIfNotExists(connectionSource, Leaguetoon.class);
        } catch (SQLException e) {
            logger.error("createLeagueTables error", e);
        }
    }

    public void migrationFromJson() {
        logger.debug("migrationFromJson");

        ViewerHistoryJsonDao viewerHistoryJsonDao = ViewerHistoryJsonDao_.getInstance_(context);

        try {
            ArrayList<ViewerHistory> viewerHistories = viewerHistoryJsonDao.findAll();
            if (viewerHistories != null) {
                Dao<ViewerHistory, Long> viewerHistoryDao = getDao(ViewerHistory.class);
                Dao<Episode, Long> episodeDao = getDao(Episode.class);
                Dao<Webtoon, Long> webtoonDao = getDao(Webtoon.class);
                Dao<Image, Long> imageDao = getDao(Image.class);

                // Each history becomes a new row, while its image, episode and webtoon use
                // createOrUpdate, so rows shared by several histories are updated rather than
                // duplicated.
                for (ViewerHistory viewerHistory : viewerHistories) {
                    viewerHistoryDao.create(viewerHistory);

                    Image thumbnailImage = viewerHistory.episode.thumbnailImage;
                    if (thumbnailImage != null) {
                        // A thumbnail without its own id takes its episode's id as key; for
                        // example a thumbnail with id 0 on episode 42 is stored as image 42.
                        if (thumbnailImage.id == 0L) {
                            thumbnailImage.id = viewerHistory.episode.id;
                        }
                        imageDao.createOrUpdate(thumbnailImage);
                    }

                    episodeDao.createOrUpdate(viewerHistory.episode);
                    webtoonDao.createOrUpdate(viewerHistory.episode.webtoon);

                    logger.info("insert : {}", viewerHistory);
                }
            }

        } catch (WebtoonException e) {
            logger.error("viewerHistoryJsonDao findAll error", e);
        } catch (SQLException e) {
            logger.error("getDao error", e);
        } catch (Exception e) {
            logger.error("viewerHistoryJsonDao migration exception", e);
        } finally {
            // The JSON file is removed whether the import succeeded or failed part way.
            if (viewerHistoryJsonDao != null) {
                viewerHistoryJsonDao.removeFile();
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        logger.debug("onUpgrade : {} -> {}", oldVersion, newVersion);

        // newVersion is not consulted; only the old version picks the entry point.
        upgradeFrom(oldVersion);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        logger.debug("onDowngrade : {} -> {}", oldVersion, newVersion);

        // Only a move from the current version down to 1 is accepted, leaving the schema
        // unchanged; every other downgrade, such as 3 to 2, goes to the superclass behaviour.
        if (oldVersion != DATABASE_VERSION || newVersion != 1) {
            super.onDowngrade(db, oldVersion, newVersion);
        }
    }
}
