/*
 * Records each error handed to it in the list it was given and emits nothing, so any reporting is
 * left to whoever later reads that list.
 */
package com.obnevik.kakaowebtoon.framework.usecase.menu

import com.obnevik.kakaowebtoon.framework.viewmodel.menu.MenuViewState

import kotlinx.coroutines.flow.FlowCollector

internal class MenuUseCaseAllMenuDataCatch1(private val throwableList: ArrayList<Throwable>) : MenuErrorDataSource {

    override suspend fun invoke(collector: FlowCollector<MenuViewState>, cause: Throwable) {
        throwableList.add(cause)
    }
}
