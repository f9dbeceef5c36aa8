/*
 * Emits one loading state for the favorites list and passes showLoadingView through unchanged.
 */
package com.obnevik.kakaowebtoon.framework.usecase.mypage

import com.obnevik.kakaowebtoon.framework.viewmodel.mypage.favorite.MyFavoriteViewState
import kotlinx.coroutines.flow.FlowCollector

suspend fun loadMyFavoriteListLoading(
    collector: FlowCollector<MyFavoriteViewState>,
    forceLoad: Boolean,
    showLoadingView: Boolean
) {
    // When forceLoad is true the state is UI_DATA_CLEAR_LOADING; when it is false the state is
    // UI_DATA_LOADING.
    collector.emit(
        MyFavoriteViewState(
            if (forceLoad) MyFavoriteViewState.UiState.UI_DATA_CLEAR_LOADING else MyFavoriteViewState.UiState.UI_DATA_LOADING,
            showLoadingView = showLoadingView
        )
    )
}
