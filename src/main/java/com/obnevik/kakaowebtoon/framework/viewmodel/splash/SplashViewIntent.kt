/*
 * Defines the two intents the splash view model accepts; both carry an application id, and loading
 * also has a force flag.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.splash

import com.obnevik.kakaowebtoon.framework.viewmodel.ViewIntent

sealed class SplashViewIntent : ViewIntent {

    /**
     * The force flag defaults to true, so callers must pass false explicitly to opt out.
     */
    data class LoadConfig(
        val forceLoad: Boolean = true,
        val applicationId: String
    ) : SplashViewIntent()

    data class RefreshConfig(val applicationId: String) : SplashViewIntent()

}
