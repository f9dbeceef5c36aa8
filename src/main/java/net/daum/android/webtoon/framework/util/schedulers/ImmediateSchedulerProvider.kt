/*
 * Supplies RxJava's trampoline scheduler for all three roles, so scheduled work runs on the
 * calling thread, queued behind the current task, and streams behave synchronously.
 */
package net.daum.android.webtoon.framework.util.schedulers

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

class ImmediateSchedulerProvider : BaseSchedulerProvider {

    override fun computation(): Scheduler {
        return Schedulers.trampoline()
    }

    override fun io(): Scheduler {
        return Schedulers.trampoline()
    }

    override fun ui(): Scheduler {
        return Schedulers.trampoline()
    }
}
