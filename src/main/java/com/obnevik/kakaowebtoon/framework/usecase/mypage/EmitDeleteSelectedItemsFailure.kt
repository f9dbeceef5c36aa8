/*
 * Reports a failed delete of the selected items by emitting one deleted-failure state with error
 * info built from the exception.
 */
package com.obnevik.kakaowebtoon.framework.usecase.mypage

import com.obnevik.kakaowebtoon.framework.viewmodel.mypage.favorite.MyFavoriteViewState
import com.obnevik.kakaowebtoon.util.exception.errorCode
import com.obnevik.kakaowebtoon.util.exception.errorType

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<MyFavoriteViewState>.emitDeleteSelectedItemsFailure(e: Throwable) {
    // The code and type come from Throwable extension properties; a missing message is stored as
    // the text "null" rather than null.
    emit(
        MyFavoriteViewState(
            MyFavoriteViewState.UiState.UI_DATA_DELETED_FAILURE,
            MyFavoriteViewState.ErrorInfo(
                errorCode = e.errorCode,
                errorType = e.errorType,
                errorMessage = e.message.toString()
            )
        )
    )
}
