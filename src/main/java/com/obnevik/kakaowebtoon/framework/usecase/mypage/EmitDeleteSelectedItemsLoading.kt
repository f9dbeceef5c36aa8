/*
 * Marks the delete of the selected items as in progress by emitting the generic UI_DATA_LOADING
 * state with nothing else set.
 */
package com.obnevik.kakaowebtoon.framework.usecase.mypage

import com.obnevik.kakaowebtoon.framework.viewmodel.mypage.favorite.MyFavoriteViewState

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<MyFavoriteViewState>.emitDeleteSelectedItemsLoading() {
    emit(
        MyFavoriteViewState(
            MyFavoriteViewState.UiState.UI_DATA_LOADING
        )
    )
}
