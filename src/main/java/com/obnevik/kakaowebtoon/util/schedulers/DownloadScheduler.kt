package com.obnevik.kakaowebtoon.util.schedulers

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Executors

/**
 * The scheduler of episode downloads: a small pool of its own, so downloads neither wait behind
 * nor crowd out the io() work.
 */
class DownloadScheduler : Scheduler() {
    private val delegate: Scheduler = Schedulers.from(Executors.newFixedThreadPool(THREAD_COUNT))

    override fun createWorker(): Worker = delegate.createWorker()

    private companion object {
        const val THREAD_COUNT = 3
    }
}
