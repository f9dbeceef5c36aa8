/*
 * Emits one favorites view state in the clear-loading phase, with no list data or error attached,
 * to the receiving flow collector.
 */
package com.obnevik.kakaowebtoon.framework.usecase.mypage

import com.obnevik.kakaowebtoon.framework.viewmodel.mypage.favorite.MyFavoriteViewState

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<MyFavoriteViewState>.emitChangeSortTypeClearLoading() {
    emit(
        MyFavoriteViewState(
            MyFavoriteViewState.UiState.UI_DATA_CLEAR_LOADING
        )
    )
}
