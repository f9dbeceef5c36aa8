/*
 * Turns an episode download event into a view-model intent for the fragment's episode list,
 * optionally on a given dispatcher. The body is held in a lambda so the same code runs either
 * inside withContext or directly. Events for other content, keys containing AliveInfo#, and
 * statuses other than downloading, finished or failed send no intent.
 */
package com.obnevik.kakaowebtoon.app.home.episode

import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.repository.home.download.EpisodeDownloadStatus
import com.obnevik.kakaowebtoon.framework.repository.home.episode.HomeEpisodeViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.home.episode.HomeEpisodeIntent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class DownloadEventHandler(private val dispatcher: CoroutineDispatcher?, private val fragment: HomeEpisodeFragment) {


    suspend fun invoke(value: Any?) {
        // value must be a non-null EpisodeDownloadEvent; the cast throws for anything else, as
        // nothing here checks the type first.
        val job = {
            with(value as KWEvent.EpisodeDownloadEvent) {
                // Ids are compared as text: an event with contentId 42 matches a fragment whose
                // contentId is "42".
                if (fragment.contentId == contentId.toString()) {
                    if (!dataSourceKey.contains("AliveInfo#")) {
                        when (episodeDownloadStatus) {
                            EpisodeDownloadStatus.NOW_DOWNLOADING -> {
                                fragment.vm.sendIntent(
                                    HomeEpisodeIntent.DownloadProgress(
                                        fragment.contentId,
                                        dataSourceKey,
                                        progress
                                    )
                                )
                            }
                            EpisodeDownloadStatus.DOWNLOAD_FINISHED -> {
                                fragment.vm.sendIntent(
                                    HomeEpisodeIntent.DownloadComplete(
                                        fragment.contentId,
                                        dataSourceKey,
                                        episodeId
                                    )
                                )
                            }
                            // A failure reports the episode as an EpisodeInfo built from its id
                            // string, without the data source key.
                            EpisodeDownloadStatus.DOWNLOAD_FAILED -> {
                                fragment.vm.sendIntent(
                                    HomeEpisodeIntent.DownloadFail(
                                        fragment.contentId,
                                        HomeEpisodeViewData.EpisodeInfo(episodeId.toString())
                                    )
                                )
                            }
                            else -> {}
                        }
                    }
                }
            }
        }
        // Runs on the given dispatcher if one is set, otherwise in the caller's context
        dispatcher?.let {
            // withContext suspends until the lambda finishes, so invoke returns only after any
            // intent is sent.
            withContext(dispatcher) {
                job.invoke()
            }
        } ?: job.invoke()
    }
}
