/*
 * With a null dispatcher the action runs in the caller's context; otherwise withContext switches
 * to the dispatcher and resumes the caller afterwards.
 */
package com.obnevik.kakaowebtoon.app.menu

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Handles a KWEvent.RefreshMenuMyNews, on the given dispatcher if there is one.
 */
internal class MenuFragmentRefreshMyNewsHandler(
    private val dispatcher: CoroutineDispatcher?,
    private val fragment: MenuFragment
) {

    /**
     * The action casts event, so null or any value that is not a KWEvent.RefreshMenuMyNews throws.
     */
    suspend fun handle(event: Any?) {
        if (dispatcher == null) {
            MenuFragmentRefreshMyNewsAction(event, fragment).perform()
        } else {
            withContext(dispatcher) {
                MenuFragmentRefreshMyNewsAction(event, fragment).perform()
            }
        }
    }
}
