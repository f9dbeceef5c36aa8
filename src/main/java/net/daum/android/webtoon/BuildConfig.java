package net.daum.android.webtoon;

/**
 * Build constants of the older version (what the Android build would generate), with the values of
 * the current version's release build.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "net.daum.android.webtoon";
    public static final String BUILD_TYPE = "release";
}
