/*
 * Emits a single UI_DATA_NOTING state and leaves every other field of MyFavoriteViewState at its
 * constructor default.
 */
package com.obnevik.kakaowebtoon.framework.usecase.mypage

import com.obnevik.kakaowebtoon.framework.viewmodel.mypage.favorite.MyFavoriteViewState
import kotlinx.coroutines.flow.FlowCollector

suspend fun selectAllNothing(collector: FlowCollector<MyFavoriteViewState>) {
    collector.emit(MyFavoriteViewState(MyFavoriteViewState.UiState.UI_DATA_NOTING))
}
