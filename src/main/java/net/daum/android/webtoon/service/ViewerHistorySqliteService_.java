/*
 * Keeps one process-wide ViewerHistorySqliteService bound to the application context, fills its
 * DAO fields from an ORMLite helper, and runs add off the calling thread. getInstance_ builds the
 * instance on first use and runs init_ while the view-change notifier is cleared, then puts the
 * previous notifier back. init_ asks the shared helper for six DAOs, each in its own try block, so
 * a failure on one is logged and leaves only that field unassigned while the rest are still set.
 * add queues the superclass write on BackgroundExecutor, so the caller returns before the row is
 * stored, and any throwable from the write goes to the default uncaught exception handler.
 */
package net.daum.android.webtoon.service;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;

import net.daum.android.webtoon.dao.db.WebtoonSqliteOpenHelper;
import net.daum.android.webtoon.model.Episode;
import net.daum.android.webtoon.model.Image;
import net.daum.android.webtoon.model.Leaguetoon;
import net.daum.android.webtoon.model.LeaguetoonEpisode;
import net.daum.android.webtoon.model.ViewerHistory;
import net.daum.android.webtoon.model.Webtoon;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ViewerHistorySqliteService_
    extends ViewerHistorySqliteService
{

    /**
     * Null until the first getInstance_ call; after that every call returns this same object.
     */
    private static ViewerHistorySqliteService_ instance_;
    private WebtoonSqliteOpenHelper webtoonSqliteOpenHelper_;
    private Context context_;

    private ViewerHistorySqliteService_(Context context) {
        context_ = context;
    }

    public static ViewerHistorySqliteService_ getInstance_(Context context) {
        if (instance_ == null) {
            // The notifier is set to null for the duration of init_ and restored at the end, so
            // init_ does not report to whatever notifier the caller had installed.
            OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(null);
            // The application context outlives any Activity, so the long-lived instance holds no
            // reference to a caller's shorter-lived context.
            instance_ = new ViewerHistorySqliteService_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        }
        return instance_;
    }

    private void init_() {
        // Copies the context into the inherited field so superclass methods see it.
        context = context_;
        // OpenHelperManager hands out a shared helper instance, so this reuses the same database
        // connection as other users of WebtoonSqliteOpenHelper.
        webtoonSqliteOpenHelper_ = OpenHelperManager.getHelper(context_, WebtoonSqliteOpenHelper.class);
        try {
            viewerHistoryDao = webtoonSqliteOpenHelper_.getDao(ViewerHistory.class);
        } catch (SQLException e) {
            Log.e("ViewerHistorySqliteServ", "Could not create DAO viewerHistoryDao", e);
        }
        try {
            episodeDao = webtoonSqliteOpenHelper_.getDao(Episode.class);
        } catch (SQLException e) {
            Log.e("ViewerHistorySqliteServ", "Could not create DAO episodeDao", e);
        }
        try {
            leaguetoonEpisodeDao = webtoonSqliteOpenHelper_.getDao(LeaguetoonEpisode.class);
        } catch (SQLException e) {
            Log.e("ViewerHistorySqliteServ", "Could not create DAO leaguetoonEpisodeDao", e);
        }
        try {
            webtoonDao = webtoonSqliteOpenHelper_.getDao(Webtoon.class);
        } catch (SQLException e) {
            Log.e("ViewerHistorySqliteServ", "Could not create DAO webtoonDao", e);
        }
        try {
            leaguetoonDao = webtoonSqliteOpenHelper_.getDao(Leaguetoon.class);
        } catch (SQLException e) {
            Log.e("ViewerHistorySqliteServ", "Could not create DAO leaguetoonDao", e);
        }
        try {
            imageDao = webtoonSqliteOpenHelper_.getDao(Image.class);
        } catch (SQLException e) {
            Log.e("ViewerHistorySqliteServ", "Could not create DAO imageDao", e);
        }
    }

    @Override
    public void add(final ViewerHistory viewerHistory) {
        // Empty id, zero delay and empty serial mean the task is queued to run at once with no
        // serial ordering against other tasks.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    // Calls the parent implementation explicitly; calling add here would re-enter
                    // this override and queue the task again.
                    ViewerHistorySqliteService_.super.add(viewerHistory);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
