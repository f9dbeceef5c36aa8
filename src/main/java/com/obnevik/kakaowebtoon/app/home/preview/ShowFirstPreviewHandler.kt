/*
 * Clears the fragment's isDataLoaded flag when a show-first-preview event carries the fragment's
 * own contentId. It runs on the given dispatcher if set, and otherwise in place. A value of any
 * other type makes the cast throw.
 */
package com.obnevik.kakaowebtoon.app.home.preview

import com.obnevik.kakaowebtoon.framework.event.KWEvent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class ShowFirstPreviewHandler(
    private val dispatcher: CoroutineDispatcher?,
    private val fragment: HomeFirstPreviewFragment
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        // Handle on the given dispatcher if one is set, otherwise in place
        if (dispatcher != null) {
            withContext(dispatcher) {
                // Events for other content ids leave the flag unchanged.
                if (fragment.contentId == (value as KWEvent.HomeShowFirstPreview).contentId) {
                    fragment.isDataLoaded = false
                }
            }
        } else {
            if (fragment.contentId == (value as KWEvent.HomeShowFirstPreview).contentId) {
                fragment.isDataLoaded = false
            }
        }
    }
}
