package net.daum.mf.report;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Crash reports of the older version; they go to the crash reporter the app already uses.
 */
public final class MobileReportLibrary {
    private static final MobileReportLibrary INSTANCE = new MobileReportLibrary();

    private MobileReportLibrary() {
    }

    public static MobileReportLibrary getInstance() {
        return INSTANCE;
    }

    /**
     * message, when given, is logged with the report. A null throwable is ignored.
     */
    public void sendCrashReport(Throwable throwable, String message) {
        if (throwable == null) {
            return;
        }
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        if (message != null) {
            crashlytics.log(message);
        }
        crashlytics.recordException(throwable);
    }
}
