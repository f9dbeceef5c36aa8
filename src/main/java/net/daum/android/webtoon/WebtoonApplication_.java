package net.daum.android.webtoon;

/**
 * AndroidAnnotations-style subclass of WebtoonApplication: the older screens' @App fields get the
 * running application from getInstance(), which is set when this subclass is the application.
 */
public final class WebtoonApplication_
    extends WebtoonApplication
{

    private static WebtoonApplication INSTANCE_;

    public static WebtoonApplication getInstance() {
        return INSTANCE_;
    }

    public static void setForTesting(WebtoonApplication application) {
        INSTANCE_ = application;
    }

    @Override
    public void onCreate() {
        INSTANCE_ = this;
        init_();
        super.onCreate();
    }

    private void init_() {
    }

}
