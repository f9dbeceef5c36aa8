/*
 * Runs the coupon-success action on the given dispatcher, or directly when none is given.
 */
package com.obnevik.kakaowebtoon.app.menu

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Event Handler
 */
suspend fun MenuFragment.bindEventCouponSuccessHandler(
    dispatcher: CoroutineDispatcher?,
    event: Any
) {
    // With a null dispatcher the action runs inline on the current context and the function
    // returns.
    val coroutineDispatcher = dispatcher ?: return bindEventCouponSuccessAction(event)

    withContext(coroutineDispatcher) {
        bindEventCouponSuccessAction(event)
    }
}
