package com.obnevik.kakaowebtoon.framework.usecase.menu

import com.obnevik.kakaowebtoon.framework.viewmodel.menu.MenuViewState
import kotlinx.coroutines.flow.FlowCollector

/**
 * One step of a menu flow that emits into the collector it is given (a start, end or data state),
 * used from onStart and from the flow body.
 */
internal interface MenuDataSource {
    suspend operator fun invoke(collector: FlowCollector<MenuViewState>)
}

/**
 * One step of a menu flow that turns a failure into the states it emits, used from catch.
 */
internal interface MenuErrorDataSource {
    suspend operator fun invoke(collector: FlowCollector<MenuViewState>, e: Throwable)
}
