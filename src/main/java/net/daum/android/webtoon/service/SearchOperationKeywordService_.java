/*
 * Supplies the single SearchOperationKeywordService instance and runs its refresh off the calling
 * thread. getInstance_ builds the instance once, injects storageUtils and context, and calls
 * afterInjectCalled, so the first caller pays for the asset seed and disk load. The refresh
 * override hands the parent method to BackgroundExecutor.
 */
package net.daum.android.webtoon.service;

import android.content.Context;

import net.daum.android.webtoon.util.StorageUtils_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

@Deprecated
@SuppressWarnings({"unchecked", "deprecation"})
public final class SearchOperationKeywordService_ extends SearchOperationKeywordService {

    private Context context_;

    private static SearchOperationKeywordService_ instance_;

    private SearchOperationKeywordService_(Context context) {
        context_ = context;
    }

    public static SearchOperationKeywordService_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(null);
            // Built with the application context, so the instance does not hold the caller's
            // context.
            instance_ = new SearchOperationKeywordService_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        }
        return instance_;
    }

    private void init_() {
        // Both fields are assigned before afterInjectCalled because it reads storageUtils and
        // context.
        storageUtils = StorageUtils_.getInstance_(context_);
        context = context_;
        afterInjectCalled();
    }

    @Override
    public void saveResourcesFromUrlToCacheDirectory() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
           @Override
           public void execute() {
              try {
                 SearchOperationKeywordService_.super.saveResourcesFromUrlToCacheDirectory();
              } catch (Throwable e) {
                 // Any throwable from the refresh is passed to the default uncaught exception
                 // handler instead of ending silently on the worker.
                 Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
              }
           }
        });
    }

}
