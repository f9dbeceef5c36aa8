/*
 * Lazily creates one ArtistCommentSqliteService_ on the application context and wires its Comment
 * DAO from the ORMLite open helper. add is overridden so that the parent's add runs on the
 * BackgroundExecutor and not on the caller's thread.
 */
package net.daum.android.webtoon.service;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;

import net.daum.android.webtoon.dao.db.WebtoonSqliteOpenHelper;
import net.daum.android.webtoon.model.Comment;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

@Deprecated
public final class ArtistCommentSqliteService_
        extends ArtistCommentSqliteService {

    private Context context_;

    private ArtistCommentSqliteService_(Context context) {
        context_ = context;
    }

    /**
     * Builds the instance once with the application context, with the view notifier cleared during
     * construction and restored afterward.
     */
    public static ArtistCommentSqliteService_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new ArtistCommentSqliteService_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private static ArtistCommentSqliteService_ instance_;

    private WebtoonSqliteOpenHelper webtoonSqliteOpenHelper_;

    /**
     * OpenHelperManager hands out a shared helper; if getDao fails, the error is logged and
     * commentDao keeps its prior value, which is null here.
     */
    private void init_() {
        context = context_;
        webtoonSqliteOpenHelper_ = OpenHelperManager.getHelper(context_, WebtoonSqliteOpenHelper.class);
        try {
            commentDao = webtoonSqliteOpenHelper_.getDao(Comment.class);
        } catch (SQLException e) {
            Log.e("ArtistCommentSqliteServ", "Could not create DAO commentDao", e);
        }
    }

    /**
     * Returns at once; the parent's add runs later as a background task with an empty id, zero
     * delay and an empty serial.
     */
    @Override
    public void add(final Comment comment) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    ArtistCommentSqliteService_.super.add(comment);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
