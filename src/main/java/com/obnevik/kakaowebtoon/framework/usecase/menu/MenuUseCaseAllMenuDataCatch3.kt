/*
 * Turns a list of stored errors into load-failure menu states. It reads the list rather than the
 * single cause it is given.
 */
package com.obnevik.kakaowebtoon.framework.usecase.menu

import com.obnevik.kakaowebtoon.framework.viewmodel.menu.MenuViewState
import com.obnevik.kakaowebtoon.util.exception.errorCode
import com.obnevik.kakaowebtoon.util.exception.errorType

import kotlinx.coroutines.flow.FlowCollector

internal class MenuUseCaseAllMenuDataCatch3(private val throwableList: ArrayList<Throwable>) : MenuErrorDataSource {

    /**
     * The cause parameter is not used. An empty list emits nothing, and two stored errors give two
     * failure states in list order. A null message becomes "error".
     */
    override suspend fun invoke(collector: FlowCollector<MenuViewState>, cause: Throwable) {
        // one failure state per recorded error
        throwableList.forEach { collector.emit(MenuViewState(uiState = MenuViewState.UiState.UI_DATA_LOAD_FAILURE, errorInfo = MenuViewState.ErrorInfo(errorCode = it.errorCode, errorType = it.errorType, errorMessage = it.message ?: "error"))) }
    }
}
