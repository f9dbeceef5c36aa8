package com.obnevik.kakaowebtoon.framework.event

import com.obnevik.kakaowebtoon.framework.constants.ErrorType
import com.obnevik.kakaowebtoon.util.exception.AirPlaneModeNetworkException
import com.obnevik.kakaowebtoon.util.exception.MaintenanceException
import com.obnevik.kakaowebtoon.util.exception.NotFoundApiException
import com.obnevik.kakaowebtoon.util.exception.NotFoundNetworkException
import com.obnevik.kakaowebtoon.util.exception.WebtoonException
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * An API failure the common error handling reports becomes the popup of its kind; a maintenance
 * notice keeps its own popup, and anything unknown is a server error.
 */
class ApiHelperBridgeTest {

    @Test
    fun failuresBecomeThePopupOfTheirKind() {
        val maintenance = MaintenanceException(503, "title", null, "content", "OK")
        assertEquals(KWEvent.MaintenancePopupEvent(maintenance), ApiHelperBridge.toEvent(maintenance))
        assertEquals(KWEvent.ErrorPopupEvent(ErrorType.NOT_FOUND_NETWORK), ApiHelperBridge.toEvent(NotFoundNetworkException()))
        assertEquals(KWEvent.ErrorPopupEvent(ErrorType.AIRPLANE_MODE), ApiHelperBridge.toEvent(AirPlaneModeNetworkException()))
        assertEquals(KWEvent.ErrorPopupEvent(ErrorType.NOT_FOUND_API), ApiHelperBridge.toEvent(NotFoundApiException()))
        assertEquals(KWEvent.ErrorPopupEvent(ErrorType.SERVER_ERROR), ApiHelperBridge.toEvent(WebtoonException("500")))
    }
}
