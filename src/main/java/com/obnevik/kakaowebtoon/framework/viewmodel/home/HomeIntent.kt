/*
 * Declares home screen intents; only loading an ad for one webtoon id exists.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.home

import com.obnevik.kakaowebtoon.framework.viewmodel.ViewIntent

sealed class HomeIntent: ViewIntent {
    data class LoadAD(val webtoonId: String): HomeIntent()
}
