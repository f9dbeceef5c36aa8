package net.daum.android.webtoon.framework.event

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

/**
 * App-wide event bus. Events are the RxEvent classes; a receiver gets only the events of the class
 * it asked for (and its subclasses), on the main thread, from the moment it subscribes (nothing is
 * replayed). The Disposable ends the subscription.
 */
class RxBus private constructor() {

    private val bus: Subject<Any> = PublishSubject.create<Any>().toSerialized()

    fun post(event: Any) {
        bus.onNext(event)
    }

    fun <T> receive(eventType: Class<T>, consumer: Consumer<T>): Disposable {
        return bus.ofType(eventType)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(consumer)
    }

    companion object {
        private val INSTANCE by lazy { RxBus() }

        @JvmStatic
        fun getInstance(): RxBus = INSTANCE
    }
}
