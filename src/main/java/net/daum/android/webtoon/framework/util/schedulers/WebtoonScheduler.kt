/*
 * Forwards every scheduler request to one wrapped provider, so callers depend on a single type
 * while the real schedulers are fixed when the instance is built; the companion hands out
 * instances through SingletonHolderSingleArg with a nullable provider argument.
 */
package net.daum.android.webtoon.framework.util.schedulers

import io.reactivex.Scheduler

import net.daum.android.webtoon.framework.SingletonHolderSingleArg

class WebtoonScheduler(
    scheduler: BaseSchedulerProvider? = null
) : BaseSchedulerProvider {
    /**
     * A null argument, including the default, falls back to SchedulerProvider; passing
     * ImmediateSchedulerProvider makes all three roles synchronous.
     */
    private val schedulerProvider: BaseSchedulerProvider = scheduler ?: SchedulerProvider

    override fun computation(): Scheduler {
        return schedulerProvider.computation()
    }

    override fun io(): Scheduler {
        return schedulerProvider.io()
    }

    override fun ui(): Scheduler {
        return schedulerProvider.ui()
    }

    companion object :
        SingletonHolderSingleArg<WebtoonScheduler, BaseSchedulerProvider?>(::WebtoonScheduler)
}
