/*
 * Turns a Reactive Streams Publisher into a LiveData that hands observers every emitted value, not
 * just the latest. Items go through postValue into a thread-safe queue, and the main-thread
 * setValue drains that queue one value at a time while observers are active. A flag is set once
 * the queue empties, and the observer wrapper uses it to drop the replay LiveData makes when an
 * observer restarts.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import java.util.Queue
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import org.reactivestreams.Publisher
import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription

object KeepValueLiveData {

    fun <T> fromPublisher(publisher: Publisher<T>): LiveData<T> {
        return PublisherLiveData(publisher)
    }

    /**
     * Wraps a Publisher subscription and delivers events to a LiveData.
     */
    private class PublisherLiveData<T>(private val mPublisher: Publisher<T>) : LiveData<T>() {
        private val subscriber = LiveDataSubscriber()
        private val queuedValues: Queue<T> = ConcurrentLinkedQueue()

        init {
            if (!isInTestMode) {
                mPublisher.subscribe(subscriber)
            }
        }

        override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
            // Skips values dispatched while the flag is true, so a restarting observer does not
            // receive the already drained last value twice.
            super.observe(owner, object : Observer<T> {
                override fun onChanged(value: T) {
                    if (!isRestoredLatestValue.get()) {
                        observer.onChanged(value)
                    }
                }
            })
        }

        override fun onActive() {
            super.onActive()

            if (isInTestMode) {
                mPublisher.subscribe(subscriber)
            }

            // Values that arrived with no active observer stay queued until this drain.
            if (queuedValues.isEmpty().not()) {
                Handler(Looper.getMainLooper()).post {
                    ensureSetValue()
                }
            }
        }

        override fun onInactive() {
            super.onInactive()
        }

        /**
         * Null items are dropped. Quick emissions A, B, C may collapse into one main-thread
         * setValue call, but the queue keeps all three and that one call delivers them in order.
         */
        override fun postValue(value: T) {
            if (value != null) {
                queuedValues.offer(value)
                super.postValue(value)
            }
        }

        override fun setValue(value: T) {
            ensureSetValue()
        }

        // Delivers every queued value while someone is observing.
        private fun ensureSetValue() {
            while(queuedValues.isEmpty().not() && hasActiveObservers()) {
                queuedValues.poll().let { data ->
                    if(data != null) {
                        // Cleared before each dispatch and set after the last one, so only the
                        // later replay is suppressed.
                        isRestoredLatestValue.set(false)
                        super.setValue(data)
                        if (queuedValues.isEmpty()) {
                            isRestoredLatestValue.set(true)
                        }
                    }
                }
            }
        }

        inner class LiveDataSubscriber : AtomicReference<Subscription>(), Subscriber<T> {

            override fun onSubscribe(s: Subscription) {
                // Keeps only the first subscription and requests unbounded demand. In test mode
                // each activation subscribes again, and those extra subscriptions are cancelled
                // here.
                if (compareAndSet(null, s)) {
                    s.request(Long.MAX_VALUE)
                } else {
                    s.cancel()
                }
            }

            override fun onNext(item: T) {
                postValue(item)
            }

            override fun onError(ex: Throwable) {
                // Errors are rethrown wrapped, so upstream must turn them into values.
                throw RuntimeException(
                    "LiveData does not handle errors. Errors from publishers should be handled upstream and propagated as state",
                    ex
                )
            }

            override fun onComplete() {
                // No-op
            }

            /**
             * Cancels whichever subscription onSubscribe stored, if there is one.
             */
            fun cancelSubscription() {
                get()?.cancel()
            }
        }

        companion object {
            private const val DEBUG = false
        }

        private val isRestoredLatestValue = AtomicBoolean(false)
    }

    /**
     * When set, the publisher is subscribed on activation instead of on creation.
     */
    var isInTestMode: Boolean = false
}

fun <T> Publisher<T>.toKeepValueLiveData() = KeepValueLiveData.fromPublisher(this)
