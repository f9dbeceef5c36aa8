/*
 * Supplies RxJava schedulers from one shared object: computation, io and the Android main thread
 * come straight from RxJava, while download builds one DownloadScheduler on first use and reuses
 * it.
 */
package com.obnevik.kakaowebtoon.util.schedulers

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Allow providing different types of [Scheduler]s.
 */
object SchedulerProvider : BaseSchedulerProvider {

    private var downloadScheduler: Scheduler? = null

    override fun computation(): Scheduler {
        return Schedulers.computation()
    }

    /**
     * Synchronized so that concurrent first calls create and store just one DownloadScheduler, and
     * every later call returns that cached instance.
     */
    @Synchronized
    override fun download(): Scheduler {
        var scheduler = downloadScheduler
        if (scheduler == null) {
            scheduler = DownloadScheduler()
            downloadScheduler = scheduler
        }
        return scheduler
    }

    override fun io(): Scheduler = Schedulers.io()

    override fun ui(): Scheduler {
        return AndroidSchedulers.mainThread()
    }
}
