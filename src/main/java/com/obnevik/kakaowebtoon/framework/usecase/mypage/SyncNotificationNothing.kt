/*
 * Emits one UI_DATA_NOTING state and leaves the remaining MyFavoriteViewState fields at their
 * defaults.
 */
package com.obnevik.kakaowebtoon.framework.usecase.mypage

import com.obnevik.kakaowebtoon.framework.viewmodel.mypage.favorite.MyFavoriteViewState
import kotlinx.coroutines.flow.FlowCollector

suspend fun syncNotificationNothing(collector: FlowCollector<MyFavoriteViewState>) {
    collector.emit(MyFavoriteViewState(MyFavoriteViewState.UiState.UI_DATA_NOTING))
}
