/*
 * Handles each event, ignoring its value, by sending the fragment's view model a footer-refresh
 * intent.
 */
package com.obnevik.kakaowebtoon.app.menu

import com.obnevik.kakaowebtoon.framework.viewmodel.menu.MenuIntent

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class MenuFragmentBindEventEventReceiveDefault8(
    private val dispatcher: CoroutineDispatcher?,
    private val fragment: MenuFragment,
) : suspend (Any?) -> Unit {
    override suspend operator fun invoke(event: Any?) {
        // Without a dispatcher the intent goes out on the caller's context; otherwise withContext
        // switches to it and suspends until done.
        if (dispatcher == null) {
            fragment.vm.sendIntent(MenuIntent.RefreshFooter)
        } else {
            withContext(dispatcher) {
                fragment.vm.sendIntent(MenuIntent.RefreshFooter)
            }
        }
    }
}
