package com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon

import com.jalvania.coroutines.KDispatcher
import com.jalvania.data.repository.ModelRepository
import com.jalvania.model.Meta
import com.obnevik.kakaowebtoon.framework.constants.ViewerTicketType
import com.obnevik.kakaowebtoon.framework.pref.CommonPref
import com.obnevik.kakaowebtoon.util.exception.WebtoonException
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ViewerWebtoonRepository constructor (
    internal val remoteDataSource: ViewerWebtoonRemoteDataSourceInterface,
    internal val localDataSource: ViewerWebtoonLocalDataSourceInterface
): ModelRepository<ViewerWebtoonViewData, Meta>() {


    companion object;

    suspend fun getEpisode(
        repoKey: String,
        forceUpdate: Boolean = false,
        episodeId: Long
    ) : ViewerWebtoonViewData.Episode =
        (getItem(
            repoKey = repoKey,
            forceUpdate = forceUpdate,
            clazz = ViewerWebtoonViewData.Episode::class.java,
            localData = { localDataSource.getEpisode(episodeId) },
            remoteData = { remoteDataSource.getEpisode(episodeId) }
        ) as ViewerWebtoonViewData.Episode).apply {
                // Only a positive episodeId is accepted. Zero or negative throws WebtoonException.
                if (this.episodeId > 0) {

                } else {
                    throw WebtoonException()
                }
            }


    /**
     * Returns the episode as held after the upsert. first() throws if the result holds no Episode.
     */
    suspend fun checkEpisodeViewerType(
        repoKey: String,
        episodeId: Long
    ) : ViewerWebtoonViewData.Episode = getEpisode(
        repoKey = repoKey,
        episodeId = episodeId
    ).let { episode ->
        upsertModelList(
            listOf(episode),
            repoKey
        ) { _, newData -> newData }.itemList
            .mapNotNull { it as? ViewerWebtoonViewData.Episode }
            .first()
    }

    /**
     * forceUpdate is also turned on whenever CommonPref reports offline.
     */
    suspend fun getEpisodePassV3(
        repoKey: String,
        forceUpdate: Boolean = false,
        episodeId: Long,
        readAgain: Boolean,
        ticketType : ViewerTicketType? = null,
        ignoreConfirm : Boolean
    ): ViewerWebtoonViewData.EpisodePass =
        (getItem(
            repoKey = repoKey,
            forceUpdate = forceUpdate or CommonPref.get().isOffline(),
            clazz = ViewerWebtoonViewData.EpisodePass::class.java,
            localData = { localDataSource.getEpisodePass(episodeId) },
            remoteData = { remoteDataSource.getEpisodePassV3(episodeId, ignoreConfirm, readAgain, ticketType) }
        ) as ViewerWebtoonViewData.EpisodePass).apply {
                // Only a positive episodeId counts as a usable pass. Zero or negative throws "pass
                // fail", and nothing is upserted.
                if (this.episodeId > 0) {
                    // Before returning the pass, the episode is loaded without forcing an update
                    // and upserted under repoKey. The merge keeps the new data, replacing any
                    // cached copy.
                    upsertModelList(
                        listOf(
                            getEpisode(
                                repoKey = repoKey,
                                forceUpdate = false,
                                episodeId = episodeId
                            )
                        ),
                        repoKey
                    ) { _, newData -> newData }
                    if (pass) {
                        // Refresh the locally stored episode in the background once the pass is granted.
                        CoroutineScope(KDispatcher.io).launch {
                            // Runs detached on the IO dispatcher, so this method returns before
                            // the write finishes. If no stored Episode exists, nothing is written.
                            localDataSource.getEpisode(this@apply.episodeId)
                                .mapNotNull { it as? ViewerWebtoonViewData.Episode }
                                .firstOrNull()
                                ?.let { repoData ->
                                    repoData.myEpisode?.updatedAt = Date()
                                    // The neighbour ids are copied from the stored episode itself,
                                    // so only the updatedAt stamp changes.
                                    localDataSource.updateEpisode(
                                        repoData,
                                        PreviousEpisodeInfo(
                                            episodeId = repoData.episodeId,
                                            nextEpisodeId = repoData.nextEpisodeId,
                                            previousEpisodeId = repoData.previousEpisodeId,
                                            lastReadEpisodeId= repoData.lastReadEpisodeId
                                        )
                                    )
                                }
                        }
                    }
                } else {
                    throw WebtoonException("pass fail")
                }
            }


}
