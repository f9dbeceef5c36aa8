/*
 * Declares the three RxJava schedulers that callers choose from: computation, I/O and UI.
 */
package net.daum.android.webtoon.framework.util.schedulers

import io.reactivex.Scheduler

interface BaseSchedulerProvider {
    fun computation(): Scheduler

    fun io(): Scheduler

    fun ui(): Scheduler
}
