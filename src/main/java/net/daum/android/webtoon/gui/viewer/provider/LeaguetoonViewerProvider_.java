/*
 * Builds a LeaguetoonViewerProvider with its collaborators filled in from a Context. Each
 * getInstance_ call makes a new provider. init_ sets the application, user and login services,
 * activity tracker, async processor and context fields, and rebind reruns it to swap in a
 * different Context.
 */
package net.daum.android.webtoon.gui.viewer.provider;

import android.content.Context;

import net.daum.android.webtoon.WebtoonApplication_;
import net.daum.android.webtoon.common.loader.AsyncProcessor_;
import net.daum.android.webtoon.common.tracker.ActivityTracker_;
import net.daum.android.webtoon.service.DaumLoginService_;
import net.daum.android.webtoon.service.UserService_;

public final class LeaguetoonViewerProvider_ extends LeaguetoonViewerProvider {
    private Context context_;

    private LeaguetoonViewerProvider_(Context context) {
        context_ = context;
        init_();
    }

    public static LeaguetoonViewerProvider_ getInstance_(Context context) {
        return new LeaguetoonViewerProvider_(context);
    }

    private void init_() {
        webtoonApplication = WebtoonApplication_.getInstance();
        userService = UserService_.getInstance_(context_);
        loginService = DaumLoginService_.getInstance_(context_);
        activityTracker = ActivityTracker_.getInstance_(context_);
        asyncProcessor = AsyncProcessor_.getInstance_(context_);
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
