/*
 * Moves viewer history from the older tables of the webtoon.db SQLite file into EpisodeShowHistory
 * objects and hands them to the ContentHistoryManager singleton when the file is opened from a
 * version below 5. onCreate builds no tables, so only the upgrade path does any work. The two
 * query methods share one shape: run a joined SELECT, walk the cursor, give each row a made-up
 * lastUpdated time, and close the cursor in a finally block. A query that fails is logged and
 * reported to Crashlytics instead of thrown, so it yields a shorter or empty list rather than an
 * exception.
 */
package net.daum.android.webtoon.framework.repository.common.local.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;

import net.daum.android.webtoon.framework.repository.common.local.ContentHistoryManager;
import net.daum.android.webtoon.framework.repository.common.local.entity.EpisodeShowHistory;

public class WebtoonSqliteOpenHelper extends SQLiteOpenHelper {

    private static final String WEBTOON_DB = "webtoon.db";
    public static final int DATABASE_VERSION = 5;


    /**
     * Opens at DATABASE_VERSION, so a file at version 4 or lower triggers onUpgrade on the first
     * getWritableDatabase or getReadableDatabase call.
     */
    public WebtoonSqliteOpenHelper(Context context) {
        this(context, DATABASE_VERSION);
    }

    /**
     * A version below the one on disk goes to onDowngrade, which is overridden to do nothing, so
     * the open succeeds instead of failing as SQLiteOpenHelper's default would.
     */
    public WebtoonSqliteOpenHelper(Context context, int version) {
        super(context, WEBTOON_DB, null, version);
    }

    /**
     * Left empty, so a brand-new file gets no tables here.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only files below version 5 are read. Webtoon rows are handed over before leaguetoon
        // rows, and each list goes over as one batch.
        if (oldVersion < 5) {
            ArrayList<EpisodeShowHistory> viewerHistories = getVisibleWebtoonViewerHistories(db);
            ContentHistoryManager.Companion.getInstance().addContentHistory(viewerHistories);

            ArrayList<EpisodeShowHistory> leagueViewerHistories = getVisibleLeaguetoonViewerHistories(db);
            ContentHistoryManager.Companion.getInstance().addContentHistory(leagueViewerHistories);
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Always returns a list: empty if the query itself throws, or holding the rows read so far if
     * it fails partway through the cursor.
     */
    public ArrayList<EpisodeShowHistory> getVisibleWebtoonViewerHistories(SQLiteDatabase db) {
        ArrayList<EpisodeShowHistory> episodeShowHistories = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The inner joins drop any history row whose episode, webtoon or image row is missing.
            // With no ORDER BY, rows arrive in whatever order SQLite returns them.
            cursor = db.rawQuery("SELECT webtoon.id, vh.episode_id, webtoon.title, episode.title, image.url " +
                            "FROM viewerhistory AS vh " +
                            "JOIN episode ON episode.id = vh.episode_id " +
                            "JOIN webtoon ON webtoon.id = episode.webtoon_id " +
                            "JOIN image ON image.id = vh.episode_id " +
                            "WHERE vh.contentType == 'webtoonEpisode' ",
                    new String[]{});

            // A null cursor returns the empty list without entering the loop.
            if (cursor == null) return episodeShowHistories;
            // 10일 전 시각부터 항목마다 1ms씩 더해 순서를 유지함.
            long startTime = System.currentTimeMillis() - (60*60*24*10 * 1000);
            // Offset in milliseconds added to startTime. The int product 864,000,000 stays below
            // Integer.MAX_VALUE, so the first row gets now minus ten days, the second one
            // millisecond later, and so on.
            long currentTime = 0;
            // 쿼리 결과를 목록에 담음
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                long contentId = cursor.getLong(0);
                long episodeId = cursor.getLong(1);
                String contentTitle = cursor.getString(2);
                String episodeTitle = cursor.getString(3);
                String thumbnailUrl = cursor.getString(4);

                // Position and total size are both 0, so migrated entries carry no reading
                // progress.
                EpisodeShowHistory history = new EpisodeShowHistory.Builder(contentId, episodeId, EpisodeShowHistory.ContentType.WEBTOON, contentTitle, episodeTitle, thumbnailUrl)
                        .setLastUpdated(startTime + currentTime)
                        .setPosition(0)
                        .setTotalSize(0)
                        .build();
                episodeShowHistories.add(history);
                currentTime++;
            }

        } catch (Exception e) {
            // After logging and reporting, the method returns the list as built so far.
            Log.e("WebtoonSqliteOpenHelper", "뷰어 기록 조회 중 에러 발생 {} ", e);
            FirebaseCrashlytics.getInstance().recordException(e);
        } finally {
            // Runs on both the normal and the exception path, including after the early null
            // return.
            if (cursor != null) {
                cursor.close();
            }
        }
        return episodeShowHistories;
    }

    /**
     * Same shape as the webtoon method, but reads leaguetoonEpisode_id from the history row and
     * tags each entry LEAGUETOON.
     */
    public ArrayList<EpisodeShowHistory> getVisibleLeaguetoonViewerHistories(SQLiteDatabase db) {
        ArrayList<EpisodeShowHistory> episodeShowHistories = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Here the image is found through the episode's image_id column rather than through
            // the history row.
            cursor = db.rawQuery("SELECT leaguetoon.id, vh.leaguetoonEpisode_id, leaguetoon.title, leaguetoonEpisode.title, image.url " +
                            "FROM viewerhistory AS vh " +
                            "JOIN leaguetoonepisode ON leaguetoonepisode.id = vh.leaguetoonEpisode_id " +
                            "JOIN leaguetoon ON leaguetoon.id = leaguetoonepisode.leaguetoon_id " +
                            "JOIN image ON image.id = leaguetoonepisode.image_id " +
                            "WHERE vh.contentType == 'leaguetoonEpisode' ",
                    new String[]{});

            if (cursor == null) return episodeShowHistories;
            // 10일 전 시각부터 항목마다 1ms씩 더해 순서를 유지함.
            long startTime = System.currentTimeMillis() - (60*60*24*10 * 1000);
            // Restarts at 0 with a freshly computed startTime, so leaguetoon timestamps begin at
            // about the same ten-day-old moment as the webtoon ones rather than after them.
            long currentTime = 0;
            // 쿼리 결과를 목록에 담음
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                long contentId = cursor.getLong(0);
                long episodeId = cursor.getLong(1);
                String contentTitle = cursor.getString(2);
                String episodeTitle = cursor.getString(3);
                String thumbnailUrl = cursor.getString(4);

                EpisodeShowHistory history = new EpisodeShowHistory.Builder(contentId, episodeId, EpisodeShowHistory.ContentType.LEAGUETOON, contentTitle, episodeTitle, thumbnailUrl)
                        .setLastUpdated(startTime + currentTime)
                        .setPosition(0)
                        .setTotalSize(0)
                        .build();
                episodeShowHistories.add(history);
                currentTime++;
            }

        } catch (Exception e) {
            Log.e("WebtoonSqliteOpenHelper", "뷰어 기록 조회 중 에러 발생 {} ", e);
            FirebaseCrashlytics.getInstance().recordException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return episodeShowHistories;
    }
}
