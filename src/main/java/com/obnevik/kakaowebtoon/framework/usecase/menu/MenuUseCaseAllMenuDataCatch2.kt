/*
 * Lets a menu state flow finish normally when it fails: each exception from the upstream flow is
 * stored in the list instead of reaching the collector.
 */
package com.obnevik.kakaowebtoon.framework.usecase.menu

import com.obnevik.kakaowebtoon.framework.viewmodel.menu.MenuViewState

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch

internal class MenuUseCaseAllMenuDataCatch2(private val menuUseCase: MenuUseCase, private val throwableList: ArrayList<Throwable>) : suspend (Flow<MenuViewState>) -> Flow<MenuViewState> {

    override suspend fun invoke(upstream: Flow<MenuViewState>): Flow<MenuViewState> {
        // The catch block emits no state for the error, so collectors see only the states emitted
        // before the failure, and collection then ends.
        return upstream.catch { MenuUseCaseAllMenuDataCatch1(throwableList)(this, it) }
    }
}
