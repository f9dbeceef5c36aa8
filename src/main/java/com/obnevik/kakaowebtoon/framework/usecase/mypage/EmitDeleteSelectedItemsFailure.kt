package com.obnevik.kakaowebtoon.framework.usecase.mypage

import com.obnevik.kakaowebtoon.framework.viewmodel.mypage.favorite.MyFavoriteViewState
import com.obnevik.kakaowebtoon.util.exception.getErrorCode
import com.obnevik.kakaowebtoon.util.exception.getErrorType

import kotlinx.coroutines.flow.FlowCollector

/**
 * This has the same shape as the sort-type failure. A null exception message likewise becomes the
 * text "null".
 */
internal suspend fun FlowCollector<MyFavoriteViewState>.emitDeleteSelectedItemsFailure(e: Throwable) {
    emit(
        MyFavoriteViewState(
            MyFavoriteViewState.UiState.UI_DATA_DELETED_FAILURE,
            MyFavoriteViewState.ErrorInfo(
                code = e.getErrorCode(),
                type = e.getErrorType(),
                message = e.message.toString()
            )
        )
    )
}
