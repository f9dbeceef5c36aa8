package com.jalvania.kakaowebtoon;

public final class BuildConfig {
    public static final String APPLICATION_ID = "net.daum.android.webtoon";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "korReal";
    public static final String FLAVOR_step = "real";
    public static final String FLAVOR_region = "kor";
    public static final int VERSION_CODE = 3112;
    public static final String VERSION_NAME = "5.11.0";
    public static final boolean DEBUG = false;
    public static final String appsFlyerDevKey = "YOUR_APPSFLYER_DEV_KEY";
}
