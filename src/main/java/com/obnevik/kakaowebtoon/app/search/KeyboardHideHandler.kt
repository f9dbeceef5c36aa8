/*
 * Hides the search fragment's keyboard for each handled value, either in the caller's coroutine
 * context or, when a dispatcher is given, after switching to that dispatcher.
 */
package com.obnevik.kakaowebtoon.app.search

import com.obnevik.kakaowebtoon.framework.event.KWEvent

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class KeyboardHideHandler(private val dispatcher: CoroutineDispatcher?, private val fragment: SearchFragment) {
    suspend fun handle(value: Any) {
        if (dispatcher == null) {
            // The cast throws ClassCastException for any value that is not a KeyboardHide event,
            // before the keyboard is touched.
            val hide = value as KWEvent.KeyboardHide
            fragment.hideKeyboard()
        } else {
            withContext(dispatcher) {
                val hide = value as KWEvent.KeyboardHide
                fragment.hideKeyboard()
            }
        }
    }
}
