package com.obnevik.kakaowebtoon.framework.event

import com.obnevik.kakaowebtoon.framework.constants.ErrorType
import com.obnevik.kakaowebtoon.serverapi.ApiHelper
import com.obnevik.kakaowebtoon.util.exception.AirPlaneModeNetworkException
import com.obnevik.kakaowebtoon.util.exception.MaintenanceException
import com.obnevik.kakaowebtoon.util.exception.NotFoundApiException
import com.obnevik.kakaowebtoon.util.exception.NotFoundNetworkException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Connects ApiHelper's common error handling to the screens: the errors ApiHelper reports become
 * popup events on EventBus, and the popups' answers go back to ApiHelper.
 */
object ApiHelperBridge {

    /**
     * Collects ApiHelper.errorEventFlow in [scope] (the process scope, so it runs while the app
     * lives). A maintenance notice becomes a MaintenancePopupEvent; every other error an
     * ErrorPopupEvent of its kind, where anything not a network or not-found error is a server
     * error.
     */
    fun launchErrorEventFlow(scope: CoroutineScope): Job {
        return ApiHelper.errorEventFlow.onEach { error ->
            EventBus.post(toEvent(error))
        }.launchIn(scope)
    }

    internal fun toEvent(error: Throwable): Any = when (error) {
        is MaintenanceException -> KWEvent.MaintenancePopupEvent(error)
        is NotFoundNetworkException -> KWEvent.ErrorPopupEvent(ErrorType.NOT_FOUND_NETWORK)
        is AirPlaneModeNetworkException -> KWEvent.ErrorPopupEvent(ErrorType.AIRPLANE_MODE)
        is NotFoundApiException -> KWEvent.ErrorPopupEvent(ErrorType.NOT_FOUND_API)
        else -> KWEvent.ErrorPopupEvent(ErrorType.SERVER_ERROR)
    }

    /**
     * The user's answer to a common error popup: true runs the waiting calls again, false fails
     * them.
     */
    fun retryApi(retry: Boolean) {
        ApiHelper.retryApi(retry)
    }
}
