/*
 * Builds a WebtoonViewerProvider bound to a context and fills its inherited dependencies:
 * application, user and login services, activity tracker, async processor and context. Each
 * getInstance_ call returns a new provider, and rebind swaps in another context and rebuilds every
 * dependency from it.
 */
package net.daum.android.webtoon.gui.viewer.provider;

import android.content.Context;

import net.daum.android.webtoon.WebtoonApplication_;
import net.daum.android.webtoon.common.loader.AsyncProcessor_;
import net.daum.android.webtoon.common.tracker.ActivityTracker_;
import net.daum.android.webtoon.service.DaumLoginService_;
import net.daum.android.webtoon.service.UserService_;

public final class WebtoonViewerProvider_
    extends WebtoonViewerProvider
{

    private Context context_;

    /**
     * The constructor is private, so instances come only from getInstance_, and wiring always runs
     * before use.
     */
    private WebtoonViewerProvider_(Context context) {
        context_ = context;
        init_();
    }

    public static WebtoonViewerProvider_ getInstance_(Context context) {
        return new WebtoonViewerProvider_(context);
    }

    /**
     * The application is fetched as a singleton; the other helpers are obtained for context_, and
     * the inherited context field is set last to the same context.
     */
    private void init_() {
        webtoonApplication = WebtoonApplication_.getInstance();
        userService = UserService_.getInstance_(context_);
        loginService = DaumLoginService_.getInstance_(context_);
        activityTracker = ActivityTracker_.getInstance_(context_);
        asyncProcessor = AsyncProcessor_.getInstance_(context_);
        context = context_;
    }

    /**
     * Rebuilds all dependencies for the new context rather than only swapping the stored context.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
