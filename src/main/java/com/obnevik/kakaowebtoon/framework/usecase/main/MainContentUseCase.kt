/*
 * Turns repository calls for the main screen into flows of MainContentViewState that the UI
 * collects. These cover region config, app-update and notice popups, main structure, notification
 * settings, header red dots and schedule sorting options. Most loaders share one shape: onStart
 * emits a loading state, the body emits one or more result states, and catch turns upstream errors
 * into a failure state. Config loading also writes region, language, version and host values into
 * CommonPref, KWRegion, KWAppVersion and KWHostInfo, and later loaders and login rely on those
 * values.
 */
package com.obnevik.kakaowebtoon.framework.usecase.main

import com.jalvania.coroutines.takeUntil
import com.jalvania.logging.Logger
import com.obnevik.kakaowebtoon.env.common.KWAppVersion
import com.obnevik.kakaowebtoon.env.common.KWHostInfo
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.framework.pref.CommonPref
import com.obnevik.kakaowebtoon.framework.repository.main.ConfigViewData
import com.obnevik.kakaowebtoon.framework.repository.main.MainContentRepository
import com.obnevik.kakaowebtoon.framework.repository.main.gift.MainGiftRepository
import com.obnevik.kakaowebtoon.framework.repository.main.schedule.MainScheduleTopRepository
import com.obnevik.kakaowebtoon.framework.repository.main.schedule.ScheduleSortingOptionTag
import com.obnevik.kakaowebtoon.framework.repository.menu.setting.notification.NotificationPreferenceRepository
import com.obnevik.kakaowebtoon.framework.repository.news.NewsRedDotViewData
import com.obnevik.kakaowebtoon.framework.repository.news.NewsRepository
import com.obnevik.kakaowebtoon.framework.viewmodel.main.MainContentViewState
import com.obnevik.kakaowebtoon.util.Version
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onStart

/**
 * Holds no mutable state of its own; every method builds a new cold flow, and repository work runs
 * only when that flow is collected.
 */
class MainContentUseCase(
    private val repo: MainContentRepository,
    private val mainScheduleTopRepo: MainScheduleTopRepository,
    private val notiPrefRepo: NotificationPreferenceRepository,
    private val newsRepo: NewsRepository,
    private val mainGiftRepo: MainGiftRepository) {

    //
    // config
    //

    suspend fun loadConfigData(forceLoad: Boolean, applicationId: String) : Flow<MainContentViewState> {
        // The repo key is read from KWRegion when the method is called, not when the flow is
        // collected, so it reflects the region at call time.
        val repoKey = repo.getRepoKey(KWRegion.region)
        return flow {
            emit(
                ensureConfigData(
                    repo.getConfigData(repoKey, forceLoad, applicationId), forceLoad
                )
            )
        }.catch {
            // Catch only sees errors from the flow body, including the first() lookups in
            // ensureConfigData when a config entry is missing; errors thrown in onStart below it
            // reach the collector directly.
            emitLoadConfigDataFailure(it)
        }.onStart {
            // Login data is cleared before the loading state is emitted. It is reloaded by
            // loadUserDataAfterConfiguration only after the new hosts are set.
            LoginManager.clearLoginData()
            emitLoadConfigDataLoading()
        }
    }

    /**
     * Each first() call throws NoSuchElementException when modelList lacks that entry type, and
     * any values written before the failing lookup stay written. KWRegion.initRegion must run
     * before the getMainLanguage and getLocale calls below, since they read the region just set.
     */
    private fun ensureConfigData(modelList: List<ConfigViewData>, forceLoad: Boolean) : MainContentViewState {
        val pref: CommonPref = KoinHelper.getObj(CommonPref::class.java)

        val regionInfo = modelList.filterIsInstance<ConfigViewData.RegionInfo>().first()
        val languageInfo = modelList.filterIsInstance<ConfigViewData.LanguageInfo>().first()
        pref.currentRegion = regionInfo.region
        KWRegion.initRegion(regionInfo.region, languageInfo.languages)

        // iap
        pref.isIapMode = regionInfo.useIAP

        // adult badge
        val exposeAdultBadge = regionInfo.exposeAdultBadge
        // A null map or a region missing from it both turn the badge on.
        val isOnAdultBadge = exposeAdultBadge?.get(regionInfo.region) ?: true
        pref.isDisplayAdultBadge = isOnAdultBadge

        // first payment event
        pref.firstPaymentEventCherryPicking = regionInfo.firstPaymentEventCherryPicking

        // version
        val version = modelList.filterIsInstance<ConfigViewData.AppVersionInfo>().first()
        // Only the stored prefs get these defaults; KWAppVersion.updateVersionInfo below receives
        // the raw, possibly null values.
        pref.minVersion = version.minVersion ?: "3.0.0"
        pref.storeVersion = version.storeVersion ?: "5.11.0"
        KWAppVersion.updateVersionInfo(version.minVersion, version.storeVersion, version.versionNotice, version.minSDKVersion)

        // host
        val hostInfo = modelList.filterIsInstance<ConfigViewData.HostInfo>().first()
        // Hosts are set here, before loadUserDataAfterConfiguration, so login data loads against
        // the new servers.
        KWHostInfo.apply {
            authServer = hostInfo.member
            apiServer = hostInfo.service
            webViewServer = hostInfo.webview
            cdnServer = hostInfo.cdn
        }
        pref.currentMemberHost = hostInfo.member
        pref.currentApiHost = hostInfo.service
        pref.currentWebviewHost = hostInfo.webview

        // All three branches yield UI_DATA_LOADED_CONFIG. Only the first leaves the saved language
        // and country as they are; the other two both overwrite them with the region's main
        // language and locale country.
        val viewState = if (pref.currentLanguage == KWRegion.getMainLanguage()) {
            MainContentViewState(MainContentViewState.UiState.UI_DATA_LOADED_CONFIG)
        } else if (KWRegion.getDefaultLanguage() == KWRegion.getMainLanguage()) {
            pref.currentLanguage = KWRegion.getMainLanguage()
            pref.currentCountry = KWRegion.getLocale().country;

            MainContentViewState(MainContentViewState.UiState.UI_DATA_LOADED_CONFIG)
        } else {
            MainContentViewState(MainContentViewState.UiState.UI_DATA_LOADED_CONFIG).also {
                pref.currentLanguage = KWRegion.getMainLanguage()
                pref.currentCountry = KWRegion.getLocale().country;
            }
        }

        Logger.setCustomKeys(
            "region" to KWRegion.region,
            "server" to KWHostInfo.hostType.name,
            "language" to KWRegion.getMainLanguage())
        // Receives forceLoad as given, so a refresh passes true.
        LoginManager.loadUserDataAfterConfiguration(forceLoad)

        return viewState
    }

    /**
     * Unlike loadConfigData, this does not clear login data first, and it emits
     * UI_DATA_REFRESH_CONFIG instead of the state ensureConfigData returns.
     */
    suspend fun refreshConfigData(applicationId: String) : Flow<MainContentViewState> {
        val repoKey = repo.getRepoKey(KWRegion.region)
        return flow {
            // The returned state is discarded; only the side effects on prefs, region, version and
            // hosts are kept.
            ensureConfigData(repo.refreshConfigData(repoKey, applicationId), true)
            emit(MainContentViewState(MainContentViewState.UiState.UI_DATA_REFRESH_CONFIG))
        }.catch {
            refreshConfigDataFailure(it)
        }.onStart {
            refreshConfigDataLoading()
        }
    }

    //
    // popup
    //

    fun confirmForceAppUpdate(isOk: Boolean): Flow<MainContentViewState> = flow {
        // Inside the flow builder this is the FlowCollector, so the call resolves to a function
        // taking the collector as receiver, not to this method.
        this.confirmForceAppUpdate(isOk)
    }.onStart {
        emitForceAppUpdateLoading()
    }

    /**
     * Needs no network call; the state is chosen from isOk alone and follows the loading state
     * from onStart.
     */
    suspend fun confirmRecommendAppUpdate(isOk: Boolean): Flow<MainContentViewState> =
        flowOf(
            if (isOk)
                MainContentViewState(MainContentViewState.UiState.UI_SHOW_MARKET)
            else
                MainContentViewState(MainContentViewState.UiState.UI_SHOW_OTHER_POPUP)
        ).onStart {
            emitRecommendAppUpdateLoading()
        }

    suspend fun loadPopupData(applicationId: String) : Flow<MainContentViewState> {
        val repoKey = repo.getRepoKey(KWRegion.region)
        val appUpdatePopupData = flow {
            val versionViewData = repo.getVersionData(repoKey, false, applicationId)
            // KWAppVersion is updated before the comparisons below, which read minVersion,
            // storeVersion and versionNotice from it rather than from versionViewData.
            KWAppVersion.updateVersionInfo(versionViewData.minVersion, versionViewData.storeVersion, versionViewData.versionNotice, versionViewData.minSDKVersion)

            // version of this build
            val currentVersion = "5.11.0"
            // 업데이트
            val mainContentViewState =
                if (Version.parse(currentVersion) < Version.parse(KWAppVersion.minVersion)) {
                    // 최소버전 보다 낮으면 강제 업데이트
                    if (android.os.Build.VERSION.SDK_INT >= versionViewData.minSDKVersion) {
                        // For example, with build 5.11.0 and minVersion 6.0.0, a device at or
                        // above minSDKVersion gets the force-update state; an older device gets
                        // the end-of-support state.
                        MainContentViewState(MainContentViewState.UiState.UI_NEED_FORCE_APP_UPDATE)
                    } else {
                        MainContentViewState(MainContentViewState.UiState.UI_SHOW_END_OF_SUPPORT_OS_OLD_VERSION_POPUP)
                    }
                } else if (KWAppVersion.versionNotice && Version.parse(currentVersion) < Version.parse(KWAppVersion.storeVersion)) {
                    // 스토어 최신 버전이면 권장 업데이트
                    if (android.os.Build.VERSION.SDK_INT >= versionViewData.minSDKVersion) {
                        MainContentViewState(MainContentViewState.UiState.UI_NEED_RECOMMEND_APP_UPDATE,
                            popupData = listOf(ConfigViewData.MainRecommendAppUpdatePopup()))
                    } else {
                        // The stored value makes this popup appear once per minSDKVersion: with 0
                        // stored and minSDKVersion 26, the popup is shown and 26 is stored, and
                        // the next run finds 26 ≥ 26 and returns UI_DATA_LOADING.
                        if (CommonPref.get().minSDKVersionPopup >= versionViewData.minSDKVersion) {
                            MainContentViewState(MainContentViewState.UiState.UI_DATA_LOADING)
                        } else {
                            CommonPref.get().minSDKVersionPopup = versionViewData.minSDKVersion
                            MainContentViewState(MainContentViewState.UiState.UI_SHOW_MINIMUM_SUPPORT_OS_VERSION_POPUP,
                                popupData = listOf(ConfigViewData.MainMinimumSupportOSVersionPopup()))
                        }
                    }
                } else {
                    // No update is needed, so UI_DATA_LOADING lets the popup sequence continue.
                    MainContentViewState(MainContentViewState.UiState.UI_DATA_LOADING)
                }

            emit(mainContentViewState)
        }
        val splashPopupData = flow {
            emit(MainContentViewState(MainContentViewState.UiState.UI_SPLASH_POPUP_DATA_CHANGED, popupData = repo.getSplashPopupData()))
        }
        val noticePopupData = flow {
            emit(MainContentViewState(MainContentViewState.UiState.UI_NOTICE_POPUP_DATA_CHANGED, popupData = repo.getNoticePopupData()))
        }
        // Notice, splash and the final UI_SHOW_OTHER_POPUP state are emitted in that order. A
        // failing notice request does not stop the splash request or the final state; the error is
        // raised after all three finish and then turned into a failure state by catch.
        val popupReq = concatDelayError(
            noticePopupData,
            splashPopupData,
            flowOf(MainContentViewState(MainContentViewState.UiState.UI_SHOW_OTHER_POPUP))
        ).catch {
            emitPopupRequestFailure(it)
        }
        // The app-update state always comes before any popup state. Collection stops after a
        // force-update or end-of-support state.
        return flow {
            emitPopupData(appUpdatePopupData, popupReq)
        }.takeUntil {
            !it.shouldShowPopup()
        }
    }

    // 에러는 모아뒀다가 마지막에 던진다.
    private fun <T> concatDelayError(vararg flows: Flow<T>): Flow<T> = flow {
        // Collects each flow in turn and records a non-cancellation error instead of stopping, so
        // later flows still run.
        val exceptions = arrayListOf<Throwable>()
        try {
            for (i in flows.indices) {
                try {
                    flows[i].collect { value ->
                        emit(value)
                    }
                } catch (e: CancellationException) {
                    // Cancellation is rethrown at once so the remaining flows are not collected
                    // after the collector is cancelled.
                    throw e
                } catch (e: Throwable) {
                    exceptions += e
                }
            }
        } catch (e: Throwable) {
            // Clearing the list stops the finally block from replacing this error with a recorded
            // one.
            exceptions.clear()
            throw e
        } finally {
            when {
                exceptions.isEmpty() -> {
                }
                else -> throw exceptions[0]
            }
        }
    }

    //
    // main structure
    //

    suspend fun loadMainStructureData(forceLoad: Boolean, applicationId: String) : Flow<MainContentViewState> {
        val repoKey = repo.getRepoKey(KWRegion.region)
        return flow {
            // Only MainContentViewData entries from the repository result are passed on as data;
            // other entry types are filtered out.
            emit(MainContentViewState(MainContentViewState.UiState.UI_DATA_LOAD_MAIN_STRUCTURE,
                data = repo.getMainStructureData(repoKey, forceLoad, applicationId).filterIsInstance<ConfigViewData.MainContentViewData>()))
        }.catch {
            emitLoadMainStructureDataFailure(it)
        }.onStart {
            emitLoadMainStructureDataLoading()
        }
    }

    //
    // notification
    //

    suspend fun loadNotificationData(deviceId: String) : Flow<MainContentViewState> {
        val repoKey = notiPrefRepo.getRepoKey()
        // The third argument to getNotificationPreference is always true here.
        return flow<MainContentViewState> {
            emit(
                MainContentViewState(MainContentViewState.UiState.UI_NOTIFICATION_DATA_CHANGED,
                    notificationData = notiPrefRepo.getNotificationPreference(repoKey, deviceId, true))
            )
        }.catch {
            emitNotificationDataFailure(it)
        }.onStart {
            // This check runs in onStart, below catch, so when logged out the
            // IllegalStateException goes to the collector instead of becoming a failure state, and
            // no loading state is emitted.
            if (!LoginManager.isLogin) throw IllegalStateException("invalid state. preference is only for logged-in users.")
            emitNotificationDataLoading()
        }
    }

    //
    // header red dot
    //

    suspend fun loadRedDotData(): Flow<MainContentViewState> =
        flow {
            // Two states are emitted in order; if the news call fails after the gift state was
            // sent, the collector gets the gift state followed by the failure state.
            emit(MainContentViewState(MainContentViewState.UiState.UI_GIFT_RED_DOT_DATA_CHANGED,
                giftRedDotData = mainGiftRepo.getGiftRedDotData()))
            emit(MainContentViewState(MainContentViewState.UiState.UI_MENU_RED_DOT_DATA_CHANGED,
                menuRedDotData = newsRepo.getRedDotDataList().filterIsInstance<NewsRedDotViewData>().first()))
        }.catch {
            emitRedDotDataFailure(it)
        }.onStart {
            // As in loadNotificationData, this throw skips catch and reaches the collector.
            if (!LoginManager.isLogin) throw IllegalStateException("invalid state. api is only for logged-in users.")
            emitRedDotDataLoading()
        }

    //
    // schedule
    //

    suspend fun loadScheduleSortingOptions(): Flow<MainContentViewState> =
        flow {
            // The result is discarded. Only success or failure reaches the UI, as
            // UI_CLEAR_PREV_STATE or UI_DATA_LOAD_FAILURE.
            mainScheduleTopRepo.getScheduleSortingOptions(ScheduleSortingOptionTag.TIMETABLE_WEEKDAYS.getTag(), true)
            emit(MainContentViewState(MainContentViewState.UiState.UI_CLEAR_PREV_STATE))
        }.catch {
            // Unlike the other loaders, the failure state is built inline, and the error itself is
            // not passed on.
            emit(MainContentViewState(MainContentViewState.UiState.UI_DATA_LOAD_FAILURE))
        }.onStart {
            emitScheduleSortingLoading()
        }
}
