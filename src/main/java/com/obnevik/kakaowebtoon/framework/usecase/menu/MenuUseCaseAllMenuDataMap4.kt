/*
 * Adapts an untyped flow into a flow of menu states. Each upstream value becomes one
 * notice-changed state.
 */
package com.obnevik.kakaowebtoon.framework.usecase.menu

import com.obnevik.kakaowebtoon.framework.viewmodel.menu.MenuViewState

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MenuUseCaseAllMenuDataMap4(private val upstream: Flow<*>) : Flow<MenuViewState> {

    override suspend fun collect(collector: FlowCollector<MenuViewState>) {
        // Each value is converted as it arrives, so emission order and count match upstream.
        upstream.collect(MenuUseCaseAllMenuDataMap4Collector<Any?>(collector))
    }
}
