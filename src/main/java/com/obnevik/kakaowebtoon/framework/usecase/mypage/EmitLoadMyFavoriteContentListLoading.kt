/*
 * Marks the favorites list load as in progress by emitting one UI_DATA_LOADING state, the same
 * state the delete-loading helper emits.
 */
package com.obnevik.kakaowebtoon.framework.usecase.mypage

import com.obnevik.kakaowebtoon.framework.viewmodel.mypage.favorite.MyFavoriteViewState

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<MyFavoriteViewState>.emitLoadMyFavoriteContentListLoading() {
    emit(
        MyFavoriteViewState(
            uiState = MyFavoriteViewState.UiState.UI_DATA_LOADING,
        )
    )
}
