/*
 * Groups fixed values shared across the app into nested holder classes: the deep-link scheme
 * prefix, the local database file name and schema version, the shared-preferences key, and the
 * names of build flavors and server environments.
 */
package net.daum.android.webtoon.framework.constant;

public class Constants {

    /**
     * Prefix for the app's deep-link URIs, including the :// separator.
     */
    public static final String URI_SCHEME = "daumwebtoon://";

    public static class RealmDB {
        public static final String NAME = "webtoon.realm";
        public static final int CURRENT_VERSION = 4;
    }

    public static class Preference {
        public static final String KEY = "WEBTOON_SHARED_PREFERENCE";
    }

    public static class BuildFlavor {
        public static final String DEVELOP = "develop";
        public static final String REAL = "real";
        public static final String ALPHA = "alpha";
        public static final String BETA = "beta";
    }

    public static class ServerType {
        public static final String SERVER_TYPE_QA = "qa";
        public static final String SERVER_TYPE_SANDBOX = "sandbox";
        public static final String SERVER_TYPE_STAGE = "stage";
        public static final String SERVER_TYPE_RELEASE = "release";
    }
}
