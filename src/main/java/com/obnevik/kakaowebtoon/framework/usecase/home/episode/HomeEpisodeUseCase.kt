/*
 * Builds the flows of view states behind a content's episode screen: loading and sorting its
 * episode list, download clicks and the download lifecycle, device registration checks before a
 * download, and the list or grid show type. Most methods wrap repository calls in a cold flow that
 * emits one HomeEpisodeViewState, and several attach loading and error handlers through onStart
 * and catch. Any path that changes an episode re-reads the list, and mergeAdvertisement always
 * puts one advertisement item in front of the episodes. Some repo keys, login checks and
 * downloader stops run when a method is called, but the rest runs only when its flow is collected.
 */
package com.obnevik.kakaowebtoon.framework.usecase.home.episode

import com.obnevik.kakaowebtoon.framework.bi.UserEventLog
import com.obnevik.kakaowebtoon.framework.bi.UserEventMeta
import com.obnevik.kakaowebtoon.framework.constants.HomeEpisodeShowType
import com.obnevik.kakaowebtoon.framework.download.EpisodeDownloader
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.framework.pass.PassAction
import com.obnevik.kakaowebtoon.framework.pass.PassUseCase
import com.obnevik.kakaowebtoon.framework.repository.home.HomeWebtoonRepository
import com.obnevik.kakaowebtoon.framework.repository.home.HomeWebtoonViewData
import com.obnevik.kakaowebtoon.framework.repository.home.download.DownloadInfo
import com.obnevik.kakaowebtoon.framework.repository.home.download.EpisodeDownloadStatus
import com.obnevik.kakaowebtoon.framework.repository.home.download.HomeEpisodeDownloadRepository
import com.obnevik.kakaowebtoon.framework.repository.home.episode.HomeEpisodeRepository
import com.obnevik.kakaowebtoon.framework.repository.home.episode.HomeEpisodeViewData
import com.obnevik.kakaowebtoon.framework.repository.menu.setting.device.SettingsDeviceMeta
import com.obnevik.kakaowebtoon.framework.repository.menu.setting.device.SettingsDeviceRepository
import com.obnevik.kakaowebtoon.framework.repository.mypage.downloaded.MyDownloadedRepository
import com.obnevik.kakaowebtoon.framework.usecase.BaseUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.home.episode.HomeEpisodeViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.home.episode.HomeEpisodeViewState
import com.obnevik.kakaowebtoon.util.exception.WebtoonException

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onStart

/**
 * Depends on the episode, webtoon, download, downloaded and device repositories, plus a pass use
 * case that checks an episode before a download starts; the internal repositories are also
 * reachable from outside the class.
 */
class HomeEpisodeUseCase(
    private val passUseCase: PassUseCase,
    internal val repo: HomeEpisodeRepository,
    internal val homeWebtoonRepo: HomeWebtoonRepository,
    internal val homeEpisodeDownloadRepo: HomeEpisodeDownloadRepository,
    internal val myDownloadedRepo: MyDownloadedRepository,
    private val settingsDeviceRepo: SettingsDeviceRepository
): BaseUseCase<HomeEpisodeViewData>() {

    /**
     * Fetches the advertisement for the content and copies its fields into a one-element list that
     * is placed before the episodes, so the ad is always at index 0 and a list of n episodes comes
     * back with n + 1 items; any failure while fetching the ad propagates and no list is returned.
     */
    private suspend fun mergeAdvertisement(contentId: String, episodeList: List<HomeEpisodeViewData>): List<HomeEpisodeViewData> {
        val getData = homeWebtoonRepo.getAdvertisement(contentId)
        val ad = listOf(HomeEpisodeViewData.HomeEpisodeAdvertisement(
            itemId = getData.itemId,
            externalAd = getData.externalAd,
            backgroundColor = getData.backgroundColor,
            titleColor = getData.titleColor,
            subtitle = getData.subtitle,
            title = getData.title,
            thumbnailImage = getData.thumbnailImage,
            url = getData.url,
            status = getData.status,
            defaultAdBackgroundColor = getData.defaultAdBackgroundColor,
            defaultAdTitleColor = getData.defaultAdTitleColor,
            defaultAdSubtitle = getData.defaultAdSubtitle,
            defaultAdTitle = getData.defaultAdTitle,
            defaultAdThumbnailImage = getData.defaultAdThumbnailImage,
            defaultAdUrl = getData.defaultAdUrl,
            cardGroupId = getData.cardGroupId,
            contentId    = contentId
        ))

        return ad + episodeList
    }

    /**
     * Re-reads the list without forcing a load and passes along the episode just updated, so the
     * rebuilt list can reflect its new state; it is used after every download state change.
     */
    internal suspend fun getEpisodeListForDownload(repoKey: String, contentId: String, sortType: HomeEpisodeViewModel.SortType, info: HomeEpisodeViewData.EpisodeInfo): List<HomeEpisodeViewData> {
        val list = repo.getEpisodeListWithNotice(repoKey, false, contentId, sortType, info)
        return mergeAdvertisement(contentId, list)
    }

    /**
     * Decides which sort type to use and saves it, then loads the list. If the stored setting is
     * DEFAULT, the passed type is used and saved. If a stored type S differs from a passed type T,
     * a sort button click uses and saves T; without a click, S is kept and saved again. If S
     * equals T, nothing is saved.
     */
    private suspend fun getChangedEpisodeListState(forceLoad: Boolean, contentId: String, sortType: HomeEpisodeViewModel.SortType, isClickSortButton: Boolean = false): HomeEpisodeViewState {
        val repoKey = repo.getRepoKey(contentId)
        var currentSortType = sortType
        // a DEFAULT setting value always counts as changed, so the current sort type gets stored
        var changedSortType = true
        repo.getContentSettingSortType(contentId).run sort@{
            if (this != HomeEpisodeViewModel.SortType.DEFAULT) {
                changedSortType = currentSortType != this
                // without a sort button click the stored sort type wins
                if (!isClickSortButton) currentSortType = this
            }
        }

        if (changedSortType) { repo.setContentSettingSortType(contentId, currentSortType) }

        return HomeEpisodeViewState(
            uiState = HomeEpisodeViewState.UiState.UI_DATA_CHANGED_EPISODE_LIST,
            episodeList = mergeAdvertisement(contentId, repo.getEpisodeListWithNotice(repoKey, forceLoad, contentId, currentSortType)),
            resultSortType = currentSortType
        )
    }



    /**
     * onStart emits the loading state before the list is fetched, and catch turns any exception
     * from the fetch into a failure emission instead of ending the collector with an error.
     */
    suspend fun loadEpisodeList(forceLoad: Boolean, contentId: String, sortType: HomeEpisodeViewModel.SortType): Flow<HomeEpisodeViewState> {
        return flow {
            emit(getChangedEpisodeListState(forceLoad, contentId, sortType))
        }.catch { emitLoadFailure(it) }.onStart { emitLoading() }
    }

    /**
     * Wraps the single list emission in SortEpisodeListFlow together with the click flag. The
     * catch and onStart placed after it use handlers for sorting rather than the generic ones.
     */
    suspend fun loadEpisodeListForSort(forceLoad: Boolean, contentId: String, sortType: HomeEpisodeViewModel.SortType, isClickSortButton: Boolean): Flow<HomeEpisodeViewState> {
        return flow {
            emit(getChangedEpisodeListState(forceLoad, contentId, sortType, isClickSortButton))
        }
            .let { SortEpisodeListFlow(it, isClickSortButton) }
            .catch { LoadEpisodeListForSortErrorHandler()(this, it) }
            .onStart { LoadEpisodeListForSortLoadingHandler()(this) }
    }

    /**
     * The repo key is resolved when the method is called, outside the flow, so an exception there
     * reaches the caller directly rather than the catch. onStart is attached after catch, so its
     * loading emission comes first and is not covered by that handler.
     */
    suspend fun aliveShow(aliveInfo: HomeEpisodeViewData.AliveInfo): Flow<HomeEpisodeViewState> {
        return homeWebtoonRepo.getRepoKey(aliveInfo.contentId.toString()).let { repoKey ->
            flow {
                emit(HomeEpisodeViewState(uiState = HomeEpisodeViewState.UiState.UI_ALIVE_SHOW,
                    webtoonInfo = homeWebtoonRepo.getWebtoonInfo(repoKey, false, aliveInfo.contentId.toString()),
                    aliveInfo = aliveInfo))
            }.catch { homeEpisodeUseCaseAliveShowError(it) }
        }.onStart { homeEpisodeUseCaseAliveShowLoading() }
    }

    /**
     * Has no catch or onStart, so repository errors reach the collector. The login check runs at
     * collection time, and a user who is not logged in gets UI_NEED_LOGIN with the download state
     * left unchanged.
     */
    suspend fun readyDownload(contentId: String, data: HomeEpisodeViewData.EpisodeInfo, sortType: HomeEpisodeViewModel.SortType): Flow<HomeEpisodeViewState> {
        val repoKey = repo.getRepoKey(contentId)
        return flow {
            if(!LoginManager.isLogin()) {
                return@flow emit(HomeEpisodeViewState(uiState = HomeEpisodeViewState.UiState.UI_NEED_LOGIN))
            }
            // Marks the episode as waiting before anything is downloaded, and the returned episode
            // info is used both to rebuild the list and as the emitted episodeInfo.
            repo.updateDownloadState(repoKey, contentId, data.dataSourceKey, EpisodeDownloadStatus.AWAITING_DOWNLOAD).run {
                emit(HomeEpisodeViewState(uiState = HomeEpisodeViewState.UiState.UI_DATA_CHANGED_EPISODE_AWAITING_DOWNLOAD,
                    episodeList = getEpisodeListForDownload(repoKey, contentId, sortType, this),
                    episodeInfo = this))
            }
        }
    }

    /**
     * The data class copy changes only downloadStatus and leaves the passed episode unchanged.
     */
    private fun getDataCopied(data: HomeEpisodeViewData.EpisodeInfo, status: EpisodeDownloadStatus): HomeEpisodeViewData.EpisodeInfo {
        return data.copy(downloadStatus = status)
    }

    /**
     * The login check runs immediately, and the result depends on the current downloadStatus.
     * Statuses that can be started log the click and queue the download, queued or running
     * downloads are stopped, and unpurchased episodes are sent to the viewer check. Every other
     * status emits UI_DATA_NOT_CHANGED.
     */
    suspend fun downloadClick(data: HomeEpisodeViewData.EpisodeInfo, sortType: HomeEpisodeViewModel.SortType): Flow<HomeEpisodeViewState> {
        if(!LoginManager.isLogin()) {
            return flowOf(HomeEpisodeViewState(uiState = HomeEpisodeViewState.UiState.UI_NEED_LOGIN))
                .onStart { homeEpisodeUseCaseDownloadClickLoading() }
        }
        with(data) {
            val contentIdStr = contentId.toString()
            when(downloadStatus) {
                EpisodeDownloadStatus.DOWNLOADABLE, EpisodeDownloadStatus.DOWNLOAD_STOP, EpisodeDownloadStatus.DOWNLOAD_FAILED -> {
                    sendDownloadEventLog(contentIdStr, episodeId)
                    return readyDownload(contentIdStr, data, sortType)
                }
                EpisodeDownloadStatus.AWAITING_DOWNLOAD, EpisodeDownloadStatus.NOW_DOWNLOADING -> {
                    return downloadStop(contentIdStr, data, sortType)
                }
                // An unpurchased episode is still logged as a download click, but nothing is
                // queued. A non-numeric episodeId such as "abc" becomes 0 through toLongOrNull.
                EpisodeDownloadStatus.NOT_PURCHASED -> {
                    sendDownloadEventLog(contentIdStr, episodeId)
                    return flowOf(HomeEpisodeViewState(uiState = HomeEpisodeViewState.UiState.UI_DATA_CHECK_FOR_VIEWER,
                        contentId = contentId, episodeId = episodeId.toLongOrNull() ?: 0,
                        passAction = PassAction.HomeEpisodeDownload()))
                }
                else -> {
                    return flowOf(HomeEpisodeViewState(uiState = HomeEpisodeViewState.UiState.UI_DATA_NOT_CHANGED))
                }
            }
        }
    }

    /**
     * Sends one user event for the download action. customUserAction is null for clicks, and
     * downloadComplete passes "complete".
     */
    private fun sendDownloadEventLog (contentId: String, episodeId: String, customUserAction: String? = null) {
        UserEventLog.event(
            section = "content_home",
            page = "content_episode",
            actionName = "episode_download",
            meta = UserEventMeta(contentId = contentId, episodeId = episodeId),
            customUserAction = customUserAction
        )
    }

    /**
     * The downloader is stopped as soon as this method is called, before the flow is collected,
     * and String.toLong throws NumberFormatException for non-numeric ids. The collector-taking
     * downloadStop overload then produces the emissions.
     */
    suspend fun downloadStop(contentId: String, data: HomeEpisodeViewData.EpisodeInfo, sortType: HomeEpisodeViewModel.SortType): Flow<HomeEpisodeViewState> {
        return repo.getRepoKey(contentId).let { repoKey ->
                EpisodeDownloader.downloadStop(contentId.toLong(), data.episodeId.toLong())
                flow {
                    downloadStop(this, repoKey, contentId, data, sortType)
                }
        }
    }

    /**
     * Completion can be reported for an episode that is already finished. In that case it emits
     * UI_DATA_NOT_CHANGED and returns early, skipping the event log and the repository update, so
     * a repeated callback logs the completion only once.
     */
    suspend fun downloadComplete(contentId: String, dataSourceKey: String, episodeId: Long, sortType: HomeEpisodeViewModel.SortType): Flow<HomeEpisodeViewState> {
        return flow {
            repo.getRepoKey(contentId).let { repoKey ->
                repo.getEpisodeInfo(repoKey, contentId, dataSourceKey).also { data ->
                    if(data.downloadStatus == EpisodeDownloadStatus.DOWNLOAD_FINISHED) {
                       return@flow emit(HomeEpisodeViewState(uiState = HomeEpisodeViewState.UiState.UI_DATA_NOT_CHANGED))
                    }
                }
                sendDownloadEventLog(contentId, episodeId.toString(), "complete")
                // Saves the completion for the current user, and the callback refreshes
                // downloaded-content caches when the repository asks for it. The episode info it
                // returns is used to rebuild the list.
                repo.updateDownloadComplete(
                    repoKey = repoKey,
                    contentId = contentId,
                    episodeId = episodeId,
                    userId = LoginManager.getUserId(),
                    dataSourceKey = dataSourceKey,
                    onDownloadedCacheClear = { homeEpisodeUseCaseDownloadCompleteRefresh() }
                ).let {
                    emit(HomeEpisodeViewState(
                        uiState = HomeEpisodeViewState.UiState.UI_DATA_CHANGED_DOWNLOAD_STATE,
                        episodeList = getEpisodeListForDownload(repoKey, contentId, sortType, it)
                    ))
                }
            }
        }.catch { homeEpisodeUseCaseDownloadCompleteError(it) }.onStart { homeEpisodeUseCaseDownloadCompleteLoading() }
    }

    /**
     * Unlike downloadStop, this stops the downloader inside the flow, only when it is collected.
     * It then marks the episode DOWNLOAD_FAILED and emits the list under the failure state.
     */
    suspend fun downloadFail(contentId: String, data: HomeEpisodeViewData.EpisodeInfo, sortType: HomeEpisodeViewModel.SortType): Flow<HomeEpisodeViewState> {
        return flow {
            repo.getRepoKey(contentId).let { repoKey ->
                EpisodeDownloader.downloadStop(contentId.toLong(), data.episodeId.toLong())
                repo.updateDownloadState(repoKey, contentId, data.dataSourceKey, EpisodeDownloadStatus.DOWNLOAD_FAILED).run {
                    emit(HomeEpisodeViewState(
                        uiState = HomeEpisodeViewState.UiState.UI_DATA_CHANGED_DOWNLOAD_STATE_FAILURE,
                        episodeList = getEpisodeListForDownload(repoKey, contentId, sortType, this)
                    ))
                }
            }
        }
    }

    /**
     * Sets the episode back to DOWNLOADABLE and emits the rebuilt list, without touching the
     * downloader.
     */
    suspend fun downloadReset(contentId: String, data: HomeEpisodeViewData.EpisodeInfo, sortType: HomeEpisodeViewModel.SortType): Flow<HomeEpisodeViewState> {
        return flow {
            repo.getRepoKey(contentId).let { repoKey ->
                repo.updateDownloadState(repoKey, contentId, data.dataSourceKey, EpisodeDownloadStatus.DOWNLOADABLE).run {
                    emit(HomeEpisodeViewState(
                        uiState = HomeEpisodeViewState.UiState.UI_DATA_CHANGED_DOWNLOAD_STATE,
                        episodeList = getEpisodeListForDownload(repoKey, contentId, sortType, this)
                    ))
                }
            }
        }
    }

    /**
     * The first progress event moves the episode to NOW_DOWNLOADING, and later events reuse the
     * current info without writing. For example, an awaiting episode at 5% is written once, and
     * the report at 40% only reads. Errors go to the progress error handler.
     */
    suspend fun downloadProgress(contentId: String, dataSourceKey: String, progress: Int): Flow<HomeEpisodeViewState> {
        return flow {
            repo.getRepoKey(contentId).let { repoKey ->
                repo.getEpisodeInfo(repoKey, contentId, dataSourceKey).let {
                    emit(HomeEpisodeViewState(uiState = HomeEpisodeViewState.UiState.UI_DATA_CHANGED_EPISODE_DOWNLOAD_PROGRESS,
                        episodeInfo = if (it.downloadStatus != EpisodeDownloadStatus.NOW_DOWNLOADING) {
                            repo.updateDownloadState(repoKey, contentId, dataSourceKey, EpisodeDownloadStatus.NOW_DOWNLOADING)
                        } else it,
                        progress = progress))
                }
            }
        }.catch { homeEpisodeUseCaseDownloadProgressError(it) }
    }

    /**
     * Saves the download info and starts the episode download concurrently. Inside coroutineScope,
     * a failure in either one cancels the other and is rethrown.
     */
    internal suspend fun episodeDownloaderStart(contentId: String, data: HomeEpisodeViewData.EpisodeInfo, webtoonInfo: HomeWebtoonViewData.WebtoonInfo, downloadInfo: DownloadInfo, sortType: HomeEpisodeViewModel.SortType): HomeEpisodeViewState {
        return coroutineScope {
            val saveDownloadInfoDeferred = async { saveDownloadInfo(downloadInfo, webtoonInfo) }
            val downloadResultDeferred = async { episodeDownloadResult(contentId, data, downloadInfo, webtoonInfo) }
            // Waits for both tasks before re-reading the list, so the returned state reflects what
            // was saved.
            saveDownloadInfoDeferred.await()
            val isDownloadStarted = downloadResultDeferred.await()
            val state = getChangedEpisodeListState(false, contentId, sortType)
            // A start that returns false turns into a WebtoonException, and the list state built
            // just above is dropped.
            if(!isDownloadStarted) throw WebtoonException("download start failure")
            state.copy(uiState = HomeEpisodeViewState.UiState.UI_DATA_DOWNLOAD_START)
        }
    }

    /**
     * The try covers only building the returned flow. Device lookup, the device decision and the
     * pass check happen here, but exceptions raised later while the flow is collected are not
     * handled by this catch.
     */
    suspend fun startDownload(contentId: String, data: HomeEpisodeViewData.EpisodeInfo, sortType: HomeEpisodeViewModel.SortType): Flow<HomeEpisodeViewState> {
        return try {
            // A null device response fails the !! and throws NullPointerException, which the catch
            // below maps to UI_DATA_DOWNLOAD_FAILURE.
            val deviceInfo = homeEpisodeDownloadRepo.checkDevice(LoginManager.getToken())!!

            val currentDeviceId = deviceInfo.currentDeviceId
            val registeredDeviceList = deviceInfo.registeredDeviceIdList

            // An unregistered device is sent to registration if fewer devices are registered than
            // the limit, to a device change if monthly removals remain, and to a failure
            // otherwise. For example, 2 devices with a limit of 3 go to registration; 3 of 3 with
            // 1 of 2 removals go to a change; 3 of 3 with 2 of 2 removals fail.
            val flow = if (!isRegisteredDevice(currentDeviceId, registeredDeviceList)) {
                val state = if (isAvailableRegisteredDevice(registeredDeviceList, deviceInfo.deviceRegisterLimit)) {
                    HomeEpisodeViewState.UiState.UI_SHOW_GUIDE_DEVICE_NOT_REGISTERED
                } else if (isAvailableChangeDevice(
                        deviceInfo.deviceRemoveCount,
                        deviceInfo.deviceRemoveLimitPerMonth
                    )
                ) {
                    HomeEpisodeViewState.UiState.UI_SHOW_GUIDE_DEVICE_CHANGE
                } else {
                    HomeEpisodeViewState.UiState.UI_SHOW_REGISTER_DEVICE_FAILURE
                }

                flowOf(
                    HomeEpisodeViewState(
                        uiState = state,
                        episodeInfo = data
                    )
                )
            } else {
                // Only a registered device reaches the pass check, whose result is passed to
                // EpisodeDownloadStateFlow along with this use case. A non-numeric episodeId
                // throws here and ends up in the generic failure branch.
                EpisodeDownloadStateFlow(passUseCase.episodeCheckAndPrePass(PassAction.HomeEpisodeDownload(), data.episodeId.toLong(), false),
                    this, data, contentId, sortType)
            }

            flow.onStart { StartDownloadFirstLoadingHandler()(this) }
        } catch(e: Exception) {
            // The two specific messages are checked first, then error code 3002, which reports the
            // failure and returns the episode as DOWNLOADABLE. Anything else keeps the episode
            // unchanged and carries the exception message.
            when {
                ((e is WebtoonException) && (e.message == "UNKNOWN_DEVICE")) ->
                    HomeEpisodeViewState(uiState = HomeEpisodeViewState.UiState.UI_DATA_UNKNOWN_DEVICE, episodeInfo = data)
                ((e is WebtoonException) && (e.message == "NO USER")) ->
                    HomeEpisodeViewState(uiState = HomeEpisodeViewState.UiState.UI_NEED_LOGIN)
                ((e is WebtoonException) && e.errorCode == 3002) -> HomeEpisodeViewState(uiState = HomeEpisodeViewState.UiState.UI_DATA_CHANGED_DOWNLOAD_STATE_FAILURE,
                    errorInfo = HomeEpisodeViewState.ErrorInfo(errorMessage = e.message), episodeInfo = data.copy(downloadStatus = EpisodeDownloadStatus.DOWNLOADABLE))
                else -> HomeEpisodeViewState(uiState = HomeEpisodeViewState.UiState.UI_DATA_DOWNLOAD_FAILURE,
                    errorInfo = HomeEpisodeViewState.ErrorInfo(errorMessage = e.message), episodeInfo = data)
            }.let {
                flowOf(it).onStart { StartDownloadSecondLoadingHandler()(this) }
            }
        }
    }

    /**
     * A null or empty list means not registered, so contains is only checked when at least one
     * device exists.
     */
    private fun isRegisteredDevice(currentDeviceId: String, deviceList: List<String>?): Boolean {
        return if(deviceList.isNullOrEmpty()) false
        else deviceList.contains(currentDeviceId)
    }

    /**
     * A null list counts as zero devices, so any positive limit allows registration.
     */
    private fun isAvailableRegisteredDevice(registeredDeviceList: List<String>?, limit: Int) = (registeredDeviceList?.size ?: 0) < limit

    /**
     * Both values are counts compared strictly, so reaching the limit exactly blocks a device
     * change.
     */
    private fun isAvailableChangeDevice(deviceRemoveCount: Int, deviceRemoveLimitPerMonth: Int) = deviceRemoveCount < deviceRemoveLimitPerMonth

    /**
     * The repo key is resolved when the method is called. The nullable registration result goes
     * through RegisterDeviceFlow with the device id and episode, and its own error and loading
     * handlers are attached afterwards.
     */
    suspend fun registerDevice(deviceId: String, deviceName: String, os: String, data: HomeEpisodeViewData.EpisodeInfo): Flow<HomeEpisodeViewState> {
        return settingsDeviceRepo.getRepoKey().let { repoKey ->
            flow<SettingsDeviceMeta?> {
                emit(settingsDeviceRepo.registerDevice(repoKey, LoginManager.getToken(), deviceId, deviceName, os))
            }.let { RegisterDeviceFlow(it, deviceId, data) }
                .catch { RegisterDeviceErrorHandler()(this, it) }
                .onStart { RegisterDeviceLoadingHandler()(this) }
        }
    }

    /**
     * The new show type is saved before the list is re-read, so the rebuilt state reflects it.
     * Linear maps to UI_EPISODE_SHOW_TYPE_LIST, and every other show type maps to the grid state.
     */
    suspend fun changeEpisodeShowType(contentId: String, sortType: HomeEpisodeViewModel.SortType, showType: HomeEpisodeShowType, showToast: Boolean): Flow<HomeEpisodeViewState> {
        return flow {
            repo.getRepoKey(contentId).let { repoKey ->
                repo.updateEpisodeShowType(repoKey, contentId, showType)
                getChangedEpisodeListState(false, contentId, sortType).copy(
                    uiState = if (showType == HomeEpisodeShowType.Linear) {
                        HomeEpisodeViewState.UiState.UI_EPISODE_SHOW_TYPE_LIST
                    } else {
                        HomeEpisodeViewState.UiState.UI_EPISODE_SHOW_TYPE_GRID
                    },
                    isShowToast = showToast
                ).run {
                    emit(this)
                }
            }
        }.catch { homeEpisodeUseCaseChangeShowTypeError(it) }.onStart { homeEpisodeUseCaseChangeShowTypeLoading() }
    }
}
