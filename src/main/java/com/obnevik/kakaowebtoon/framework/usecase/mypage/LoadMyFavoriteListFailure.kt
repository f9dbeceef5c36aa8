/*
 * Reports a failed favorites-list load by emitting one UI_DATA_LOAD_FAILURE state that carries the
 * throwable's errorCode, errorType and message.
 */
package com.obnevik.kakaowebtoon.framework.usecase.mypage

import com.obnevik.kakaowebtoon.framework.viewmodel.mypage.favorite.MyFavoriteViewState
import com.obnevik.kakaowebtoon.util.exception.errorCode
import com.obnevik.kakaowebtoon.util.exception.errorType
import kotlinx.coroutines.flow.FlowCollector

suspend fun loadMyFavoriteListFailure(collector: FlowCollector<MyFavoriteViewState>, e:Throwable) {
    // A null message is stored as the text "null", because toString on a nullable String never
    // returns null.
    collector.emit(
        MyFavoriteViewState(
            MyFavoriteViewState.UiState.UI_DATA_LOAD_FAILURE,
            MyFavoriteViewState.ErrorInfo(
                e.errorCode,
                e.errorType,
                e.message.toString()
            )
        )
    )
}
