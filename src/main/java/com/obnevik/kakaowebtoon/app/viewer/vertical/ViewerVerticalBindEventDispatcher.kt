/*
 * Handles one viewer setting event for the fragment, switching to the given dispatcher with
 * withContext when one is supplied, else running in the caller's context.
 */
package com.obnevik.kakaowebtoon.app.viewer.vertical

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

suspend fun dispatchViewerSettingEvent(
    dispatcher: CoroutineDispatcher?,
    value: Any?,
    fragment: ViewerVerticalFragment
) {
    if (dispatcher == null) {
        value.handleViewerSettingEvent(fragment)
    } else {
        withContext(dispatcher) {
            value.handleViewerSettingEvent(fragment)
        }
    }
}
