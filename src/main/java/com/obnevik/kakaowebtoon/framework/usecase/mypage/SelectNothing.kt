/*
 * Emits one UI_DATA_NOTING state with no error info, the same value that selectAllNothing emits.
 */
package com.obnevik.kakaowebtoon.framework.usecase.mypage

import com.obnevik.kakaowebtoon.framework.viewmodel.mypage.favorite.MyFavoriteViewState
import kotlinx.coroutines.flow.FlowCollector

suspend fun selectNothing(collector: FlowCollector<MyFavoriteViewState>) {
    collector.emit(MyFavoriteViewState(MyFavoriteViewState.UiState.UI_DATA_NOTING))
}
