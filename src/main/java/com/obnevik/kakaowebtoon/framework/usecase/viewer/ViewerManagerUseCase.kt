/*
 * Turns viewer requests into flows of ViewerManagerViewState for the viewer screen: opening an
 * episode, moving to the previous or next one, using a ticket, toggling viewer type or run mode,
 * sharing, and handling alive downloads. Several public methods build a cold flow that emits a
 * loading state through onStart. The flow then queries ViewerWebtoonRepository or
 * HomeEpisodeRepository with a repo key derived from an id, and catch turns any failure into a
 * failure state carrying ErrorInfo. Episode loads go through viewerDataLoad, which pairs a pass
 * check from PassUseCase with a loading state chosen from the PassAction. Alive download states
 * come from mapping AliveDownloadStatus values through convertAliveDownloadStatusToViewState.
 */
package com.obnevik.kakaowebtoon.framework.usecase.viewer

import com.jalvania.coroutines.takeUntil
import com.jalvania.data.io.FileUtils
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.constants.ViewerTicketType
import com.obnevik.kakaowebtoon.framework.constants.ViewerType
import com.obnevik.kakaowebtoon.framework.download.AliveDownloadStatus
import com.obnevik.kakaowebtoon.framework.download.EpisodeDownloader
import com.obnevik.kakaowebtoon.framework.pass.PassAction
import com.obnevik.kakaowebtoon.framework.pass.PassModel
import com.obnevik.kakaowebtoon.framework.pass.PassUseCase
import com.obnevik.kakaowebtoon.framework.repository.home.HomeWebtoonRepository
import com.obnevik.kakaowebtoon.framework.repository.home.episode.HomeEpisodeRepository
import com.obnevik.kakaowebtoon.framework.repository.home.episode.HomeEpisodeViewData
import com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon.ViewerWebtoonRepository
import com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData
import com.obnevik.kakaowebtoon.framework.usecase.BaseUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.viewer.manager.ViewerManagerViewState
import com.obnevik.kakaowebtoon.util.exception.WebtoonException
import com.obnevik.kakaowebtoon.util.exception.errorCode
import com.obnevik.kakaowebtoon.util.exception.errorType
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart

/**
 * The repositories are handed in through the constructor, while PassUseCase and the resource
 * context are fetched from KoinHelper at the moment a method needs them.
 */
class ViewerManagerUseCase(internal val repo: ViewerWebtoonRepository,
                           internal val homeWebtoonRepo: HomeWebtoonRepository,
                           private val homeEpisodeRepo: HomeEpisodeRepository) : BaseUseCase<ViewerWebtoonViewData>() {

    companion object {
        private const val DEBUG = false
    }

    /**
     * Entry point for opening an episode from outside the viewer: it loads without the prev/next
     * or run-mode loading states by passing a ViewerEnter action.
     */
    suspend fun dataLoad(episodeId: Long, forceUpdate: Boolean): Flow<ViewerManagerViewState> =
        viewerDataLoad(episodeId, forceUpdate, PassAction.ViewerEnter())

    /**
     * The repo key and the pass check are created when this method is called, not when the
     * returned flow is collected, so episodeCheckAndPrePass is invoked at once.
     */
    private suspend fun viewerDataLoad(episodeId: Long, forceUpdate: Boolean, fromAction: PassAction): Flow<ViewerManagerViewState> {
        val repoKey = repo.getRepoKey(episodeId.toString())
        val passReq = PassResultMappedFlow(
            KoinHelper.getObj(PassUseCase::class.java).episodeCheckAndPrePass(fromAction, episodeId, forceUpdate)
        )

        // The loading state is picked from the action so the UI can tell the moves apart.
        // ViewerRunModeNext or ViewerRunModePrev gives the run-mode loading state, and ViewerNext
        // or ViewerPrev gives the next-data state. Any other action, such as ViewerEnter from
        // dataLoad, gives plain UI_DATA_LOADING.
        val uiState = when (fromAction) {
            is PassAction.ViewerRunModeNext, is PassAction.ViewerRunModePrev -> {
                ViewerManagerViewState.UiState.UI_DATA_LOADING_RUN_MODE
            }
            is PassAction.ViewerPrev, is PassAction.ViewerNext -> {
                ViewerManagerViewState.UiState.UI_DATA_LOADING_NEXT_DATA
            }
            else -> {
                ViewerManagerViewState.UiState.UI_DATA_LOADING
            }
        }

        // Shows the loading state, then loads the episode once the pass check lets it through.
        // Collection stops after a mobile network warning or a pass failure.
        return flow {
            emitViewerData(uiState, passReq, this@ViewerManagerUseCase, repoKey, episodeId)
        }.takeUntil {
            !isViewerStateShown(it)
        }.catch {
            // Anything thrown upstream, including from takeUntil's predicate, becomes one
            // UI_DATA_LOAD_FAILURE state whose message falls back to "error" when the exception
            // has none.
            emit(ViewerManagerViewState(ViewerManagerViewState.UiState.UI_DATA_LOAD_FAILURE, errorInfo = it.getErrorInfo()))
        }
    }

    /**
     * Returns a list rather than a flow: on success UI_DATA_LOADING_END followed by
     * UI_DATA_CHANGED with the episode and history; on any failure a single
     * UI_DATA_LOAD_FAILURE_MEDIA_DATAS state.
     */
    internal suspend fun getEpisodeInfoAndHistory(repoKey: String, episodeId: Long, download: Boolean = false): List<ViewerManagerViewState> {
        return try {
            // coroutineScope makes the four parallel loads one unit. If any of them throws, the
            // siblings are cancelled and the exception reaches the catch below.
            coroutineScope {
                val episodeDeferred = async { fetchEpisode(repoKey, episodeId) }
                val viewerTypeEpisodeInfoDeferred = async { checkViewerTypeEpisode(repoKey, episodeId) }
                val mediaDataDeferred = async { fetchMediaDatas(repoKey, episodeId, download) }
                val episodeHistoryDeferred = async { fetchEpisodeHistory(repoKey, episodeId) }

                // The episode and media results are awaited only so that their failures surface;
                // just the viewer-type episode and the history go into the returned state.
                episodeDeferred.await()
                val defEVTEILoaded: ViewerWebtoonViewData.Episode = viewerTypeEpisodeInfoDeferred.await()
                mediaDataDeferred.await()

                val defEHLoaded: ViewerWebtoonViewData.EpisodeHistory = episodeHistoryDeferred.await()

                listOf(
                    ViewerManagerViewState(ViewerManagerViewState.UiState.UI_DATA_LOADING_END),
                    ViewerManagerViewState(ViewerManagerViewState.UiState.UI_DATA_CHANGED, episodeInfo = defEVTEILoaded, episodeHistory = defEHLoaded)
                )
            }
        } catch (e: Exception) {
            listOf(ViewerManagerViewState(
                ViewerManagerViewState.UiState.UI_DATA_LOAD_FAILURE_MEDIA_DATAS,
                errorInfo = e.getErrorInfo(KoinHelper.resContext.getString(R.string.error_server_toast))
            ))
        }
    }

    /**
     * Builds ErrorInfo from the throwable's errorCode and errorType extensions, using its message
     * or, when the message is null, the given default.
     */
    internal fun Throwable.getErrorInfo(defaultErrorMessage: String = "error") =
        ViewerManagerViewState.ErrorInfo(errorCode = this.errorCode, errorMessage = message ?: defaultErrorMessage, errorType = this.errorType)


    /**
     * Wraps the repository's episode links in a loaded state; any exception becomes
     * UI_DATA_LOAD_FAILURE_EPISODE_LINKS with the server-error string as fallback message.
     */
    internal suspend fun getEpisodeLinks(repoKey: String, episodeId: Long, forceUpdate: Boolean): ViewerManagerViewState {
        return try {
            ViewerManagerViewState(
                ViewerManagerViewState.UiState.UI_DATA_LOADED_EPISODE_LINKS,
                episodeLink = repo.getEpisodeLinks(repoKey, forceUpdate, episodeId))
        } catch (e: Exception) {
            ViewerManagerViewState(
                ViewerManagerViewState.UiState.UI_DATA_LOAD_FAILURE_EPISODE_LINKS,
                errorInfo = e.getErrorInfo(KoinHelper.resContext.getString(R.string.error_server_toast))
            )
        }
    }

    /**
     * Unpacks PassRequestData so the ticket path can be reached from a pass request as well as
     * from dataLoadForReserved.
     */
    fun dataLoadAfterUseTicket(passRequestData: PassModel.PassRequestData): Flow<ViewerManagerViewState> {
        return dataLoadAfterUseTicket(passAction = passRequestData.fromAction,
            episodeId = passRequestData.episodeId,
            readAgain = passRequestData.readAgain,
            useTicketType = passRequestData.useTicketType)
    }

    private fun dataLoadAfterUseTicket(
        passAction: PassAction,
        episodeId: Long,
        readAgain: Boolean,
        useTicketType: ViewerTicketType?
    ): Flow<ViewerManagerViewState> {
        val repoKey = repo.getRepoKey(episodeId.toString())
        // PassUseCase is looked up once here and shared with the overload that takes the
        // collector.
        val puc = KoinHelper.getObj(PassUseCase::class.java)
        return flow {
            // The ticket is used first; a pass failure ends the flow before any episode is
            // loaded.
            dataLoadAfterUseTicket(this, puc, passAction, episodeId, readAgain, useTicketType, repoKey)
        }.catch {
            // Unlike viewerDataLoad, this failure falls back to the server-error string instead of
            // "error".
            emit(ViewerManagerViewState(ViewerManagerViewState.UiState.UI_DATA_LOAD_FAILURE, errorInfo = it.getErrorInfo(KoinHelper.resContext.getString(R.string.error_server_toast))))
        }
    }

    /**
     * The repository lookups here run before any flow is returned, so their exceptions reach the
     * caller directly instead of becoming a failure state.
     */
    suspend fun dataLoadPrevNextEpisode(episodeId: Long, loadNext: Boolean, isRunMode: Boolean): Flow<ViewerManagerViewState> {
        val repoKey = repo.getRepoKey(episodeId.toString())
        val targetEpisodeId: Long = if (!isRunMode) {
            val elmvd = repo.getEpisodeLinks(repoKey, false, episodeId)
            if (loadNext) elmvd.nextEpisodeId else elmvd.prevEpisodeId
        } else {
            val erdvd = repo.getEpisodeLinksFromRunMode(repoKey, episodeId)
            if (loadNext) erdvd.nextEpisodeId else erdvd.prevEpisodeId
        }
        // A neighbour id of zero or below means there is none. For example, nextEpisodeId 0 with
        // loadNext true yields three states: clear, loading end, and
        // UI_DATA_LOAD_FAILURE_NO_MORE_NEXT.
        return if (targetEpisodeId <= 0L) {
            flowOf(
                ViewerManagerViewState(ViewerManagerViewState.UiState.UI_CLEAR_PREV_STATE),
                ViewerManagerViewState(ViewerManagerViewState.UiState.UI_DATA_LOADING_END),
                ViewerManagerViewState(
                    if (loadNext) ViewerManagerViewState.UiState.UI_DATA_LOAD_FAILURE_NO_MORE_NEXT
                    else ViewerManagerViewState.UiState.UI_DATA_LOAD_FAILURE_NO_MORE_PREV
                )
            )
        } else {
            // Neighbours are never force-updated, and the action encodes both direction and run
            // mode so viewerDataLoad picks the matching loading state.
            viewerDataLoad(targetEpisodeId, false,
                if (loadNext) {
                    if (isRunMode) PassAction.ViewerRunModeNext() else PassAction.ViewerNext()
                } else {
                    if (isRunMode) PassAction.ViewerRunModePrev() else PassAction.ViewerPrev()
                })
        }
    }

    /**
     * Without a ticket type this is a normal load with the given action. With one, the ticket path
     * runs, and readAgain is used only there.
     */
    suspend fun dataLoadForReserved(episodeId: Long, passAction: PassAction, viewerTicketType: ViewerTicketType?, readAgain: Boolean): Flow<ViewerManagerViewState> {
        val fromAction = passAction
        return if (viewerTicketType == null) viewerDataLoad(episodeId, false, passAction)
        else dataLoadAfterUseTicket(fromAction, episodeId, readAgain, viewerTicketType)
    }

    fun dataLoadViewerTypeChanged(episodeId: Long, currentViewerType: ViewerType): Flow<ViewerManagerViewState> {
        // The repo key is computed inside the flow, so a failure there also becomes a
        // UI_DATA_LOAD_FAILURE state. onStart guarantees UI_DATA_LOADING comes first.
        return flow {
            val repoKey = repo.getRepoKey(episodeId.toString())
            // The repository toggles from the current viewer type and returns the updated episode
            // info, which becomes the single UI_DATA_CHANGED state.
            repo.getEpisodeInfoWithToggleViewType(repoKey, episodeId, currentViewerType).apply {
                emit(ViewerManagerViewState(uiState = ViewerManagerViewState.UiState.UI_DATA_CHANGED, episodeInfo = this))
            }
        }.catch {
            emit(ViewerManagerViewState(ViewerManagerViewState.UiState.UI_DATA_LOAD_FAILURE, errorInfo = it.getErrorInfo()))
        }.onStart {
            emit(ViewerManagerViewState(uiState = ViewerManagerViewState.UiState.UI_DATA_LOADING))
        }
    }

    /**
     * Emits UI_DATA_LOADING first, then whatever emitRunModeChange produces. Failures map to
     * UI_DATA_RUN_MODE_CHANGE_FAILURE rather than the general load failure.
     */
    fun runModeChange(episodeId: Long, contentId: Long, enableRunMode: Boolean, firstVisiblePosition: Int): Flow<ViewerManagerViewState> {
        return flow {
            emitRunModeChange(this@ViewerManagerUseCase, enableRunMode, episodeId, contentId, firstVisiblePosition)
        }.catch { e ->
            emit(ViewerManagerViewState(ViewerManagerViewState.UiState.UI_DATA_RUN_MODE_CHANGE_FAILURE, errorInfo = e.getErrorInfo()))
        }.onStart {
            emit(ViewerManagerViewState(ViewerManagerViewState.UiState.UI_DATA_LOADING))
        }
    }

    fun dataSyncForRunMode(contentId: Long, firstVisiblePosition: Int): Flow<ViewerManagerViewState> {
        return flow {
            // The episode is found from the content and the first visible list position, and its
            // own id, not a caller-supplied one, supplies the repo key for the links.
            val episodeInfo = repo.getEpisodeInfoByPosition(contentId, firstVisiblePosition = firstVisiblePosition)
            val repoKey = repo.getRepoKey(key = episodeInfo.episodeId.toString())
            ViewerManagerViewState(ViewerManagerViewState.UiState.UI_DATA_SYNC_FOR_RUN_MODE, episodeInfo = episodeInfo,
                episodeLink = repo.getEpisodeLinks(repoKey = repoKey, forceLoad = false, episodeId = episodeInfo.episodeId))
            // Links are read without forcing a reload, and the sync state carries both the
            // position-based episode and its links.
            repo.getEpisodeLinks(repoKey = repoKey, forceLoad = false, episodeId = episodeInfo.episodeId).apply {
                emit(ViewerManagerViewState(ViewerManagerViewState.UiState.UI_DATA_SYNC_FOR_RUN_MODE, episodeInfo = episodeInfo, episodeLink = this))
            }
        }.catch { e ->
            emit(ViewerManagerViewState(ViewerManagerViewState.UiState.UI_DATA_LOAD_FAILURE, errorInfo = e.getErrorInfo()))
        }.onStart {
            emit(ViewerManagerViewState(ViewerManagerViewState.UiState.UI_DATA_LOADING))
        }
    }

    /**
     * Emits UI_DATA_LOADING, then the episode fetched by id wrapped in UI_SHARE_EPISODE for the
     * share action.
     */
    fun shareEpisode(episodeId: Long): Flow<ViewerManagerViewState> {
        val repoKey = repo.getRepoKey(episodeId.toString())
        return flow {
            repo.getEpisode(repoKey, episodeId = episodeId)
                .also { episodeInfo ->
                    emit(ViewerManagerViewState(ViewerManagerViewState.UiState.UI_SHARE_EPISODE, episodeInfo = episodeInfo))
                }
        }.catch { e ->
            emit(ViewerManagerViewState(ViewerManagerViewState.UiState.UI_DATA_LOAD_FAILURE, errorInfo = e.getErrorInfo()))
        }.onStart {
            emit(ViewerManagerViewState(ViewerManagerViewState.UiState.UI_DATA_LOADING))
        }
    }

    fun shareAlive(contentId: Long, episodeId: Long): Flow<ViewerManagerViewState> {
        val repoKey = repo.getRepoKey(episodeId.toString())
        return flow {
            // Alive data is read under the episode repo key with ":alive" appended, the same key
            // form as in dataLoadAlive and loadAliveInfo. first() throws when no AliveInfo is
            // present, which ends in UI_DATA_LOAD_FAILURE_ALIVE.
            repo.getAliveFileData(repoKey = "$repoKey:alive", forceLoad = false, contentId = contentId, episodeId = episodeId)
                .filterIsInstance<ViewerWebtoonViewData.AliveInfo>()
                .first().also { aliveInfo ->
                    emit(ViewerManagerViewState(ViewerManagerViewState.UiState.UI_SHARE_ALIVE, aliveInfo = aliveInfo))
                }
        }.catch { e ->
            emit(ViewerManagerViewState(ViewerManagerViewState.UiState.UI_DATA_LOAD_FAILURE_ALIVE, errorInfo = e.getErrorInfo()))
        }.onStart {
            emit(ViewerManagerViewState(ViewerManagerViewState.UiState.UI_DATA_LOADING))
        }
    }

    /**
     * Same lookup as shareAlive but emits UI_DATA_LOADED_ALIVE_DATA, so the UI shows the alive
     * content instead of sharing it.
     */
    fun dataLoadAlive(contentId: Long, episodeId: Long): Flow<ViewerManagerViewState> {
        val repoKey = repo.getRepoKey(episodeId.toString())
        return flow {
            repo.getAliveFileData(repoKey = "$repoKey:alive", forceLoad = false, contentId = contentId, episodeId = episodeId)
                .filterIsInstance<ViewerWebtoonViewData.AliveInfo>()
                .first().also { aliveInfo ->
                    emit(ViewerManagerViewState(ViewerManagerViewState.UiState.UI_DATA_LOADED_ALIVE_DATA, aliveInfo = aliveInfo))
                }
        }.catch { e ->
            emit(ViewerManagerViewState(ViewerManagerViewState.UiState.UI_DATA_LOAD_FAILURE_ALIVE, errorInfo = e.getErrorInfo()))
        }.onStart {
            emit(ViewerManagerViewState(ViewerManagerViewState.UiState.UI_DATA_LOADING))
        }
    }

    /**
     * The download status is supplied by the caller and only chosen the UI state; the repository
     * provides the alive info attached to it.
     */
    fun getAliveDownloadStatus(contentId: String, aliveDownloadStatus: AliveDownloadStatus): Flow<ViewerManagerViewState> {
        val repoKey = homeEpisodeRepo.getRepoKey(key = contentId)
        return flow {
            val aliveInfo: HomeEpisodeViewData.AliveInfo =
                homeEpisodeRepo.getAliveInfo(repoKey = repoKey, contentId = contentId)

            val uiState = convertAliveDownloadStatusToViewState(aliveDownloadStatus = aliveDownloadStatus)
            emit(ViewerManagerViewState(uiState, downloadAliveInfo = aliveInfo))
        }.catch { e ->
            emit(ViewerManagerViewState(ViewerManagerViewState.UiState.UI_DATA_LOAD_FAILURE, errorInfo = e.getErrorInfo()))
        }.onStart {
            emit(ViewerManagerViewState(ViewerManagerViewState.UiState.UI_DATA_LOADING))
        }
    }

    /**
     * Groups download statuses into popup states. PENDING, FAILED and PAUSED share the failure
     * popup, the two file errors share the file-error popup, and any status not listed falls to
     * UI_ALIVE_NO_ACTION.
     */
    private fun convertAliveDownloadStatusToViewState(aliveDownloadStatus: AliveDownloadStatus): ViewerManagerViewState.UiState {
        return when(aliveDownloadStatus) {
            AliveDownloadStatus.PREPARE -> ViewerManagerViewState.UiState.UI_ALIVE_DOWNLOAD_SHOW_POPUP

            AliveDownloadStatus.PENDING,
            AliveDownloadStatus.FAILED,
            AliveDownloadStatus.PAUSED -> ViewerManagerViewState.UiState.UI_ALIVE_DOWNLOAD_FAIL_SHOW_POPUP
            AliveDownloadStatus.PROGRESSED -> ViewerManagerViewState.UiState.UI_ALIVE_DOWNLOAD_PROGRESS

            AliveDownloadStatus.FILE_MOVE_ERROR,
            AliveDownloadStatus.FILE_EXTRACT_ERROR -> ViewerManagerViewState.UiState.UI_ALIVE_FILE_ERROR_SHOW_POPUP

            AliveDownloadStatus.NETWORK_ERROR -> ViewerManagerViewState.UiState.UI_ALIVE_NETWORK_ERROR_SHOW_POPUP

            AliveDownloadStatus.COMPLETED -> ViewerManagerViewState.UiState.UI_ALIVE_DOWNLOAD_COMPLETED
            AliveDownloadStatus.FILE_PROCESSING -> ViewerManagerViewState.UiState.UI_ALIVE_DOWNLOAD_FILE_PROCESSING
            AliveDownloadStatus.CANCELED -> ViewerManagerViewState.UiState.UI_ALIVE_DOWNLOAD_CANCELED
            else -> ViewerManagerViewState.UiState.UI_ALIVE_NO_ACTION
        }
    }

    /**
     * Steps run in order: storage check, then task dispatch, then a flow that reports progress. A
     * -1 storage result returns the no-space popup without starting anything.
     */
    suspend fun aliveDownloadStart(downloaderInfo: EpisodeDownloader.DownloaderInfo): Flow<ViewerManagerViewState> {
        val availableStorage = FileUtils.checkAvailableStorage(downloaderInfo.totalSize)
        if(availableStorage == -1L) {
            return flowOf(ViewerManagerViewState(ViewerManagerViewState.UiState.UI_ALIVE_NO_SPACE_SHOW_POPUP))
        }

        val taskStarted = EpisodeDownloader.sendDownloadTask(downloaderInfo = downloaderInfo)
        if(taskStarted.not()) {
            // This throw happens before a flow exists, so the caller receives the exception
            // directly rather than a failure state.
            throw WebtoonException("download start failure")
        }

        return flow {
            emit(ViewerManagerViewState(convertAliveDownloadStatusToViewState(AliveDownloadStatus.PROGRESSED)))
        }
    }

    /**
     * contentId must parse as a Long or toLong throws. aliveId defaults to 0 and is passed as the
     * episode id.
     */
    suspend fun aliveDownloadStop(contentId: String, aliveId: Long = 0): Flow<ViewerManagerViewState> {
        EpisodeDownloader.downloadStop(contentId = contentId.toLong(), episodeId = aliveId)

        return flowOf(
            ViewerManagerViewState(ViewerManagerViewState.UiState.UI_ALIVE_DOWNLOAD_CANCELED)
        )
    }

    fun loadAliveInfo(contentId: String, aliveId: Long): Flow<ViewerManagerViewState> {
        return flow {
            // The forced fetch is used only as a success check; its result is discarded and
            // decides whether local alive info is trusted.
            val result = kotlin.runCatching {
                val repoKey = repo.getRepoKey(aliveId.toString())
                repo.getAliveFileData(repoKey = "$repoKey:alive", forceLoad = true, contentId = contentId.toLong(), episodeId = aliveId)
            }

            val aliveInfo = if(result.isSuccess) {
                homeEpisodeRepo.getAliveInfoFromLocal(aliveId = aliveId)
            } else {
                // On failure, thumbnail and title come from the webtoon info, and both become null
                // if that lookup also throws.
                val(animoji, title) = try {
                    homeWebtoonRepo.getRepoKey(key = contentId).run {
                        homeWebtoonRepo.getWebtoonInfoOneShot(repoKey = this, forceLoad = false, contentId = contentId).run {
                            Pair(characterImageBUrl, webtoonTitle)
                        }
                    }
                } catch(e: Exception) {
                    Pair(null, null)
                }

                // The remote alive info is copied with isDownload false and PREPARE status, so the
                // UI treats it as not yet downloaded.
                homeEpisodeRepo.getRepoKey(key = contentId).run {
                    homeEpisodeRepo.getAliveInfo(repoKey = this, contentId = contentId)
                }.copy(
                    isDownload = false,
                    downloadStatus = AliveDownloadStatus.PREPARE,
                    contentThumbnailUrl = animoji,
                    contentTitle = title,
                )
            }

            // This flow has no catch, so errors from the local or remote alive info reads reach
            // the collector.
            emit(ViewerManagerViewState(ViewerManagerViewState.UiState.UI_LOAD_ALIVE_INFO, downloadAliveInfo = aliveInfo))
        }
    }

    /**
     * Runs the repository update and then emits UI_NO_ACTION only to signal completion; errors are
     * not caught here.
     */
    fun updateAliveInfo(contentId: String): Flow<ViewerManagerViewState> {
        return flow {
            homeEpisodeRepo.getRepoKey(key = contentId).run {
                homeEpisodeRepo.updateAliveInfo(repoKey = this, contentId = contentId)
            }
            emit(ViewerManagerViewState(ViewerManagerViewState.UiState.UI_NO_ACTION))
        }
    }
}
