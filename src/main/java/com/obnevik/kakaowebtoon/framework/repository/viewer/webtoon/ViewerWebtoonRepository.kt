/*
 * Builds the webtoon viewer's data lists by combining a remote source, a local source and the base
 * repository's cache, whose keys start with a prefix that includes the login csId. Episode info,
 * passes, media (images, videos, a vertical top offset) and end-of-episode panels are loaded,
 * often in parallel with async, and then ordered for either page mode or scroll mode; PAGE_REVERSE
 * lists are reversed. Run mode keeps one combined list per content in runModeDataSource. In that
 * list a RunModeInfo records each episode's item count, which turns a global scroll position back
 * into an episode and a position inside it. Several methods start detached IO coroutines for side
 * work such as read reports, local DB saves and history writes, so they return before that work
 * ends.
 */
package com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon

import android.content.Context
import com.jalvania.coroutines.KDispatcher
import com.jalvania.data.cache.TemporaryCacheDataSource
import com.jalvania.data.repository.ModelRepository
import com.jalvania.kakaowebtoon.localdb.entity.DbDownloadEpisode
import com.jalvania.kakaowebtoon.localdb.entity.DbEpisodeCipherKey
import com.jalvania.kakaowebtoon.localdb.entity.DownloadStatus
import com.jalvania.logging.Logger
import com.jalvania.model.Meta
import com.jalvania.model.Model
import com.jalvania.model.ModelPack
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.common.KWDate
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.constants.BadgeType
import com.obnevik.kakaowebtoon.framework.constants.ErrorConstants
import com.obnevik.kakaowebtoon.framework.constants.ViewerTicketType
import com.obnevik.kakaowebtoon.framework.constants.ViewerType
import com.obnevik.kakaowebtoon.framework.download.EpisodeFileHelper
import com.obnevik.kakaowebtoon.framework.download.WebtoonDownloadManager
import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.framework.pref.CommonPref
import com.obnevik.kakaowebtoon.framework.pref.ViewerPref
import com.obnevik.kakaowebtoon.framework.repository.home.HomeWebtoonViewData
import com.obnevik.kakaowebtoon.util.exception.WebtoonException
import com.obnevik.kakaowebtoon.util.exception.errorCode
import com.obnevik.kakaowebtoon.util.network.NetworkManager
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * The remote and local sources are public, and run-mode data goes to its own runModeDataSource
 * rather than the base cache. cacheDataSource is only handed to the ModelRepository base, whose
 * getItem, getItemList and upsert helpers every loader below goes through.
 */
class ViewerWebtoonRepository(
    val remoteDataSource: ViewerWebtoonRemoteDataSourceInterface,
    val localDataSource: ViewerWebtoonLocalDataSourceInterface,
    private val runModeDataSource: ViewerWebtoonRunModeDataSource,
    cacheDataSource: TemporaryCacheDataSource
) : ModelRepository<ViewerWebtoonViewData, Meta>(cacheDataSource) {

    companion object {
        private const val TAG = "ViewerWebtoonRepository"
        private const val DEBUG = false
    }

    /**
     * Read only by getEpisodeHistory, where the cacheIsDirty flag it passes works out to
     * forceUpdate || isTest.
     */
    var isTest = false

    /**
     * A getter, so ViewerPref is looked up through KoinHelper on every read and never stored in a
     * field.
     */
    private val pref: ViewerPref get() = KoinHelper.getObj(ViewerPref::class.java) as ViewerPref

    /**
     * Also resolved on every access, so each isOffline check reads the current setting; two checks
     * in one method can disagree if the mode changes in between.
     */
    private val commonPref: CommonPref get() = KoinHelper.getObj(CommonPref::class.java) as CommonPref

    /**
     * The key includes csId, so cached viewer data for one account is never read under another;
     * csId 7 gives "viewer:webtoon:7:".
     */
    override fun repoKeyPrefix(): String {
        return "viewer:webtoon:" + LoginManager.csId + ":"
    }

    /**
     * The list under repoKey can also hold Episode and other models, so the result is filtered
     * down to images, videos and VerticalTopOffset. forDownload only reaches the remote call, and
     * cacheIsDirty is always false here.
     */
    suspend fun getEpisodeMediaDatas(repoKey: String, episodeId: Long, forDownload: Boolean = false): List<ViewerWebtoonViewData> {

        return this.getItemList(
            repoKey,
            false,
            {
                listOf(
                    ViewerWebtoonViewData.EpisodeImage::class.java,
                    ViewerWebtoonViewData.EpisodeVideo::class.java,
                    ViewerWebtoonViewData.VerticalTopOffset::class.java
                )
            },
            {
                localDataSource.getEpisodeMediaDatas(episodeId)
            },
            {
                remoteDataSource.getEpisodeMediaDatas(episodeId, forDownload)
            }
        ).filter {
            isEpisodeMediaDatas(it) || it is ViewerWebtoonViewData.VerticalTopOffset
        }
    }


    suspend fun getEpisodeMediaDatasAndDownloadIfNeed(repoKey: String, episodeId: Long, forDownload: Boolean): List<ViewerWebtoonViewData> {

        // Locally stored episode: put it into the repository cache and return it
        val localList = try {
            // Any exception in this step is caught, including the NoSuchElementException that
            // sendReadEpisode's first() throws for a logged-in, online user whose local list has
            // no Episode. Such a failure falls through to the network path below, just like an
            // empty local list does.
            sendReadEpisode(localDataSource.getEpisodeMediaDatas(episodeId).upsertModelList(repoKey).itemList)
        } catch (e: Exception) {
            emptyList()
        }
        if (localList.isNotEmpty()) {
            return localList
        }

        // Cached data for this key, loaded locally when the cache is empty
        val cacheList = getItemList(repoKey, false) {
            localDataSource.getEpisodeMediaDatas(episodeId)
        }
        // -1 stands in when the cached list has no Episode; this id is only used for the file
        // deletion further down.
        val tempContentId = cacheList.filterIsInstance<ViewerWebtoonViewData.Episode>().firstOrNull()?.contentId ?: -1L


        // This network request is made on every call that gets past the local check, even when the
        // cached list ends up being returned.
        val remoteList = remoteDataSource.getEpisodeMediaDatas(episodeId, forDownload)

        // The stored cipher key must match the one of the remote images
        val firstImage = remoteList.filterIsInstance<ViewerWebtoonViewData.EpisodeImage>().firstOrNull()
        // A remote list with no image counts as changed, so it always goes on to the cache refresh
        // and download steps.
        val isCipherKeyChanged = if (firstImage == null) {
            true
        } else {
            val cipherKey: DbEpisodeCipherKey? = localDataSource.getEpisodeCipherKey(firstImage.episodeId)
            // Both aid and zid must equal the stored key. When no key is stored, they are compared
            // with null, which counts as a change unless the image's own aid and zid are also
            // null.
            !(firstImage.aid == cipherKey?.aid && firstImage.zid == cipherKey?.zid)
        }

        // The cached list is kept only when the cipher key still matches and the on-disk files
        // pass EpisodeFileHelper's check for the cached image count.
        if (!isCipherKeyChanged && !isChangeDownloadImageCount(cacheList)) {
            return sendReadEpisode(cacheList)
        }

        // Files of the old list are deleted before the new download is queued; with no cached
        // Episode the contentId passed is -1.
        EpisodeFileHelper.deleteEpisodeCache(tempContentId, episodeId)

        // cacheIsDirty is true and the stream just returns remoteList, so the list already fetched
        // replaces the cache without a second request.
        val itemList = getItemList(repoKey, true, {
            listOf(
                ViewerWebtoonViewData.EpisodeImage::class.java,
                ViewerWebtoonViewData.EpisodeVideo::class.java,
                ViewerWebtoonViewData.VerticalTopOffset::class.java
            )
        }) {
            remoteList
        }

        // first() throws NoSuchElementException when the remote list has no Episode, and that
        // exception reaches the caller.
        val episode = itemList.filterIsInstance<ViewerWebtoonViewData.Episode>().first()
        // Every image URL is queued for download, in list order, under the episode's contentId and
        // episodeId.
        imageDownloadJobStart(episode, itemList.filterIsInstance<ViewerWebtoonViewData.EpisodeImage>().map { it.url })

        return sendReadEpisode(itemList)
    }

    /**
     * Always returns only images, videos and VerticalTopOffset. Guests and offline mode skip the
     * read report, so that branch needs no Episode in the list. The logged-in online branch calls
     * first() and throws when the list has no Episode.
     */
    private fun sendReadEpisode(viewDatas: List<ViewerWebtoonViewData>): List<ViewerWebtoonViewData> {
        val pref = KoinHelper.getObj(CommonPref::class.java)
        val isLogin = LoginManager.isLogin()
        val isOfflineMode = pref.isOffline
        if (!isLogin || isOfflineMode) {
            return viewDatas
                .filter {
                    isEpisodeMediaDatas(it) ||
                            it is ViewerWebtoonViewData.VerticalTopOffset
                }
        }

        // 첫번째 Episode 값으로 조회수 증가
        viewDatas.filterIsInstance<ViewerWebtoonViewData.Episode>().first().let {
            // A new, detached scope: the report is not cancelled with the caller and may finish
            // after this method returns. Failures are only logged.
            CoroutineScope(KDispatcher.io).launch {
                try {
                    remoteDataSource.sendReadEpisode(it.episodeId, it.contentId, false)
                } catch (e: Exception) {
                    Logger.e("sendReadEpisode: $e")
                }
            }
        }
        return viewDatas
            .filter {
                isEpisodeMediaDatas(it) ||
                        it is ViewerWebtoonViewData.VerticalTopOffset
            }
    }

    private fun imageDownloadJobStart(
        episodeInfo: ViewerWebtoonViewData.Episode,
        imageUrlList: List<String>
    ) {
        WebtoonDownloadManager.requestViewerDownload(
            episodeInfo.contentId,
            episodeInfo.episodeId,
            imageUrlList
        )
    }

    /**
     * Uses the first image's contentId and episodeId and the number of images; for 25 images,
     * EpisodeFileHelper checks the cache files against a count of 25. An empty image list also
     * returns true, which forces a refresh.
     */
    private fun isChangeDownloadImageCount(viewDatas: List<ViewerWebtoonViewData>): Boolean {
        viewDatas.filterIsInstance<ViewerWebtoonViewData.EpisodeImage>().let {
            if (it.isNotEmpty()) {
                val info = it.first()
                val imageCount = it.size
                return !EpisodeFileHelper.checkViewerCacheDownloadFiles(
                    info.contentId, info.episodeId, imageCount
                )
            }
        }

        return true
    }

    /**
     * Builds the viewer's front list. Offline keeps only images. Online page modes drop
     * VerticalTopOffset and online scroll keeps all media. Page modes append PageEnd when online
     * and the episode is selling. Scroll appends GoToTop and then PageEndOffset.
     */
    suspend fun getViewerDatasExceptEndDatas(repoKey: String, episodeId: Long): List<ViewerWebtoonViewData> {
        return coroutineScope {
            val episodeDeferred = async { loadEpisode(repoKey, episodeId) }
            val mediaDatasDeferred = async { mediaDatas(repoKey, episodeId) }
            // The deferreds are awaited in order; if either one fails, coroutineScope cancels the
            // other and rethrows.
            val episodeData = episodeDeferred.await()
            val mediaDatas = mediaDatasDeferred.await()
            ArrayList<ViewerWebtoonViewData>().apply {
                val viewerType = episodeData.currentViewerType
                val isPage =
                    viewerType == ViewerType.PAGE || viewerType == ViewerType.PAGE_REVERSE
                if (commonPref.isOffline) {
                    addAll(mediaDatas.filterIsInstance<ViewerWebtoonViewData.EpisodeImage>())
                } else {
                    addAll(mediaDatas.filter { !isPage || it !is ViewerWebtoonViewData.VerticalTopOffset })
                }

                if (isPage) {
                    if (!commonPref.isOffline && episodeData.selling) {
                        add(
                            ViewerWebtoonViewData.PageEnd(
                                episodeData.episodeId,
                                episodeData.contentId,
                                viewerType
                            )
                        )
                    }
                    if (viewerType == ViewerType.PAGE_REVERSE) {
                        // Reversing after PageEnd is added puts it at index 0. getAllViewerDatas
                        // depends on this when it inserts its ad event at PageEnd's index plus
                        // one.
                        reverse()
                    }

                } else {
                    add(ViewerWebtoonViewData.GoToTop(episodeData.episodeId.toString()))
                    add(ViewerWebtoonViewData.PageEndOffset(episodeData.episodeId.toString()))
                }
            }
        }
    }

    /**
     * VerticalTopOffset is deliberately not counted as media here; callers that keep it add their
     * own check.
     */
    private fun isEpisodeMediaDatas(viewData: ViewerWebtoonViewData): Boolean =
        viewData is ViewerWebtoonViewData.EpisodeImage
                || viewData is ViewerWebtoonViewData.EpisodeVideo

    /**
     * cacheIsDirty is true whenever the app is offline, and also whenever forceLoad is set.
     */
    suspend fun getEpisodeLinks(
        repoKey: String,
        forceLoad: Boolean,
        episodeId: Long
    ): ViewerWebtoonViewData.EpisodeLink {
        return getItem(
            repoKey,
            CommonPref.get().isOffline || forceLoad,
            ViewerWebtoonViewData.EpisodeLink::class.java,
            { localDataSource.getEpisodeLinks(episodeId) },
            { remoteDataSource.getEpisodeLinks(episodeId) }
        )
    }

    /**
     * Local-only: no remote stream is given, so history comes from the cache or localDataSource.
     */
    suspend fun getEpisodeHistory(
        repoKey: String,
        forceUpdate: Boolean,
        episodeId: Long
    ): ViewerWebtoonViewData.EpisodeHistory {
        return getItem(
            repoKey,
            if (!forceUpdate && isTest) true else forceUpdate,
            ViewerWebtoonViewData.EpisodeHistory::class.java
        ) { localDataSource.getEpisodeHistory(episodeId) }
    }

    /**
     * The new type is computed from the currentViewerType argument, not the cached Episode's type.
     * Each Episode in the upserted pack is replaced by its toggled copy, and the first one is
     * returned. first() throws if the pack has no Episode.
     */
    suspend fun getEpisodeInfoWithToggleViewType(
        repoKey: String,
        episodeId: Long,
        currentViewerType: ViewerType
    ): ViewerWebtoonViewData.Episode =
        getModelPack(
            repoKey,
            cacheIsDirty = false,
            cacheCheck = { listOf(ViewerWebtoonViewData.Episode::class.java) },
            localStream = { localDataSource.getEpisode(episodeId) },
            remoteStream = { remoteDataSource.getEpisode(episodeId) }
        )
            .upsertModelPack(
                repoKey,
                onUpsertWith = { items, _ -> items.map { if (it is ViewerWebtoonViewData.Episode) it toggleEpisodeUpsert currentViewerType else it } }
            )
            .itemList.filterIsInstance<ViewerWebtoonViewData.Episode>().first()
            .also {
                // Runs detached on IO, so the toggled type is returned before
                // updateViewerTypeOfEpisode finishes.
                CoroutineScope(KDispatcher.io).launch {
                    updateViewerTypeOfEpisode(it)
                }
            }

    /**
     * PAGE or PAGE_REVERSE becomes SCROLL. SCROLL becomes PAGE_REVERSE when
     * episodeInfo.isPageReverse is true, otherwise PAGE. Any other type maps to UNKNOWN.
     */
    internal fun toggleViewerType(currentViewerType: ViewerType, episodeInfo: ViewerWebtoonViewData.Episode) = when (currentViewerType) {
        ViewerType.PAGE,
        ViewerType.PAGE_REVERSE -> {
            ViewerType.SCROLL
        }
        ViewerType.SCROLL -> {
            if (episodeInfo.isPageReverse) {
                ViewerType.PAGE_REVERSE
            } else {
                ViewerType.PAGE
            }
        }
        else -> {
            ViewerType.UNKNOWN
        }
    }

    //-----------------------------------------------------------
    // Extensions
    //-----------------------------------------------------------
    private infix fun ViewerWebtoonViewData.Episode.toggleEpisodeUpsert(currentViewerType: ViewerType) = run {
        // The cached episode is replaced by a copy with the toggled type.
        copy(currentViewerType = toggleViewerType(currentViewerType, this))
    }

    // 오프라인 상태에서는 로컬 DB의 다운로드된 에피소드를 사용하고, 그렇지 않으면 서버에서 에피소드를 가져온다.
    suspend fun getEpisodeForPass(
        repoKey: String,
        episodeId: Long
    ): ViewerWebtoonViewData.Episode {
        // The local episode is accepted only when offline and its id is positive. In every other
        // case, including every online call, the INVALID_DOWNLOAD_EPISODE exception thrown here
        // lands in the catch below and leads to the remote load. A local list without an Episode
        // makes first() throw into the same catch.
        try {
            // ------------ EpisodeInfo Model DB 접근 ----------------//
            return localDataSource.getEpisode(episodeId)
                .also { list ->
                    val episode = list.filterIsInstance<ViewerWebtoonViewData.Episode>().first()
                    if (!CommonPref.get().isOffline || episode.episodeId <= 0L) {
                        throw WebtoonException(
                            ViewerWebtoonViewData.EpisodePassErrorInfo.ERR_CODE_INVALID_DOWNLOAD_EPISODE.errorCode,
                            "ERR_CODE_INVALID_DOWNLOAD_EPISODE",
                            null
                        )
                    }
                }
                .upsertModelList(repoKey)
                .itemList.filterIsInstance<ViewerWebtoonViewData.Episode>().first()
        } catch (ec: Throwable) {
            // Download license가 만료되었다면 Exception을 반환해야함.
            if (CommonPref.get().isOffline &&
                ec.errorCode == ViewerWebtoonViewData.EpisodePassErrorInfo.ERR_CODE_OFFLINE_DOWNLOAD_LICENSE_EXPIRED.errorCode) {
                // The license-expired error is rethrown only while offline; online, the same code
                // continues to the remote load.
                throw ec
            }

            // 오프라인 모드 네트워크에서 다운로드 에피소드가 유효하지 않으면 Exception을 그대로 반환해야함.
            if (NetworkManager.isOfflineModeNetwork(KoinHelper.resContext) &&
                ec.errorCode == ViewerWebtoonViewData.EpisodePassErrorInfo.ERR_CODE_INVALID_DOWNLOAD_EPISODE.errorCode) {
                // INVALID_DOWNLOAD_EPISODE is rethrown only when
                // NetworkManager.isOfflineModeNetwork reports true; otherwise the remote load is
                // tried.
                throw ec
            }

            try {
                // cacheIsDirty is true, so the remote episode replaces the cached one. A returned
                // id of zero or less is turned into a plain WebtoonException.
                return getItem(repoKey, true, ViewerWebtoonViewData.Episode::class.java) {
                    remoteDataSource.getEpisode(episodeId)
                }.also {
                    if (it.episodeId <= 0L) {
                        throw WebtoonException()
                    }
                }
            } catch (e: Throwable) {
                // PROHIBITED_EPISODE also starts a detached deletion of the episode. Every remote
                // failure, this one included, is rethrown.
                if (e is WebtoonException && e.errorType == ErrorConstants.PROHIBITED_EPISODE.errorType) {
                    CoroutineScope(KDispatcher.io).launch {
                        deleteProhibitedEpisode(episodeId)
                    }
                }

                throw e
            }
        }
    }

    /**
     * The item is cast to Episode, and an id of zero or less is rejected with WebtoonException.
     * Several methods here use that rejection to reject unknown episodes; for ids zero or more the
     * empty branch does nothing.
     */
    suspend fun getEpisode(
        repoKey: String,
        forceUpdate: Boolean = false,
        episodeId: Long
    ) : ViewerWebtoonViewData.Episode =
        (getItem(
            repoKey = repoKey,
            cacheIsDirty = forceUpdate,
            cacheCheck = ViewerWebtoonViewData.Episode::class.java,
            localStream = { localDataSource.getEpisode(episodeId) },
            remoteStream = { remoteDataSource.getEpisode(episodeId) }
        ) as ViewerWebtoonViewData.Episode).apply {
                if (this.episodeId > 0) {

                } else {
                    throw WebtoonException()
                }
            }


    /**
     * The merge lambda returns its first argument unchanged, and the result is the first Episode
     * in the merged list under repoKey. getEpisode has already rejected non-positive ids.
     */
    suspend fun checkEpisodeViewerType(
        repoKey: String,
        episodeId: Long
    ) : ViewerWebtoonViewData.Episode = getEpisode(
        repoKey = repoKey,
        episodeId = episodeId
    ).let { episode ->
        listOf(episode).upsertModelList(repoKey
        ) { newData, _ -> newData }.itemList
            .mapNotNull { it as? ViewerWebtoonViewData.Episode }
            .first()
    }

    /**
     * cacheIsDirty is true when forceUpdate is set or the app is offline; `or` is the
     * non-short-circuit infix, so CommonPref is read on every call. The flags ignoreConfirm,
     * readAgain and ticketType only reach the remote call.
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
            cacheIsDirty = forceUpdate or CommonPref.get().isOffline,
            cacheCheck = ViewerWebtoonViewData.EpisodePass::class.java,
            localStream = { localDataSource.getEpisodePass(episodeId) },
            remoteStream = { remoteDataSource.getEpisodePassV3(episodeId, ignoreConfirm, readAgain, ticketType) }
        ) as ViewerWebtoonViewData.EpisodePass).apply {
                // On a valid pass, the Episode is loaded and upserted under the same repoKey; the
                // upsert result is discarded. getEpisode can still throw here, so a valid pass
                // does not guarantee a successful return.
                if (this.episodeId > 0) {
                    (listOf(
                            getEpisode(
                                repoKey = repoKey,
                                forceUpdate = false,
                                episodeId = episodeId
                            )
                        )).upsertModelList(repoKey
                    ) { newData, _ -> newData }
                    if (pass) {
                        // Refresh the locally stored episode in the background once the pass is granted.
                        CoroutineScope(KDispatcher.io).launch {
                            // Runs detached on the IO dispatcher, so this method returns before
                            // the write finishes. If no downloaded episode matches, nothing is written.
                            updateDownloadedEpisodeExpireDate(this@apply)
                        }
                    }
                } else {
                    // A pass with a non-positive episodeId fails with this message, whether it
                    // came from the cache, local storage or the network.
                    throw WebtoonException("pass fail")
                }
            }

    /**
     * Remote-only. Any Exception is logged and becomes an empty list, so a failed ad load leaves
     * an empty slot instead of failing the end panels.
     */
    suspend fun getAdvertisements(
        repoKey: String,
        contentId: Long,
        episodeId: Long,
        adForceLoad: Boolean
    ): List<ViewerWebtoonViewData> {
        return try {
            getItemList(
                repoKey = repoKey,
                cacheIsDirty = adForceLoad,
                cacheCheck = { listOf(ViewerWebtoonViewData.EpisodeAdvertisement::class.java) },
                remoteStream = { remoteDataSource.getAdvertisements(contentId, episodeId) }
            ).filterIsInstance<ViewerWebtoonViewData.EpisodeAdvertisement>()
        } catch (e: Exception) {
            Logger.e("getAdvertisements: $e")
            emptyList()
        }
    }

    /**
     * Same pattern as the ads: remote-only, only BestComment items kept, and any Exception logged
     * and returned as an empty list.
     */
    suspend fun getBestComments(
        forceLoad: Boolean,
        repoKey: String,
        episodeId: Long
    ): List<ViewerWebtoonViewData> {
        return try {
            getItemList(
                repoKey = repoKey,
                cacheIsDirty = forceLoad,
                cacheCheck = { listOf(ViewerWebtoonViewData.BestComment::class.java) },
                remoteStream = { remoteDataSource.getBestComments(episodeId) }
            ).filterIsInstance<ViewerWebtoonViewData.BestComment>()
        } catch (e: Exception) {
            Logger.e("getBestComments: $e")
            emptyList()
        }
    }

    suspend fun getReview(
        repoKey: String,
        episodeId: Long,
        forceLoad: Boolean = false
    ): List<ViewerWebtoonViewData> {
        return try {
            // The login state is checked once, before the load starts
            val loader: suspend () -> List<Model> =
                if (LoginManager.isLogin())
                    { { arrayListOf(remoteDataSource.getReviewWithMyReview(episodeId)) } }
                else
                    { { arrayListOf(remoteDataSource.getReview(episodeId)) } }
            // The single review model is wrapped in a list; anything that is not an EpisodeThumbUp
            // is filtered out, leaving an empty result.
            getItemList(
                repoKey = repoKey,
                cacheIsDirty = forceLoad,
                cacheCheck = { listOf(ViewerWebtoonViewData.EpisodeThumbUp::class.java) },
                remoteStream = loader
            ).filterIsInstance<ViewerWebtoonViewData.EpisodeThumbUp>()
        } catch (e: Exception) {
            Logger.e("getReview: $e")
            emptyList()
        }
    }

    /**
     * Only MostSimilarRecommendation items are kept; errors are logged and turned into an empty
     * list.
     */
    internal suspend fun getRecommendations(
        repoKey: String,
        contentId: Long,
        forceLoad: Boolean = false
    ): List<ViewerWebtoonViewData> {
        return try {
            getItemList(
                repoKey = repoKey,
                cacheIsDirty = forceLoad,
                cacheCheck = { listOf(ViewerWebtoonViewData.MostSimilarRecommendation::class.java) },
                remoteStream = { remoteDataSource.getRecommendations(contentId) }
            ).filterIsInstance<ViewerWebtoonViewData.MostSimilarRecommendation>()
        } catch (e: Exception) {
            Logger.e("getRecommendations: $e")
            emptyList()
        }
    }

    // This file shows part of the 
    internal suspend fun getPageNovel(repoKey: String, contentId: Long): List<ViewerWebtoonViewData> {
        // cacheIsDirty keeps its default here. Success gives a one-element list, and any Exception
        // gives an empty one.
        try {
            val result = getItem(repoKey = repoKey, cacheCheck = ViewerWebtoonViewData.PageNovel::class.java) {
                remoteDataSource.getPageNovel(contentId)
            }

            return listOf(result).map { it as ViewerWebtoonViewData }
        } catch (e: Exception) {
            Logger.e("getPageNovel: $e")
        }
        return emptyList()
    }


    /**
     * Used for run-mode lists: RunModeInfo and VerticalTopOffset are always dropped, and offline
     * mode also drops videos.
     */
    private fun getEpisodeImage(list: Collection<ViewerWebtoonViewData>): List<ViewerWebtoonViewData> =
        if (commonPref.isOffline) {
            list.filter { it is ViewerWebtoonViewData.EpisodeImage }
        } else {
            list.filter { it is ViewerWebtoonViewData.EpisodeImage || it is ViewerWebtoonViewData.EpisodeVideo }
        }

    /**
     * getEpisode runs first, and its exceptions reach the caller. Panels are fetched only when
     * connected, online and selling; otherwise the result is empty. The output order is fixed:
     * ads, review, optional best comments, recommendations, optional banner, links.
     */
    suspend fun getViewerEndData(
        repoKey: String,
        episodeId: Long,
        adForceLoad: Boolean
    ): List<ViewerWebtoonViewData> = coroutineScope {
        val episode = getEpisode(repoKey = repoKey, episodeId = episodeId)
        val list = ArrayList<ViewerWebtoonViewData>()

        if (NetworkManager.isConnected() && !commonPref.isOffline && episode.selling) {
            // 광고 패널
            val advertisementDeferred = async {
                advertisements(repoKey, episode, adForceLoad)
            }

            // 리뷰
            val reviewDeferred = async {
                review(repoKey, episode, adForceLoad)
            }

            // 베스트 댓글
            val bestCommentsDeferred = async {
                bestComments(adForceLoad, repoKey, episode)
            }

            // 추천
            val recommendationsDeferred = async {
                recommendations(repoKey, episode, adForceLoad)
            }

            // 기다무
            val gidamooBannerDeferred = async {
                gidamooBanner(episode)
            }

            // 회차 링크
            val episodeLinksDeferred = async {
                episodeLinks(repoKey, adForceLoad, episode)
            }

            list.addAll(advertisementDeferred.await())
            list.addAll(reviewDeferred.await())
            // Best comments are fetched even when the preference is off and then dropped;
            // coroutineScope still waits for that child before returning.
            if (pref.isPreviewCommentEnabled) {
                list.addAll(bestCommentsDeferred.await())
            }
            list.addAll(recommendationsDeferred.await())
            if (episode.isGidamooPlus) {
                list.addAll(gidamooBannerDeferred.await())
            }
            list.addAll(episodeLinksDeferred.await())
            list
        } else {
            emptyList()
        }
    }

    // Loads the viewer data for an episode, combining episode info, front and end data, and
    // saves the episode to the local store. It uses these members declared elsewhere in the class:
    //   suspend fun getEpisodeMediaDatas(repoKey: String, episodeId: Long, forceLoad: Boolean = ...): List<ViewerWebtoonViewData>
    //   suspend fun getEpisode(repoKey: String, forceLoad: Boolean = ..., episodeId: Long): ViewerWebtoonViewData.Episode
    //   private suspend fun getCompactContent(episodeId: Long, contentId: Long): ViewerWebtoonViewData.ContentInfo
    suspend fun getAllViewerDatas(
        repoKey: String,
        episodeId: Long,
        adForceLoad: Boolean
    ): List<ViewerWebtoonViewData> = coroutineScope {
        // The three loads run concurrently, and a failure in any one cancels the others through
        // coroutineScope.
        val episodeInfoDeferred = async { getEpisodeInfoDeferred(repoKey, episodeId) }
        val frontDatasDeferred = async { getFrontDatasDeferred(repoKey, episodeId) }
        val endDatasDeferred = async { getEndDatasDeferred(repoKey, episodeId, adForceLoad) }
        val episodeInfo = episodeInfoDeferred.await()
        val frontDatas = frontDatasDeferred.await()
        val endDatas = endDatasDeferred.await()
        val viewerDatas: MutableList<ViewerWebtoonViewData> = ArrayList(frontDatas)
        when (episodeInfo.currentViewerType) {
            ViewerType.PAGE, ViewerType.PAGE_REVERSE -> {
                // In page modes end data is never added itself. It only decides whether one
                // PageEndAdvertisementEvent is inserted: the trigger is an ad passing
                // isNormalEventAndBigMomentType, or a GidamooBanner.
                val pageEndAdvertisements = endDatas
                    .filter { if (it is ViewerWebtoonViewData.EpisodeAdvertisement) it.isNormalEventAndBigMomentType() else it is ViewerWebtoonViewData.GidamooBanner }
                if (pageEndAdvertisements.isNotEmpty()) {
                    val pageEnd =
                        ViewerWebtoonViewData.PageEndAdvertisementEvent(
                            episodeInfo.episodeId,
                            episodeInfo.contentId,
                            episodeInfo.currentViewerType
                        )
                    // indexOfFirst gives -1 when the front list has no PageEnd, which in
                    // PAGE_REVERSE puts the event at index 0.
                    val indexOfPageEnd = frontDatas.indexOfFirst { it is ViewerWebtoonViewData.PageEnd }
                    // Front [img1, img2, PageEnd] becomes [img1, img2, Event, PageEnd]. The
                    // reversed [PageEnd, img2, img1] becomes [PageEnd, Event, img2, img1], so the
                    // event always sits next to PageEnd on the episode side.
                    if (episodeInfo.currentViewerType == ViewerType.PAGE_REVERSE) {
                        viewerDatas.add(indexOfPageEnd + 1, pageEnd)
                    } else {
                        viewerDatas.add(indexOfPageEnd, pageEnd)
                    }
                }
            }
            else -> {
                // Scroll mode sorts end data into per-type buckets, so the output order is fixed
                // whatever order endDatas arrives in. Types without a bucket are dropped.
                val belowAdList: MutableList<ViewerWebtoonViewData> = ArrayList()  // 전면
                val bannerList: MutableList<ViewerWebtoonViewData> = ArrayList()  // 기다무배너
                val bigMomentList: MutableList<ViewerWebtoonViewData> = ArrayList()  // 빅모먼트
                val thumbUpList: MutableList<ViewerWebtoonViewData> = ArrayList() // 에피소드좋아요 추천
                val bestCommentList: MutableList<ViewerWebtoonViewData> = ArrayList() // 최고이야기 Best Comment
                val nextEpisodeList: MutableList<ViewerWebtoonViewData> = ArrayList()
                val pageNovelList: MutableList<ViewerWebtoonViewData> = ArrayList()
                val mostSimilarContentsList: MutableList<ViewerWebtoonViewData> = ArrayList()
                for (endData in endDatas) {
                    when (endData) {
                        is ViewerWebtoonViewData.EpisodeAdvertisement -> {
                            // AD_BIG_MOMENT ads go after the banner; every other ad module type is
                            // placed first.
                            if (endData.moduleType == AdModuleType.AD_BIG_MOMENT) bigMomentList.add(
                                endData
                            ) else belowAdList.add(endData)
                        }

                        is ViewerWebtoonViewData.GidamooBanner -> {
                            bannerList.add(endData)
                        }

                        is ViewerWebtoonViewData.EpisodeThumbUp -> {
                            thumbUpList.add(endData)
                        }

                        is ViewerWebtoonViewData.BestComment -> {
                            bestCommentList.add(endData)
                        }

                        is ViewerWebtoonViewData.NextEpisode -> {
                            nextEpisodeList.add(endData)
                        }

                        is ViewerWebtoonViewData.PageNovel -> {
                            pageNovelList.add(endData)
                        }

                        is ViewerWebtoonViewData.MostSimilarRecommendation -> {
                            mostSimilarContentsList.add(endData)
                        }

                        else -> {

                        }
                    }
                }
                viewerDatas.addAll(belowAdList) // 전면광고

                viewerDatas.addAll(bannerList) // 기다무 배너

                viewerDatas.addAll(bigMomentList) // 빅모먼트 이미지

                viewerDatas.addAll(thumbUpList) // 좋아요

                viewerDatas.addAll(bestCommentList) // 최고이야기. 베스트 댓글 Best comment

                viewerDatas.addAll(nextEpisodeList) // 다음화 Next Episode

                viewerDatas.addAll(pageNovelList) // 줄거리

                if (mostSimilarContentsList.isNotEmpty()) {
                    viewerDatas.addAll(mostSimilarContentsList)  // 다른작품 추천
                }
                // The Footer is always the last item in scroll mode.
                viewerDatas.add(ViewerWebtoonViewData.Footer(episodeInfo.episodeId.toString()))
            }
        }

        // 에피소드 정보 및 이미지/동영상 데이터를 로컬db에 저장하기 위해 비동기로 실행 처리
        saveEpisodeData(episodeId)

        // The returned list is a read-only copy; the save job started just before may still be
        // running.
        viewerDatas.toList()
    }

    // 에피소드 정보, 작품 정보, 이미지와 비디오를 로컬 디비에 저장
    private fun saveEpisodeData(episodeId: Long) {
        // Detached, with its own repoKey from getRepoKey(episodeId) rather than the caller's key,
        // so it can reuse the cache the viewer just filled.
        CoroutineScope(KDispatcher.io).launch {
            try {
                val repoKey = getRepoKey(episodeId.toString())
                val episodeInfo = getEpisode(repoKey, episodeId = episodeId)
                // A contentId of 0 is logged and recorded, but the save still goes on with that
                // id.
                if (episodeInfo.contentId == 0L) {
                    val e = WebtoonException("saveEpisodeData($episodeId) -> $episodeInfo")
                    Logger.e(e)
                    Logger.recordException(e)
                }
                // Content info has its own cache key per content (see getCompactContent), so it is
                // shared by every episode of that content.
                val contentInfo = getCompactContent(episodeInfo.episodeId, episodeInfo.contentId)
                val mediaDatas = getEpisodeMediaDatas(repoKey, episodeInfo.episodeId)
                val images =
                    mediaDatas.filterIsInstance<ViewerWebtoonViewData.EpisodeImage>()
                // Only the first video is stored; getOrNull gives null when the episode has none.
                val video = mediaDatas.filterIsInstance<ViewerWebtoonViewData.EpisodeVideo>().getOrNull(0)

                // 에피소드 정보, 작품 정보, 이미지와 비디오를 로컬 디비에 저장
                try {
                    localDataSource.insertDbEpisodeData(
                        episodeInfo,
                        contentInfo,
                        images,
                        video
                    )
                } catch (e: ArrayIndexOutOfBoundsException) {
                    // The rewrapped exception is caught by the outer handler, so it ends up logged
                    // with serialStartDateTime and is never rethrown.
                    throw WebtoonException("episodeInfo.serialStartDateTime : " + episodeInfo.serialStartDateTime, e)
                }

            } catch (e: Exception) {
                // Every failure ends here. Nothing reaches the caller, which launched this job
                // without waiting for it.
                Logger.e("saveEpisodeData: $e")
                Logger.recordException(e)
            }
        }
    }

    /**
     * The key is the prefix plus "content:" and the contentId; contentId 42 gives
     * "viewer:webtoon:<csId>:content:42".
     */
    private suspend fun getCompactContent(episodeId: Long, contentId: Long): ViewerWebtoonViewData.ContentInfo =
        getItem(
            repoKey = "${repoKeyPrefix()}content:$contentId",
            cacheCheck = ViewerWebtoonViewData.ContentInfo::class.java,
            localStream = { localDataSource.getCompactContent(contentId, episodeId) },
            remoteStream = { remoteDataSource.getCompactContent(contentId) }
        )

    /**
     * The content's run-mode store is cleared before getRunModeInfo reads it, so run mode starts
     * from what the store returns after clearing. With no RunModeInfo there, that is a new one
     * with UNKNOWN and an empty episode list.
     */
    suspend fun runModeOn(episodeId: Long, contentId: Long): ViewerWebtoonViewData.RunModeInfo = coroutineScope {
        val repoKey = runModeDataSource.getRepoKey(contentId)
        // Dont use cache
        runModeDataSource.clearData(repoKey)
        // get RunModeInfo
        val runModeInfo = getRunModeInfo(contentId)
        val repoKeyEpisodeId = getRepoKey(episodeId.toString())
        val runModeOnEpisodeInfoDeferred = async { getEpisodeInfoDeferred(repoKey = repoKeyEpisodeId, episodeId = episodeId) }
        val runModeOnEpisodeLinksDeferred = async { getEpisodeLinksDeferred(repoKey = repoKeyEpisodeId, episodeId = episodeId) }
        val runModeOnMediaDatasDeferred = async { mediaDatas(repoKey = repoKeyEpisodeId, episodeId = episodeId) }
        // Wait until all results come
        val runModeOnEpisodeInfoResult = runModeOnEpisodeInfoDeferred.await()
        val runModeOnEpisodeLinksResult = runModeOnEpisodeLinksDeferred.await()
        val runModeOnMediasResult = runModeOnMediaDatasDeferred.await()
        // update runModeInfo
        val mediaImageCount = if(runModeOnEpisodeInfoResult.currentViewerType in listOf(ViewerType.PAGE, ViewerType.PAGE_REVERSE)) {
            runModeOnMediasResult.filterNot { it is ViewerWebtoonViewData.VerticalTopOffset }.size
        } else {
            runModeOnMediasResult.size
        }
        // episodeInfos is changed in place. The copy below is shallow, so the stored copy shares
        // this list. The returned runModeInfo keeps its old viewerType and links, while the stored
        // copy gets the new ones.
        runModeInfo.episodeInfos.add(RunModeEpisodeInfo(episodeId = episodeId, imageCount = mediaImageCount))
        // save data
        val dataList = mutableListOf<ViewerWebtoonViewData>()
        dataList.add(runModeInfo.copy(
            viewerType = runModeOnEpisodeInfoResult.currentViewerType,
            nextEpisodeId = runModeOnEpisodeLinksResult.nextEpisodeId,
            prevEpisodeId = runModeOnEpisodeLinksResult.prevEpisodeId
            )
        )
        dataList.addAll(runModeOnMediasResult)
        // RunModeInfo is stored first, followed by the episode's media, under the content's
        // run-mode key.
        runModeDataSource.replaceAndGetData(repoKey, dataList)
        runModeInfo
    }

    /**
     * Run-mode info is read before the store is cleared. The global position minus the items in
     * earlier episodes becomes the saved history. With episodes A(10) and B(15), position 12
     * resolves to B with history 2.
     */
    suspend fun runModeOff(episodeId: Long, contentId: Long, firstVisiblePosition: Int): ViewerWebtoonViewData.Episode {
        val runModeInfo = getRunModeInfo(contentId)
        val repoKey = runModeDataSource.getRepoKey(contentId)
        runModeDataSource.clearData(repoKey)
        // This destructured episodeId shadows the parameter. A position past every episode yields
        // id 0, which the final getEpisode rejects with WebtoonException.
        val (episodeId, imageCount) = convertEpisodeIdFromRunModeInfo(episodeId, runModeInfo, firstVisiblePosition)
        val historyPosition = firstVisiblePosition - (imageCount)
        val episodeRepoKey = getRepoKey(episodeId.toString())
        updateEpisodeHistory(episodeRepoKey, episodeId, historyPosition)
        return getEpisode(episodeRepoKey, episodeId = episodeId)
    }

    // Finds the episode holding the given position and the count of images before that episode
    private fun convertEpisodeIdFromRunModeInfo(episodeId: Long, runModeInfo: ViewerWebtoonViewData.RunModeInfo, firstVisiblePosition: Int): Pair<Long, Int> {
        // With no episode infos the given id comes back with offset 0. Otherwise the counts add up
        // in list order: counts 10 and 15 with position 12 stop at the second entry and return its
        // id with 10. A position of 25 or more returns (0, 25).
        return if(runModeInfo.episodeInfos.isEmpty()) Pair(episodeId, 0) else {
            var initialCount = 0
            @Suppress("UNCHECKED_CAST")
            for (info in runModeInfo.episodeInfos.clone() as List<RunModeEpisodeInfo>) {
                val newCount = info.imageCount + initialCount
                if(firstVisiblePosition < newCount) {
                    return Pair(info.episodeId, initialCount)
                }
                initialCount = newCount

            }
            Pair(0L, initialCount)
        }
    }

    /**
     * The fallback RunModeInfo is not saved; each call without stored info builds a new one.
     */
    private suspend fun getRunModeInfo(contentId: Long): ViewerWebtoonViewData.RunModeInfo {
        val runModeInfo = getRunModeData(contentId).filterIsInstance<ViewerWebtoonViewData.RunModeInfo>().firstOrNull()
        return if(runModeInfo != null) runModeInfo else {
            ViewerWebtoonViewData.RunModeInfo(contentId, ViewerType.UNKNOWN, ArrayList())
        }
    }

    /**
     * With refreshData, the episode is saved to the local DB in the background and its media are
     * merged into the content's run-mode list. The returned media come from the stored list:
     * images only when offline, and reversed for PAGE_REVERSE.
     */
    suspend fun getRunModeMediaDataList(contentId: Long, episodeId: Long, refreshData: Boolean): List<ViewerWebtoonViewData> {
        var runModeDatas = getRunModeData(contentId)

        if(refreshData) {
            // Unlike getRunModeInfo, this first() throws NoSuchElementException when the store has
            // no RunModeInfo.
            val runModeInfo = runModeDatas.filterIsInstance<ViewerWebtoonViewData.RunModeInfo>().first()

            saveEpisodeData(episodeId)

            runModeDatas = appendMediaDatasToRunModeDatas(episodeId, runModeInfo, getEpisodeImage(runModeDatas))
        }

        val runModeInfo = runModeDatas.filterIsInstance<ViewerWebtoonViewData.RunModeInfo>().first()
        var mediaDatas = getEpisodeImage(runModeDatas)

        mediaDatas = if(runModeInfo.viewerType == ViewerType.PAGE_REVERSE)
            mediaDatas.reversed()
        else
            mediaDatas

        return mediaDatas
    }

    /**
     * mutableMapOf is insertion-ordered and keyed by dataSourceKey. When episodeId is the stored
     * prevEpisodeId, the new media and episode info are placed ahead of the existing ones. When it
     * is nextEpisodeId, they are placed after them. Otherwise the stored data is written back
     * unchanged, and the media that were just loaded are discarded.
     */
    @Suppress(names = ["CognitiveComplexMethod"])
    private suspend fun appendMediaDatasToRunModeDatas(episodeId: Long, runModeInfo: ViewerWebtoonViewData.RunModeInfo, runModeDatas: List<ViewerWebtoonViewData>): List<ViewerWebtoonViewData> {
        var datas = coroutineScope {
            val repoKey = getRepoKey(episodeId.toString())
            val episodeLinksAsyncJob = async {
                getEpisodeLinksDeferred(repoKey, episodeId)
            }
            val mediaDatsAsyncJob = async {
                mediaDatas(repoKey, episodeId)
            }

            val episodeLinks = episodeLinksAsyncJob.await()
            val mediaDatas = mediaDatsAsyncJob.await()

            // Page modes leave out VerticalTopOffset, matching the counting in runModeOn;
            // convertEpisodeIdFromRunModeInfo relies on these counts matching the stored media.
            val dataSize = if(runModeInfo.viewerType == ViewerType.PAGE || runModeInfo.viewerType == ViewerType.PAGE_REVERSE) {
                // page 인 경우에는 TopOffset 을 제외해줌.
                mediaDatas.filter { it !is ViewerWebtoonViewData.VerticalTopOffset }.size
            } else {
                mediaDatas.size
            }

            val episodeInfoCache = mutableMapOf<Long, RunModeEpisodeInfo>()
            val cachedDatas = mutableMapOf<String, ViewerWebtoonViewData>()

            when {
                runModeInfo.prevEpisodeId == episodeId -> {
                    // Put first, so the new episode leads the list, matching its media being
                    // placed ahead. If the id is already listed, the later put replaces the value
                    // but keeps this front position.
                    episodeInfoCache[episodeId] = RunModeEpisodeInfo(episodeId, dataSize)

                    for(episodeInfo in runModeInfo.episodeInfos) {
                        episodeInfoCache[episodeInfo.episodeId] = episodeInfo
                    }

                    // RunModeInfo is always the first map entry. Only the link that moved is
                    // replaced: prevEpisodeId now points to the episode before the new one.
                    cachedDatas[runModeInfo.dataSourceKey] = runModeInfo.copy(prevEpisodeId = episodeLinks.prevEpisodeId)

                    for(data in mediaDatas)
                        cachedDatas[data.dataSourceKey] = data

                    for(data in runModeDatas)
                        cachedDatas[data.dataSourceKey] = data
                }
                runModeInfo.nextEpisodeId == episodeId -> {

                    for(episodeInfo in runModeInfo.episodeInfos) {
                        episodeInfoCache[episodeInfo.episodeId] = episodeInfo
                    }

                    episodeInfoCache[episodeId] = RunModeEpisodeInfo(episodeId, dataSize)

                    // The new episode's info and media are added after the existing ones, and
                    // nextEpisodeId moves on to the episode after the new one.
                    cachedDatas[runModeInfo.dataSourceKey] = runModeInfo.copy(nextEpisodeId = episodeLinks.nextEpisodeId)

                    for(data in runModeDatas)
                        cachedDatas[data.dataSourceKey] = data
                    for(data in mediaDatas)
                        cachedDatas[data.dataSourceKey] = data
                }
                else -> {
                    for(episodeInfo in runModeInfo.episodeInfos) {
                        episodeInfoCache[episodeInfo.episodeId] = episodeInfo
                    }

                    cachedDatas[runModeInfo.dataSourceKey] = runModeInfo

                    for(data in runModeDatas)
                        cachedDatas[data.dataSourceKey] = data
                }
            }

            // The copy placed in cachedDatas shares this ArrayList, because data class copy is
            // shallow. Clearing and refilling it here therefore also updates the stored
            // RunModeInfo, in the order built above.
            runModeInfo.episodeInfos.clear()
            runModeInfo.episodeInfos.addAll(episodeInfoCache.values)

            cachedDatas.values.toList()
        }

        // The merged list replaces the content's run-mode data, and the list returned by the data
        // source is what the caller gets.
        datas = runModeDataSource.replaceAndGetData(runModeDataSource.getRepoKey(runModeInfo.contentId), datas) as List<ViewerWebtoonViewData>

        return datas
    }

    private suspend fun getRunModeData(contentId: Long): List<ViewerWebtoonViewData> {
        val datas = runModeDataSource.getRunModeData(runModeDataSource.getRepoKey(contentId))

        return datas
    }

    /**
     * 에피소드가 속한 컨텐츠의 런모드 정보를 가져옵니다.
     * */
    suspend fun getEpisodeLinksFromRunMode(repoKey: String, episodeId: Long): ViewerWebtoonViewData.RunModeInfo {
        // getEpisode rejects a non-positive id. The result is the run-mode info of the episode's
        // content, or a new empty one if none is stored.
        val episode = getEpisode(repoKey, episodeId = episodeId)
        val runModeInfo = getRunModeInfo(episode.contentId)

        return runModeInfo
    }

    suspend fun getEpisodeInfoByPosition(contentId: Long, firstVisiblePosition: Int): ViewerWebtoonViewData.Episode {
        val runModeInfo = getRunModeInfo(contentId)

        // -1 is returned when run mode has no episodes, and 0 when the position is past all of
        // them; getEpisode then rejects either with WebtoonException.
        val currentEpisodeInfo = convertEpisodeIdFromRunModeInfo(-1, runModeInfo, firstVisiblePosition)
        val episode = getEpisode(getRepoKey(currentEpisodeInfo.first.toString()), episodeId = currentEpisodeInfo.first)

        return episode
    }

    fun savePosition(
        contentId: Long,
        episodeId: Long,
        firstVisiblePosition: Int,
        lastVisiblePosition: Int,
        isRunMode: Boolean,
        onCacheClear: suspend () -> Unit
    ) {
        // Detached: the caller gets no result and no errors; every Exception is only recorded.
        CoroutineScope(KDispatcher.io).launch {
            try {
                val runModeInfo = getRunModeInfo(contentId)
                // first: episode id, second: offset of the episode's first item in run mode
                val convertedEpisodeInfo = if (isRunMode) {
                    convertEpisodeIdFromRunModeInfo(episodeId, runModeInfo, firstVisiblePosition)
                } else {
                    episodeId to 0
                }
                val convertedEpisodeId = convertedEpisodeInfo.first
                val repoKey = getRepoKey(convertedEpisodeId.toString())
                // imageSize counts every item getEpisodeMediaDatas keeps, videos and
                // VerticalTopOffset included.
                val mediaDataList = getEpisodeMediaDatas(repoKey, convertedEpisodeId)
                val imageSize = mediaDataList.size
                val convertedFirstVisiblePosition = firstVisiblePosition - convertedEpisodeInfo.second
                val convertedLastVisiblePosition = lastVisiblePosition - convertedEpisodeInfo.second
                // If the last visible item is before the final one, or only one item is visible,
                // the first visible position is saved. Otherwise imageSize is saved. With 30
                // items, first 5 and last 12 give 5, while first 25 and last 29 give 30.
                val historyPosition = when {
                    firstVisiblePosition == lastVisiblePosition || convertedLastVisiblePosition < imageSize - 1 -> convertedFirstVisiblePosition
                    else -> imageSize
                }
                Logger.i("savePosition : $historyPosition")
                // save in memory for quick answer
                updateEpisodeHistory(repoKey, convertedEpisodeId, historyPosition)
                // db 저장
                localDataSource.updateReadHistory(convertedEpisodeId, contentId, historyPosition)

                // Without a connection the history is still saved in memory and in the DB, but no
                // refresh events are sent and onCacheClear is not called.
                if (!NetworkManager.isConnected()) return@launch

                // The order is fixed: the home episode-list refresh, then the caller's cache
                // clear, then the recent-list refresh.
                EventBus.post(KWEvent.HomeEpisodeListRefresh(contentId.toString()))
                onCacheClear()
                EventBus.post(KWEvent.MyPageRecentRefresh())
            } catch (e: Exception) {
                Logger.recordException(e)
            }
        }
    }

    /**
     * Reads the history through getEpisodeHistory (local only), then upserts it with a lambda that
     * copies every EpisodeHistory in its first argument with the new position.
     */
    private suspend fun updateEpisodeHistory(repoKey: String, episodeId: Long, historyPosition: Int) {
        getEpisodeHistory(repoKey, false, episodeId).let {
            listOf(it).upsertModelList(repoKey) { oldData, _ ->
                oldData.map { (it as? ViewerWebtoonViewData.EpisodeHistory)?.copy(historyPosition = historyPosition) ?: it }
            }
        }
    }

    suspend fun updateMyReview(
        repoKey: String,
        episodeId: Long,
        contentId: Long,
        likeCount: Int
    ): ModelPack<ViewerWebtoonViewData, Meta> =
        coroutineScope {
            // The cached review and the count update run concurrently, and both must succeed
            // before anything is upserted.
            val deferredReviewData = async { reviewDataDeferred(repoKey, episodeId) }
            val deferredRecentConfirmed = async { updateCountDeferred(episodeId, contentId, likeCount) }
            var review = deferredReviewData.await()
            // When the confirmed count equals the cached myLikeCount, the review is upserted as it
            // is. When they differ, the requested likeCount is used, not the confirmed value.
            if (deferredRecentConfirmed.await() != review.myLikeCount) {
                // Rebuilds the total from the others' likes plus the new value, e.g. noMyCount 10 and
                // likeCount 3 give a total of 13.
                review = review.copy(totalCount = review.noMyCount + likeCount, myLikeCount = likeCount)
            }

            listOf(review).upsertModelList(repoKey = repoKey)
        }

    /**
     * Local-only list; forceLoad is passed as cacheIsDirty.
     */
    suspend fun getAliveFileData(repoKey: String, forceLoad: Boolean, contentId: Long, episodeId: Long): List<ViewerWebtoonViewData> =
        getItemList(repoKey, forceLoad) {
            localDataSource.getAliveData(contentId, episodeId)
        }

    suspend fun saveDownloadAliveInfo(contentId: Long, episodeId: Long, episodeTitle: String, episodeThumbnailUrl: String, webtoonInfo: HomeWebtoonViewData.WebtoonInfo): Long {
        val basePath = EpisodeFileHelper.getAliveEpisodeDownloadPath(contentId, episodeId)
        // The paths are built by string concatenation, so the base path from EpisodeFileHelper
        // must end with a separator for these file names to land inside it.
        val thumbnailImgPath = "${basePath}content_thumbnail.webp"
        val titleImgPath = "${basePath}title_image.webp"
        // The row starts as DOWNLOADING and readable, with the download and update dates both set
        // to now. status is "SELLING" for selling content and empty otherwise. The return value is
        // whatever insertDownloadContentWithEpisode gives back.
        val dbDownloadEpisode = DbDownloadEpisode(
            episodeId = episodeId,
            region = KWRegion.region,
            contentId = contentId,
            title = webtoonInfo.webtoonTitle.toString(),
            episodeTitle = episodeTitle,
            contentEpisodeImageUrl = episodeThumbnailUrl,
            contentImageUrl = thumbnailImgPath,
            downloadPath = basePath,
            titleImageUrl = titleImgPath,
            bgImageUrl = webtoonInfo.backgroundImageUrl,
            bgColor = webtoonInfo.backgroundColor,
            downloadDate = KWDate.getNowDate(),
            isAlive = true,
            adult = webtoonInfo.adult,
            language = KWRegion.getMainLanguage(),
            status = if (webtoonInfo.isSelling) "SELLING" else "",
            updateDate = KWDate.getNowDate(),
            readable = true,
            userId = LoginManager.getUserId(),
            downloadStatus = DownloadStatus.DOWNLOADING.value
        )
        return localDataSource.insertDownloadContentWithEpisode(dbDownloadEpisode)
    }

    /**
     * Always a one-element list; a null badge list or title becomes empty before it is passed on.
     */
    fun getGidamooBanner(episodeInfo: ViewerWebtoonViewData.Episode): List<ViewerWebtoonViewData> =
        with(episodeInfo) {
            listOf(
                createGidamooBanner(
                    gidamooInterval,
                    gidamooPlusBadge.orEmpty(),
                    contentTitle.orEmpty()
                )
            )
        }

    /**
     * The hours value is inserted into the resource text as a string, together with the title; an
     * interval of 24 puts "24" into the message. ellipsizeText is simply the title.
     */
    private fun createGidamooBanner(retHours: Int, gidamooPlustBadge: List<BadgeType>, contentTitle: String): ViewerWebtoonViewData.GidamooBanner =
        ViewerWebtoonViewData.GidamooBanner(
            fullText = KoinHelper.getResContext().resources.getString(R.string.viewer_end_gidamu_plus_info, contentTitle, retHours.toString()),
            contentTitle = contentTitle,
            ellipsizeText = contentTitle,
            badgeTypeList = gidamooPlustBadge,
            interval = retHours
        )
}
