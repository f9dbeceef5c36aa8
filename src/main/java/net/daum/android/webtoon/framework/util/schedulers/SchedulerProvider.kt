/*
 * Maps each role to the standard scheduler: RxJava's CPU-sized computation pool, its growable pool
 * for blocking I/O, and the Android main thread for UI work.
 */
package net.daum.android.webtoon.framework.util.schedulers

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object SchedulerProvider : BaseSchedulerProvider {

    override fun computation(): Scheduler {
        return Schedulers.computation()
    }

    override fun io(): Scheduler {
        return Schedulers.io()
    }

    override fun ui(): Scheduler {
        return AndroidSchedulers.mainThread()
    }
}
