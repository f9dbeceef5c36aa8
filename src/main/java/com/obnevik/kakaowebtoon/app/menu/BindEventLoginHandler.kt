/*
 * Runs the login action on the given dispatcher, or inline on the caller's context when none is
 * given.
 */
package com.obnevik.kakaowebtoon.app.menu

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Event Handler
 */
suspend fun MenuFragment.bindEventLoginHandler(
    dispatcher: CoroutineDispatcher?,
    event: Any
) {
    val coroutineDispatcher = dispatcher ?: return bindEventLoginAction(event)

    withContext(coroutineDispatcher) {
        bindEventLoginAction(event)
    }
}
