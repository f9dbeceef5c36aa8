/*
 * Reports a failed load after a sort-type change by emitting one failure state whose error info
 * comes from the thrown exception.
 */
package com.obnevik.kakaowebtoon.framework.usecase.mypage

import com.obnevik.kakaowebtoon.framework.viewmodel.mypage.favorite.MyFavoriteViewState
import com.obnevik.kakaowebtoon.util.exception.errorCode
import com.obnevik.kakaowebtoon.util.exception.errorType

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<MyFavoriteViewState>.emitChangeSortTypeLoadFailure(e: Throwable) {
    // A null exception message becomes the text "null" through toString(), so errorMessage is
    // never null.
    emit(
        MyFavoriteViewState(
            MyFavoriteViewState.UiState.UI_DATA_LOAD_FAILURE,
            MyFavoriteViewState.ErrorInfo(
                errorCode = e.errorCode,
                errorType = e.errorType,
                errorMessage = e.message.toString()
            )
        )
    )
}
