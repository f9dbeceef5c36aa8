package com.obnevik.kakaowebtoon.framework.usecase

import com.jalvania.model.Model
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch as catchError

/**
 * UI Model 을 리턴하는 UseCase의 상위 개념의 클래스
 *
 * UseCase 별 처리를 위한 함수 제공
 */
abstract class BaseUseCase<T : Model> {

    /**
     * CancellationException 은 현재 코루틴을 취소하고, 그 외 예외는 action 으로 처리한다.
     */
    fun <T> Flow<T>.catch(action: suspend FlowCollector<T>.(Throwable) -> Unit): Flow<T> =
        catchError {
            // Cancellation cancels the coroutine context instead of reaching action, so an error
            // handler cannot swallow it.
            if (it is CancellationException) {
                coroutineContext.cancel(it)
            }else {
                // Only errors other than cancellation reach the caller's handler.
                action(it)
            }
        }

    /**
     * UseCase Clear
     */
    open fun onCleared() {
    }
}
