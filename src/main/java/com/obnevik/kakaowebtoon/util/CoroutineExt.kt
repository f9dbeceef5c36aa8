/*
 * Bridges RxJava Singles and coroutines in both directions, and wraps withContext for the app's
 * computation, io and ui dispatchers. A Single can be awaited inside a suspend function. A suspend
 * block can be exposed as a cold Flow, or as a Single that runs on both the computation dispatcher
 * and the computation scheduler.
 */
package com.obnevik.kakaowebtoon.util

import android.util.Log
import com.obnevik.kakaowebtoon.util.schedulers.WebtoonDispatcher
import com.obnevik.kakaowebtoon.util.schedulers.WebtoonScheduler
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.rx2.rxSingle
import kotlinx.coroutines.withContext

/**
 * Suspends until the Single reports: onSuccess resumes with the value and onError rethrows the
 * error at the call site; the Disposable is only logged, not stored.
 */
suspend fun <T : Any> Single<T>.singleAwait(): T = suspendCoroutine { continuation ->
    subscribe(object : SingleObserver<T> {
        override fun onSubscribe(d: Disposable) {
            Log.e("test", "onSubscribe")
        }

        override fun onSuccess(t: T) {
            Log.e("test", "onSuccess")
            continuation.resume(t)
        }

        override fun onError(e: Throwable) {
            continuation.resumeWithException(e)
        }
    })
}

/**
 * The block runs again on each collection, inside its own child scope, and its single result is
 * the only value emitted.
 */
fun <T> suspendToFlow(
    block: suspend CoroutineScope.() -> T
): Flow<T> {
    return flow {
        emit(coroutineScope(block))
    }
}

/**
 * The block runs on the computation dispatcher, and subscription happens on the computation
 * scheduler.
 */
fun <T : Any> suspendToSingle(
    block: suspend CoroutineScope.() -> T
): Single<T> {
    return rxSingle(WebtoonDispatcher.INSTANCE.computation(), block)
        .subscribeOn(WebtoonScheduler.INSTANCE.computation())
}

suspend fun <T> withContextComputation(
    block: suspend CoroutineScope.() -> T
): T {
    return withContext(WebtoonDispatcher.INSTANCE.computation(), block)
}

suspend fun <T> withContextIo(
    block: suspend CoroutineScope.() -> T
): T {
    return withContext(WebtoonDispatcher.INSTANCE.io(), block)
}

suspend fun <T> withContextUi(
    block: suspend CoroutineScope.() -> T
): T {
    return withContext(WebtoonDispatcher.INSTANCE.ui(), block)
}
