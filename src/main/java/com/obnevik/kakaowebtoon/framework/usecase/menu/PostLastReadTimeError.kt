/*
 * Turns a failure to save the last-read time into the read-post failure state. The throwable is
 * neither logged nor passed on.
 */
package com.obnevik.kakaowebtoon.framework.usecase.menu

import com.obnevik.kakaowebtoon.framework.viewmodel.menu.MenuViewState
import kotlinx.coroutines.flow.FlowCollector

//최근 읽은 시간 저장 실패
internal class PostLastReadTimeError() : MenuErrorDataSource {
	override suspend fun invoke(collector: FlowCollector<MenuViewState>, e: Throwable) {
		collector.emit(MenuViewState(MenuViewState.UiState.UI_MY_NEWS_READ_POST_FAILURE))
	}
}
