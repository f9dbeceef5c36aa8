/*
 * Holds app-wide startup state for the app. A guarded initialize subscribes to login events,
 * triggers the default DA lookup, loads the initial feature data and starts the ad helper.
 * getAppInfo fills the popup, version and tab label fields on the UI scheduler. initPopupTypeList
 * turns those fields into an ordered queue, and popupTypePop hands out that queue one entry at a
 * time. reset clears the fields and every subscription held in the shared CompositeDisposable, so
 * initialize can run again.
 */
package net.daum.android.webtoon

import android.content.Context
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.functions.Consumer
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.atomic.AtomicBoolean
import net.daum.android.webtoon.framework.AppContextHolder
import net.daum.android.webtoon.framework.SingletonHolder
import net.daum.android.webtoon.framework.advertisement.AdManagerHelper
import net.daum.android.webtoon.framework.domain.LastUpdateDate
import net.daum.android.webtoon.framework.event.RxBus
import net.daum.android.webtoon.framework.event.RxEvent
import net.daum.android.webtoon.framework.image.DiskCacheType
import net.daum.android.webtoon.framework.image.DownsampleType
import net.daum.android.webtoon.framework.image.GlideManager
import net.daum.android.webtoon.framework.logger.Logger
import net.daum.android.webtoon.framework.login.LoginResult
import net.daum.android.webtoon.framework.repository.common.InitHelper
import net.daum.android.webtoon.framework.repository.common.local.preference.PreferHelper
import net.daum.android.webtoon.framework.repository.common.remote.ApiHelper
import net.daum.android.webtoon.framework.repository.common.remote.interactor.MyInteractor
import net.daum.android.webtoon.framework.repository.main.feature.FeatureHelper
import net.daum.android.webtoon.framework.repository.main.feature.FeatureViewData
import net.daum.android.webtoon.framework.util.NumberUtils
import net.daum.android.webtoon.framework.util.addTo
import net.daum.android.webtoon.framework.util.schedulers.WebtoonScheduler
import net.daum.android.webtoon.framework.login.WebtoonUserManager
import net.daum.android.webtoon.log.UserEventLog
import net.daum.android.webtoon.service.FirebasePushService

/**
 * Instances come only through the companion, which passes the private constructor to
 * SingletonHolder.
 */
class InitManager private constructor() {

    companion object : SingletonHolder<InitManager>({ InitManager() }) {
        const val TAG = "InitManager"

        const val DEBUG = false
    }

    /**
     * Read once when the instance is built, and compared against forceVersion in
     * initPopupTypeList.
     */
    val currentVersion: String = AppContextHolder.appVersion

    /**
     * getAndSet lets only the first initialize call past the guard; reset sets it back to false.
     */
    private val isInitialized = AtomicBoolean(false)
    /**
     * Holds both login subscriptions and every getAppInfo subscription; only reset clears them.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()

    var version: FeatureViewData.Version? = null
        private set

    var errorPopup: FeatureViewData.ErrorPopup? = null
        private set

    var mainPopup: FeatureViewData.MainPopup? = null
        private set

    var tabLabel: FeatureViewData.TabLabel? = null
        private set

    /**
     * Set by fetchLastUpdateDate after a successful login; reset leaves it unchanged.
     */
    var lastUpdateDate: LastUpdateDate? = null
    var isLoadedAppInfo: Boolean = false
        private set

    /**
     * Blocks overlapping getAppInfo requests; either branch of the result clears it.
     */
    private var isAppInfoLoading: Boolean = false
    /**
     * Set once the queue has been drained, after which popupTypePop returns NONE until
     * initPopupTypeList or reset clears it.
     */
    private var isShownPopup: Boolean = false
    /**
     * FIFO queue of PopupType values, filled by initPopupTypeList and consumed from the head by
     * popupTypePop.
     */
    private val popupTypeList = ArrayList<Int>()

    var isShownTabNotice: Boolean = false
    /**
     * Index chosen from the tab notice title in getAppInfo; -1 means no title matched.
     */
    var tabNoticePosition = -1
        private set
    var isViewerContinueShowEnable: Boolean = false
    var defaultDaLastTimeMillis: Long = 0
    /**
     * Each read calls FeatureHelper again rather than returning a stored value.
     */
    val defaultDaInfo: FeatureViewData.DAInfo?
        get() = FeatureHelper.getDefaultDaInfo()

    val appId: String
        get() = InitHelper.getAppId()

    fun initialize(context: Context) {
        // A second call is ignored until reset clears the flag, so listeners are never registered
        // twice.
        if (isInitialized.getAndSet(true)) {
            return
        }

        // The application context, not the caller's, is handed to AdManagerHelper.
        val applicationContext = context.applicationContext
        //LOGIN 시 LastUpdateDate 정보를 저장한다.
        disposables.add(RxBus.getInstance().receive(RxEvent.LoginEvent::class.java,
                Consumer {
                    // On login success, push registration is resent and the last update date is
                    // fetched. On logout, registration is resent with explicit flags, the stored
                    // preferences and the token, then a NoticePointEvent is posted. Any other
                    // result only posts the event.
                    when (it.loginResult) {
                        LoginResult.LoginSuccess -> {
                            FirebasePushService.sendRegistrationToServerWithRetry()
                            this.fetchLastUpdateDate()
                        }
                        LoginResult.LogoutSuccess -> {
                            FirebasePushService.sendRegistrationToServerWithRetry(
                                    false,
                                    PreferHelper.getUsingRecommendNotification(),
                                    PreferHelper.getUsingNightNotification(),
                                    false,
                                    PreferHelper.getPushToken())
                            RxBus.getInstance().post(RxEvent.NoticePointEvent())
                        }
                        else -> {
                            RxBus.getInstance().post(RxEvent.NoticePointEvent())
                        }
                    }
                }))

        // A second subscriber to the same event runs for every login result, logout included, and
        // copies the current user id into the event log.
        disposables.add(RxBus.getInstance().receive(RxEvent.LoginEvent::class.java,
                Consumer {
                    val webtoonUser = WebtoonUserManager.instance.webtoonUser
                    UserEventLog.setDaumUserId(webtoonUser.userid)
                }))

        val appId = this.appId
        //기본 DA 정보 조회
        defaultDaInfo
        getAppInfo()
        AdManagerHelper.initialize(applicationContext, "real",
                PreferHelper.getServerType(), appId)
    }

    /**
     * Clears popups, version, tab label and flags, but leaves lastUpdateDate, tabNoticePosition,
     * popupTypeList and the DA fields as they are.
     */
    fun reset() {
        errorPopup = null
        mainPopup = null
        version = null
        tabLabel = null
        isShownPopup = false
        isShownTabNotice = false
        isLoadedAppInfo = false
        isAppInfoLoading = false
        isInitialized.set(false)
        // clear disposes the current subscriptions but keeps the container usable, so a later
        // initialize can add new ones.
        disposables.clear()
    }

    /**
     * Entries are queued in a fixed order: ERROR, UPDATE, AGREEMENT, NOTICE. For example, an error
     * popup, a needed force update, an agreed permission and main popup id 5 against a stored id
     * of 3 give [ERROR, UPDATE, NOTICE].
     */
    fun initPopupTypeList() {
        popupTypeList.clear()
        isShownPopup = false

        if (errorPopup != null) {
            popupTypeList.add(PopupType.ERROR)
        }
        //강제 업데이트 검사
        version?.run {
            // UPDATE is queued only when the force flag is set and versionCompare returns a
            // negative result for currentVersion against forceVersion.
            if (isForceUpdate &&
                    NumberUtils.versionCompare(currentVersion, forceVersion) < 0) {
                popupTypeList.add(PopupType.UPDATE)
            }
        }
        if (!PreferHelper.isAgreePermission()) {
            popupTypeList.add(PopupType.AGREEMENT)
        }
        //팝업
        mainPopup?.run {
            // A stored don't-look-again id of N hides a popup with id N or lower; id N+1 is
            // queued.
            if (PreferHelper.getDontLookAgainMainPopupId() < mainPopupId) {
                popupTypeList.add(PopupType.NOTICE)
            }
        }
    }

    /**
     * Returns the queue head. When the queue is empty it returns NONE and sets isShownPopup, so a
     * queue of [ERROR, NOTICE] yields ERROR, NOTICE, NONE, then NONE on every later call.
     */
    fun popupTypePop(): @PopupType Int {
        if (isShownPopup) return PopupType.NONE
        return if (popupTypeList.size > 0) {
            (popupTypeList.removeAt(0))
        } else {
            isShownPopup = true
            PopupType.NONE
        }  //팝업 호출이 끝났을 때 0을 리턴함.
    }

    /**
     * Last_Update_date 정보를 가져와 저장한다.
     */
    private fun fetchLastUpdateDate() {
        // On success the date is stored and a NoticePointEvent is posted. On error only a non-null
        // throwable is reported, and lastUpdateDate keeps its old value.
        MyInteractor.getInstance().getLastUpdateDate(object : ApiHelper.ApiResponseCallback<LastUpdateDate> {
            override fun onResponse(responseCode: Int, response: LastUpdateDate) {
                lastUpdateDate = response
                RxBus.getInstance().post(RxEvent.NoticePointEvent())
            }

            override fun onError(responseCode: Int, errorMessage: String?, throwable: Throwable?) {
                if (throwable != null) {
                    FirebaseCrashlytics.getInstance().recordException(throwable)
                }
            }
        })
    }

    fun getAppInfo(success: (() -> Unit)? = null) {
        // A call made while a load is in flight returns without subscribing, so its success
        // callback never runs.
        if (isAppInfoLoading) {
            return
        }
        isAppInfoLoading = true
        // observeOn moves the result handling, and so every field write and the callback, onto the
        // UI scheduler.
        val disposable = FeatureHelper.getInitialData()
            .observeOn(WebtoonScheduler.getInstance().ui())
                .subscribe { viewDatas, e ->
                    if (e != null) {
                        Logger.error(null, e)
                        // Clearing both flags lets a later call retry; success is not invoked.
                        isLoadedAppInfo = false
                        isAppInfoLoading = false
                    } else {
                        isLoadedAppInfo = true
                        isAppInfoLoading = false

                        // Each item sets the field for its type. A type absent from the result
                        // keeps its earlier value.
                        viewDatas.forEach {
                            when (it) {
                                is FeatureViewData.ErrorPopup -> errorPopup = it
                                is FeatureViewData.MainPopup -> {
                                    // The popup image is preloaded before the popup is stored.
                                    GlideManager.getInstance().preLoadImage(it.mainPopupImage?.url, DiskCacheType.DATA, DownsampleType.CENTER_INSIDE, 0, 0)
                                    mainPopup = it
                                }
                                is FeatureViewData.Version -> version = it
                                is FeatureViewData.TabLabel -> {
                                    // For example, "series" gives 1, "pick" gives 4, and any other
                                    // title, null included, gives -1.
                                    tabNoticePosition = when (it.tabNoticeTitle) {
                                        "cash" -> 0
                                        "series" -> 1
                                        "gidamoo" -> 2
                                        "finish" -> 3
                                        "pick" -> 4
                                        else -> -1
                                    }
                                    tabLabel = it
                                }
                                else -> {}
                            }
                        }

                        // Runs only after every item has been applied.
                        success?.invoke()
                    }
                }
        disposable.addTo(disposables)
    }

    fun finalized(context: Context) {
        AdManagerHelper.finalized(context)
    }
}
