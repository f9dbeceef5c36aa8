/*
 * Turns menu-screen repository and billing calls into flows of MenuViewState for the menu view
 * model. Most public methods return a flow that emits a loading state in onStart, then a data
 * state built from repositories, and a failure state from catch if the body throws.
 * getMenuDataList merges five section flows (header, gidamoo news, my news, notice, footer) into
 * one stream, framed by a loading state and an end state. The other methods refresh one section,
 * mark a news item read, save notification settings, or handle pending in-app purchases while
 * recording billing state through CashAddRepository. Login state comes from LoginManager at each
 * call, and putNotification reads and writes CommonPref.
 */
package com.obnevik.kakaowebtoon.framework.usecase.menu

import com.jalvania.logging.Logger
import com.jalvania.model.DataLoadType
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.bi.SubEventLog
import com.obnevik.kakaowebtoon.framework.billing.InAppPurchaseInterface
import com.obnevik.kakaowebtoon.framework.billing.RequestData
import com.obnevik.kakaowebtoon.framework.constants.MenuLoginActionType
import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.framework.pref.CommonPref
import com.obnevik.kakaowebtoon.framework.repository.menu.MenuGidamooNewsHeaderViewData
import com.obnevik.kakaowebtoon.framework.repository.menu.MenuGidamooNewsViewData
import com.obnevik.kakaowebtoon.framework.repository.menu.MenuMyNewsHeaderViewData
import com.obnevik.kakaowebtoon.framework.repository.menu.MenuMyNewsViewData
import com.obnevik.kakaowebtoon.framework.repository.menu.MenuNotificationRequestViewData
import com.obnevik.kakaowebtoon.framework.repository.menu.MenuRepository
import com.obnevik.kakaowebtoon.framework.repository.menu.MenuViewData
import com.obnevik.kakaowebtoon.framework.repository.menu.cashadd.CashAddFirstCashViewData
import com.obnevik.kakaowebtoon.framework.repository.menu.cashadd.CashAddItemViewData
import com.obnevik.kakaowebtoon.framework.repository.menu.cashadd.CashAddRepository
import com.obnevik.kakaowebtoon.framework.repository.menu.gidamoo.GidamooNewsHeaderViewData
import com.obnevik.kakaowebtoon.framework.repository.menu.gidamoo.GidamooNewsRepository
import com.obnevik.kakaowebtoon.framework.repository.menu.gidamoo.GidamooNewsViewData
import com.obnevik.kakaowebtoon.framework.repository.menu.gidamoo.MoreLoad
import com.obnevik.kakaowebtoon.framework.repository.menu.mynews.MyNewsHeaderViewData
import com.obnevik.kakaowebtoon.framework.repository.menu.mynews.MyNewsListViewData
import com.obnevik.kakaowebtoon.framework.repository.menu.mynews.MyNewsRepository
import com.obnevik.kakaowebtoon.framework.repository.menu.mynews.MyNewsViewData
import com.obnevik.kakaowebtoon.framework.repository.menu.setting.notification.NotificationPreferenceRepository
import com.obnevik.kakaowebtoon.framework.repository.menu.setting.notification.NotificationPreferenceRequestViewData
import com.obnevik.kakaowebtoon.framework.usecase.BaseUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.MenuViewState
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.MenuViewState.UiState.*
import com.obnevik.kakaowebtoon.util.DeviceInfoUtil
import com.obnevik.kakaowebtoon.util.exception.AirPlaneModeNetworkException
import com.obnevik.kakaowebtoon.util.exception.NotFoundNetworkException
import com.obnevik.kakaowebtoon.util.exception.WebtoonException

import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

/**
 * The FlowPreview opt-in is needed for flatMapMerge in getAllMenuData. repo is internal rather
 * than private, so other code in the same module can reach the MenuRepository through this use
 * case.
 */
@OptIn(FlowPreview::class)
class MenuUseCase(
    private val pref: CommonPref,
    internal val repo: MenuRepository,
    private val gidamooNewsRepository: GidamooNewsRepository,
    private val myNewsRepository: MyNewsRepository,
    private val notiPreferenceRepository: NotificationPreferenceRepository,
    private val cashAddRepository: CashAddRepository,
    private val inAppPurchase: InAppPurchaseInterface

) :
    BaseUseCase<MenuViewData>() {

    suspend fun getMenuDataList(forceLoad: Boolean): Flow<MenuViewState> {
        // Login state is read once here for the header and the section starters. The gidamoo,
        // my-news and footer sections call LoginManager.isLogin() again on their own.
        val isLogin = LoginManager.isLogin()
        // getAllMenuData wraps values it has already fetched in flowOf. All five repository loads
        // therefore run when this suspend call is made, before anything collects the flow, and a
        // load failure is thrown from this call rather than through the flow.
        return getAllMenuData(forceLoad, isLogin)
            .onStart {
                // The loading state goes out before any section state.
                emit(
                    MenuViewState(
                        UI_DATA_LOADING
                    )
                )
            }
            .onCompletion {
                // onCompletion runs after every merged section has finished, so the end state
                // follows all section states.
                emit(
                    MenuViewState(
                        UI_DATA_CHANGE_END
                    )
                )
            }
    }

    suspend fun refreshHeaderDataList(): Flow<MenuViewState> {
        return flow {
            val type = UI_HEADER_DATA_CHANGED
            // forceLoad is passed as true, so the header is requested afresh rather than through
            // the normal load path.
            val headerDataList = repo.getHeaderData(
                repo.getRepoKey(),
                true,
                LoginManager.isLogin()
            )
            val viewState = MenuViewState(type, menuHeaderDataList = headerDataList)
            emit(viewState)
        }.catch {
            refreshHeaderDataFailure(this, it)
        }.onStart {
            refreshHeaderDataLoading(this)
        }
    }

    suspend fun refreshMyNewsList(): Flow<MenuViewState> {
        return flow {
            val type = UI_MY_NEWS_DATA_CHANGED
            // When the user is logged out, getMyNewsList returns a single logged-out header row
            // without calling the repository.
            val myNewsList = getMyNewsList(true)
            val viewState = MenuViewState(type, menuMyNewsDataList = myNewsList)
            emit(viewState)
        }.catch {
            refreshMyNewsFailure(this, it)
        }.onStart {
            emitRefreshMyNewsListLoading()
        }
    }

    suspend fun refreshGidamooNewsList(): Flow<MenuViewState> {
        return flow {
            val type = UI_GIDAMOO_NEWS_DATA_CHANGED
            // Like the my-news refresh, a logged-out user gets one header row and no repository
            // call.
            val gidamooNewsList = getGidamooNewsList(true)
            val viewState = MenuViewState(type, menuGidamooNewsDataList = gidamooNewsList)
            emit(viewState)
        }.catch {
            refreshGidamooNewsFailure(this, it)
        }.onStart {
            refreshGidamooNewsLoading(this)
        }
    }

    suspend fun refreshFooterList(): Flow<MenuViewState> {
        return flow {
            val type = UI_FOOTER_DATA_CHANGED
            // The footer is built from the login state read at this moment.
            val viewState = MenuViewState(type, menuFooterDataList = repo.getFooterDataList(LoginManager.isLogin()))
            emit(viewState)
        }.catch {
            refreshFooterFailure(this, it)
        }.onStart {
            refreshFooterLoading(this)
        }
    }

    suspend fun postLastReadTime(data: MenuMyNewsViewData): Flow<MenuViewState> {
        return flow {
            // Each field of the menu item is copied into a MyNewsViewData for the "Menu" repo key,
            // and the user id and item id are sent with it.
            myNewsRepository.updateLastReadTime(
                myNewsRepository.getRepoKey("Menu"),
                MyNewsViewData(
                    data.id,
                    data.title,
                    data.type,
                    data.desc,
                    data.receivedDateTime,
                    data.expireDateTime,
                    data.isNew,
                    data.thumbnailUrl,
                    data.isCircle,
                    data.landingUrl
                ),
                LoginManager.getUserId(), data.id
            )

            val type = UI_MY_NEWS_READ_POST_COMPLETE
            // The reload passes forceLoad false, unlike the refresh methods, and replaces the
            // my-news section after the read time has been posted.
            val completeData = getMyNewsList(false)
            val viewState = MenuViewState(type, menuMyNewsDataList = completeData)
            emit(viewState)

        }.catch {
            // The error and loading objects are invoked with the collector so they can emit their
            // own states into this flow.
            PostLastReadTimeError()(this, it)
        }.onStart {
            PostLastReadTimeLoading()(this)
        }
    }

    fun checkNetworkForLogin(actionType: MenuLoginActionType): Flow<MenuViewState> =
        flow {
            // Inside flow { } the explicit receiver this is the FlowCollector. The call therefore
            // resolves to a collector extension of the same name, not back to this method.
            this.checkNetworkForLogin(actionType)
        }
            .catch {
                // The actual error is discarded, and only the generic load-failure state is
                // emitted.
                emitDataLoadFailure()
            }
            .onStart {
                emitDataLoading()
            }

    suspend fun putNotification(
        requestViewData: MenuNotificationRequestViewData,
        isContentNoti: Boolean
    ): Flow<MenuViewState> {
        // The OS-level notification switch is checked before anything is sent to the server.
        if (!DeviceInfoUtil.isDeviceNotificationOn(KoinHelper.resContext)) {
            // No server call is made on this path. A clear state comes first, then a prompt to
            // open device settings that carries isContentNoti through.
            return flowOf(
                MenuViewState(
                    uiState = UI_OPEN_DEVICE_ALARM_SETTING,
                    isContentNoti = isContentNoti
                )
            ).onStart {
                PutNotificationClear()(this)
            }

        } else {
            // deviceNotification is set to true only once the device setting is confirmed on.
            pref.deviceNotification = true
        }

        return flow {
            // Only the episode-update and gidamoo flags come from the request. The other five
            // flags are taken from the saved prefs, so they are sent again unchanged.
            val resultData = notiPreferenceRepository.putNotification(
                NotificationPreferenceRequestViewData(
                    commentLikeNotificationEnabled = pref.likeComment,
                    commentReplyNotificationEnabled = pref.likeReply,
                    episodeUpdateNotificationEnabled = requestViewData.episodeUpdateNotificationEnabled,
                    marketingNotificationEnabled = pref.marketingNotification,
                    notificationDuringNightEnabled = pref.nightTimeNotification,
                    waitForFreeTicketUnlockedNotificationEnabled = requestViewData.gidamooNotificationEnabled,
                    emailRecommendNotificationEnabled = pref.emailNotification
                )
            )

            // If the server returns null, the local prefs keep their old values, but the success
            // state is still emitted.
            if (resultData != null) {
                pref.episodeUpdateNotification = resultData.episodeUpdateNotificationEnabled
                pref.ticketNotification = resultData.waitForFreeTicketUnlockedNotificationEnabled
            }

            val type = UI_PUT_NOTIFICATION_SUCCESS
            val viewState = MenuViewState(
                type,
                menuFooterDataList = repo.getFooterDataList(LoginManager.isLogin())
            )
            emit(viewState)

        }.catch {
            putNotificationFailure(this, it)
        }.onStart {
            putNotificationLoading(this)
        }
    }

    /**
     * This flow has no catch and no onStart. A failure in either billing call reaches the
     * collector as an exception, and no loading state is emitted. The results of both calls are
     * not used here.
     */
    suspend fun checkPending(onlyPending: Boolean): Flow<MenuViewState> =
        flow {
            //결제 진행 현황 확인
            inAppPurchase.checkPendingPurchase()

            // When onlyPending is true, only the pending-purchase check runs.
            if (!onlyPending) {
                //완료되지 않은 요청 데이터 조회
                inAppPurchase.getNotCompletedRequestData()
            }

            val type = UI_CHECK_PENDING_END

            emit(MenuViewState(type))
        }

    suspend fun pendingRequest(iapProductId: String): Flow<MenuViewState> {

        return flow {
            // These defaults are sent as they are if getItem returns neither known type. In that
            // case purchaseCash receives payItemId 0, price 0.0 and pointAmount 0.0.
            var payItemId = 0L
            var price = 0.0
            var pointAmount = 0.0
            // The request type is always 1 for requests made from this path.
            val requestType = 1
            // Both item types carry the same three fields, so each branch copies payItemId, price
            // and totalGiveAmount.
            when (val result = cashAddRepository.getItem(iapProductId)) {
                is CashAddItemViewData -> {
                    payItemId = result.payItemId
                    price = result.price
                    pointAmount = result.totalGiveAmount
                }

                is CashAddFirstCashViewData -> {
                    payItemId = result.payItemId
                    price = result.price
                    pointAmount = result.totalGiveAmount
                }
                else -> {}
            }
            val cashRequest = cashAddRepository.purchaseCash(
                iapProductId,
                payItemId,
                price,
                requestType,
                pointAmount
            )
            // The created cash request goes back to the caller inside the UI_CHECK_PENDING state.
            val viewState = MenuViewState(UI_CHECK_PENDING, cashRequestData = cashRequest)
            emit(viewState)
        }.catch {
            PendingRequestError()(this, it)
        }.onStart {
            PendingRequestStart()(this)
        }
    }

    suspend fun purchaseComplete(
        requestData: RequestData?,
        isRetry: Boolean
    ): Flow<MenuViewState> {
        // With no request data, the end state is returned at once, with no loading state and no
        // repository call.
        if (requestData == null) {
            return flowOf(MenuViewState(UI_CHECK_PENDING_END))
        }

        return flow {

            val completeResult =
                cashAddRepository.purchaseComplete(requestData)

            val orderId = completeResult.orderId
            val paymentId = completeResult.paymentId
            // For example, an orderId "A1" with an empty paymentId throws here, and the catch
            // below then records COMPLETE_FAIL.
            if (orderId.isNullOrEmpty() || paymentId.isNullOrEmpty()) {
                throw WebtoonException("Invalid billing data")
            }

            // Steps run in this order: the stored request is flagged deleted, its billing state
            // becomes COMPLETE, then the purchase event is posted and logged. A throw at any step
            // skips the steps after it.
            inAppPurchase.updateDeleteFlag(requestData)

            cashAddRepository.updateBillingState(requestData.id, "COMPLETE")

            EventBus.post(KWEvent.CashPurchase())

            // A null give amount is logged as 0, and a null total price as 0.0.
            SubEventLog.eventCashPurchase(
                completeResult.giveAmount?.toInt() ?: 0,
                completeResult.totalPrice ?: 0.0,
                completeResult.currency
            )

            emit(MenuViewState(UI_CHECK_PENDING_END))
        }.catch {
            // Every failure is first recorded as COMPLETE_FAIL, and only then classified.
            cashAddRepository.updateBillingState(requestData.id, "COMPLETE_FAIL")

            // needRetry true means the stored request will be flagged deleted below. Network
            // errors clear it and also set isNetworkError, which blocks deletion even on a retry.
            var needRetry = true
            var isNetworkError = false
            if (it is NotFoundNetworkException || it is AirPlaneModeNetworkException) {
                isNetworkError = true
                needRetry = false
            } else if (it is WebtoonException) {
                val errorType = it.errorType
                // The first three codes leave needRetry true. The five codes listed next set it to
                // false. Any other code, or any exception that is neither a network nor a
                // WebtoonException, leaves it true.
                when (errorType) {
                    "PAYMENT_VERIFICATION_FAILED",
                    "ALREADY_COMPLETED_CREDIT_BY_TRANSACTION_ID",
                    "PAYMENT_NOT_IN_NORMAL_STATUS" -> {
                        //결제 실패
                    }

                    "PG_IS_NOT_RESPONDING",
                    "DATABASE_ERROR",
                    "UNKNOWN",
                    "RATE_LIMITED",
                    "INTERNAL" -> {
                        //recoverable error
                        needRetry = false
                    }
                    else -> {}
                }
            }

            // Examples: "RATE_LIMITED" with isRetry false keeps the request. The same code with
            // isRetry true deletes it. "PAYMENT_VERIFICATION_FAILED" always deletes it. A network
            // error never deletes it.
            if (needRetry || (isRetry && !isNetworkError)) {
                //incomplete 아닌상태로 변경
                try {
                    //요청 데이터 삭제 처리
                    inAppPurchase.updateDeleteFlag(requestData)
                } catch (ex: Exception) {
                    // The exception is logged and not rethrown, so the end state below is still
                    // emitted.
                    Logger.recordException(ex)
                }
            }

            // Both success and failure end with the same UI_CHECK_PENDING_END state.
            emit(MenuViewState(UI_CHECK_PENDING_END))
        }.onStart {
            PendingRequestStart()(this)
        }
    }

    private suspend fun getAllMenuData(forceLoad: Boolean, isLogin: Boolean): Flow<MenuViewState> {
        // One repo key is shared by the header and notice requests.
        val repoKey = repo.getRepoKey()

        //헤더 영역
        val headerFlow = flowOf(
            repo.getHeaderData(
                repoKey,
                forceLoad,
                isLogin
            )
        )
            .map {
                MenuViewState(
                    UI_HEADER_DATA_CHANGED,
                    menuHeaderDataList = it
                )
            }
            .onStart {
                // Each onStart invokes a source object with the collector. Because flowOf already
                // holds the fetched value, that object runs after the load has finished but before
                // the mapped state is emitted.
                MenuUseCaseAllMenuDataHeaderSource(forceLoad, isLogin)(this)
            }

        //기다무 소식 영역
        val gidamooFlow = flowOf(getGidamooNewsList(forceLoad))
            .map {
                MenuViewState(
                    UI_GIDAMOO_NEWS_DATA_CHANGED,
                    menuGidamooNewsDataList = it
                )
            }
            .onStart {
                // Each section first shows its initial header list when forceLoad is set.
                MenuUseCaseAllMenuDataGidamooNewsSource(forceLoad, this@MenuUseCase, isLogin)(this)
            }

        //내소식 영역
        val myNewsFlow = flowOf(getMyNewsList(forceLoad))
            .map {
                MenuViewState(
                    UI_MY_NEWS_DATA_CHANGED,
                    menuMyNewsDataList = it
                )
            }
            .onStart {
                MenuUseCaseAllMenuDataMyNewsSource(forceLoad, this@MenuUseCase, isLogin)(this)
            }
        //공지사항 영역
        val noticeFlow = flowOf(repo.getNotice(repoKey, forceLoad))
            .map {
                MenuViewState(
                    UI_NOTICE_DATA_CHANGED,
                    menuNoticeDataList = it
                )
            }
            .onStart {
                GetAllMenuDataNoticeSource(forceLoad, this@MenuUseCase, isLogin)(this)
            }

        //푸터 영역
        val footerFlow: Flow<MenuViewState> = flowOf(repo.getFooterDataList(LoginManager.isLogin()))
            .map {
                MenuViewState(
                    UI_FOOTER_DATA_CHANGED,
                    menuFooterDataList = it
                )
            }

        val completeList = ArrayList<MenuViewState>()

        // flatMapMerge collects all five flows at the same time, so section states can arrive in
        // any order, not in the order listed here.
        return flowOf(
            headerFlow,
            gidamooFlow,
            myNewsFlow,
            noticeFlow,
            footerFlow
        ).flatMapMerge { source ->
            source.onEach {
                completeList.add(it)
            }
        }
            .onCompletion {
                completeList.clear()
            }
    }

    private suspend fun getGidamooNewsList(forceLoad: Boolean): List<MenuViewData> {
        // A logged-out user gets a single header row marked isLogin false, and the repository is
        // not called.
        if (!LoginManager.isLogin()) {
            return listOf(
                MenuGidamooNewsHeaderViewData(
                    isLogin = false
                )
            )
        }
        // The request uses the "Menu" repo key and DataLoadType.Offset(0, 3).
        val gidamooModelPack = gidamooNewsRepository.getGidamooNewsModelPack(
            gidamooNewsRepository.getRepoKey("Menu"),
            forceLoad,
            DataLoadType.Offset(0, 3)
        )
        // An empty result becomes a single header row marked isEmpty, so the section still shows a
        // header.
        return if (gidamooModelPack.itemList.isEmpty()) {
            listOf(
                MenuGidamooNewsHeaderViewData(
                    isLogin = true,
                    isEmpty = true
                )
            )
        } else {
            gidamooModelPack.itemList.mapNotNull {
                // This when is the lambda's result and compiles with no else, so these three types
                // cover every item in the list.
                when (it) {
                    is GidamooNewsHeaderViewData -> {
                        MenuGidamooNewsHeaderViewData(
                            isLogin = true,
                            isEmpty = false
                        )
                    }
                    is GidamooNewsViewData -> {
                        MenuGidamooNewsViewData(
                            it.id,
                            it.title,
                            it.chargingTime,
                            it.waitForFreeTime,
                            it.isNew,
                            it.isFree,
                            it.thumbnailUrl,
                            it.backgroundImageUrl,
                            it.backgroundColor,
                            it.isSelected,
                            it.isEditMode,
                            it.badgeType
                        )
                    }
                    is MoreLoad -> {
                        // MoreLoad paging rows return null, and mapNotNull removes them.
                        null
                    }
                }
            }

        }
    }

    private suspend fun getMyNewsList(forceLoad: Boolean): List<MenuViewData> {
        if (!LoginManager.isLogin()) {
            return listOf(
                MenuMyNewsHeaderViewData(
                    isLogin = false
                )
            )
        }
        // The same "Menu" key pattern is used here, with DataLoadType.Cursor("", 3).
        val myNewsPageData = myNewsRepository.getMyNewsListToPack(
            myNewsRepository.getRepoKey("Menu"),
            forceLoad,
            DataLoadType.Cursor("", 3)
        )
        val myNewsItemList: List<MyNewsListViewData> = myNewsPageData.itemList

        // As with gidamoo news, an empty page becomes one header row marked isEmpty.
        return if (myNewsItemList.isEmpty()) {
            listOf(
                MenuMyNewsHeaderViewData(
                    isLogin = true,
                    isEmpty = true
                )
            )
        } else {
            myNewsItemList.mapNotNull {
                when (it) {
                    is MyNewsHeaderViewData -> {
                        MenuMyNewsHeaderViewData(
                            isLogin = true,
                            isEmpty = false
                        )
                    }
                    is MyNewsViewData -> {
                        MenuMyNewsViewData(
                            it.id,
                            it.title,
                            it.type,
                            it.desc,
                            it.receivedDateTime,
                            it.expireDateTime,
                            it.isNew,
                            it.thumbnailUrl,
                            it.isCircle,
                            it.landingUrl
                        )
                    }
                    is com.obnevik.kakaowebtoon.framework.repository.menu.mynews.MoreLoad -> {
                        // The fully qualified name selects the my-news MoreLoad, because the
                        // imported MoreLoad is the gidamoo one. These paging rows are dropped as
                        // well.
                        null
                    }

                }
            }
        }
    }
}
