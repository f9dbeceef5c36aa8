/*
 * Turns a RefreshMenuGidamooNews event into a RefreshGidamooNews intent sent to the fragment's
 * view model. With a dispatcher, the cast and the send run inside withContext on it; with a null
 * dispatcher, they run in the caller's context.
 */
package com.obnevik.kakaowebtoon.app.menu

import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.MenuIntent

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

// Refreshes the Gidamoo news; runs on the dispatcher when one is given.
class RefreshGidamooHandler(
    private val dispatcher: CoroutineDispatcher?,
    private val fragment: MenuFragment
) {
    suspend operator fun invoke(value: Any) {
        dispatcher?.let { it ->
            return withContext(it) {
                // The value must be a RefreshMenuGidamooNews; any other type makes this cast throw
                // ClassCastException before the intent is sent.
                val event: KWEvent.RefreshMenuGidamooNews = value as KWEvent.RefreshMenuGidamooNews
                fragment.vm.sendIntent(MenuIntent.RefreshGidamooNews)
            }
        } ?: run {
            val event: KWEvent.RefreshMenuGidamooNews = value as KWEvent.RefreshMenuGidamooNews
            fragment.vm.sendIntent(MenuIntent.RefreshGidamooNews)
        }
    }
}
