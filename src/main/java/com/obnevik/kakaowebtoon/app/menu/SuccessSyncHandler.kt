/*
 * Turns a SuccessSyncNotification event into a LoadData(true) intent sent to the fragment's view
 * model. With a dispatcher, the cast and the send run inside withContext on it; with a null
 * dispatcher, they run in the caller's context.
 */
package com.obnevik.kakaowebtoon.app.menu

import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.MenuIntent

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

// Reloads the menu data; runs on the dispatcher when one is given.
class SuccessSyncHandler(
    private val dispatcher: CoroutineDispatcher?,
    private val fragment: MenuFragment
) {
    suspend operator fun invoke(value: Any) {
        dispatcher?.let { it ->
            return withContext(it) {
                // The value must be a SuccessSyncNotification; any other type makes this cast
                // throw ClassCastException before the intent is sent.
                val event: KWEvent.SuccessSyncNotification = value as KWEvent.SuccessSyncNotification
                fragment.vm.sendIntent(MenuIntent.LoadData(true))
            }
        } ?: run {
            val event: KWEvent.SuccessSyncNotification = value as KWEvent.SuccessSyncNotification
            fragment.vm.sendIntent(MenuIntent.LoadData(true))
        }
    }
}
