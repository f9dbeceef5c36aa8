/*
 * Preloads a webtoon's info on a fresh coroutine scope and reports either the data or the
 * exception through the callback. Each call first cancels the job kept in the shared field, then
 * stores the newly launched one. The function returns as soon as the job is launched, and the
 * callback runs later on KDispatcher.default.
 */
package com.obnevik.kakaowebtoon.framework.repository.home

import com.jalvania.coroutines.KDispatcher
import com.jalvania.logging.Logger
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

object HomeWebtoonHelper {

    private var job: Job? = null

    suspend fun preLoadHomeWebtoon(
        contentId: String,
        callback: (HomeWebtoonViewData.WebtoonInfo?, Throwable?) -> Unit
    ) {
        job?.cancel()
        job = CoroutineScope(KDispatcher.default + SupervisorJob()).launch {
            try {
                val viewData = KoinHelper.getObj(HomeWebtoonRepository::class.java).preloadWebtoonInfo(contentId, false)
                callback(viewData, null)
            } catch (e: Exception) {
                // Any exception is logged and passed to the callback with null data, including the
                // CancellationException raised when a later call cancels this job.
                Logger.e(e)
                callback(null, e)
            }
        }
    }
}
