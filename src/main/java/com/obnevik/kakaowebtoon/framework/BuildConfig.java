package com.obnevik.kakaowebtoon.framework;

/**
 * The build values as the framework module sees them: those of the app's BuildConfig
 * (com.jalvania.kakaowebtoon.BuildConfig), which hold them.
 */
public final class BuildConfig {
    public static final String BUILD_TYPE = com.jalvania.kakaowebtoon.BuildConfig.BUILD_TYPE;

    private BuildConfig() {
    }
}
