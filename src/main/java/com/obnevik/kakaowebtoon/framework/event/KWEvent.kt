/*
 * Defines the app's event types as classes nested in one holder class, which has no state of its
 * own. A class with no properties carries meaning only through its type. A data class carries a
 * payload and compares by value, and copy lets a caller change one field. The two plain classes
 * that take constructor values, MyPagePurchasedDetailRefresh and IAPError, still compare by
 * identity. The only logic here is MainContentRefresh.willUpdateUI, which reads its refresh
 * condition.
 */
package com.obnevik.kakaowebtoon.framework.event

import com.obnevik.kakaowebtoon.framework.constants.ErrorType
import com.obnevik.kakaowebtoon.framework.constants.LoginResultEventType
import com.obnevik.kakaowebtoon.framework.constants.MyFavoriteSortType
import com.obnevik.kakaowebtoon.framework.constants.TicketPurchaseResultEventType
import com.obnevik.kakaowebtoon.framework.download.AliveDownloadStatus
import com.obnevik.kakaowebtoon.framework.repository.home.download.EpisodeDownloadStatus
import com.obnevik.kakaowebtoon.framework.repository.main.MainSubTabType
import com.obnevik.kakaowebtoon.framework.viewmodel.home.more.ticket.EnterType
import com.obnevik.kakaowebtoon.util.exception.MaintenanceException

import java.util.HashMap

/**
 * The nested classes are not marked inner, so each one is built on its own, for example
 * KWEvent.ShowTicker(), with no KWEvent instance needed.
 */
class KWEvent {

    /**
     * A class with no properties keeps the default identity equals, so two ShowTicker() instances
     * are not equal and a receiver can tell them apart only by type.
     */
    class ShowTicker
    class TickerCloseEvent
    class ShowPopup

    class ConfigReady
    class ShowGidamooPlusTab
    class SuccessSyncNotification
    class RefreshMenuFooterSetting
    class RefreshMenuGidamooNews
    class RefreshMenuMyNews

    class IntoForeground
    class TickerShowEvent
    class TickerDisableEvent
    class TickerEnableEvent
    class VerifyAdult
    class TransitionTutorialFinish
    class NavigationTabReselected
    class DisplayModeEvent
    class ReloadMyDownloadEvent
    class MyPageContentUpdate
    class MyPageContentDelete
    class FavoriteUpdateWhenSubscribe
    class MainContentDeleteMyRecent

    /**
     * A data class compares by its constructor properties, so LoginEvent(true) equals another
     * LoginEvent(true) and differs from LoginEvent(false).
     */
    data class LoginEvent(val isLoggedIn: Boolean)
    data class TutorialAllFinish(val isClose: Boolean)
    data class OnTransitionAnimation(val progress: Float)
    data class ForceAppUpdate(val isUpdate: Boolean)
    data class DeviceUI(val isGridColumnCountChanged: Boolean)
    data class StartViewerFromMyRecent(val contentId: Long, val episodeId: Long) {
        companion object {
            /**
             * Forwards both ids to the constructor unchanged and checks neither value.
             */
            fun newInstance(contentId: Long, episodeId: Long) = StartViewerFromMyRecent(contentId, episodeId)
        }
    }

    class MainRecommendAnimationEnd
    class ShowMainRecommendNoAnim

    class RefreshCommentEvent

    class EndFirstPopupAnimation

    class CashPurchase

    class ServerErrorPopupClose
    class NetworkErrorPopupClose

    class MyFavoriteRefresh
    class MyPageRecentRefresh
    class MyPurchasedRefresh
    class MyDownloadedRefresh
    /**
     * This is a plain class, so equals is identity even when episodeId matches. If no id is
     * passed, episodeId is 0L.
     */
    class MyPagePurchasedDetailRefresh(val episodeId: Long = 0L)
    class MyPageTempDetailRefresh

    class MainRedDotUpdate

    class PushTokenEvent

    class CouponSuccess

    class ViewerPageUpdateThumbUp

    class KeyboardHide

    class ShowMainPage
    /**
     * Two IAPError instances with the same message are still not equal, because this class is not
     * a data class.
     */
    class IAPError(val message: String)

    class GiftRefresh
    data class GiftTotalCashEvent(val totalCash: String?)
    data class GiftTicketReceiveEvent(val contentId: String)

    class DetectingTampering

    data class HomeContentScrollToTop(val isAppBarLayoutCollapsed: Boolean)

    data class MainContentScrollToTop(val isAppBarLayoutCollapsed: Boolean)

    class MainContentMenuExpandMenu

    class ListAddAnimationEnd

    data class HomeEpisodeListRefresh(
        val webtoonId: String
    )

    data class HomeEpisodeShowListType(
        val contentId: String
    )

    data class ViewerVideoFullScreenEvent(
        val isFullScreen: Boolean
    )

    data class ViewerScrapEvent(val message: String)

    data class HomeShowFirstPreview(val contentId: String)

    data class ViewerSettingEvent(
        val message: String,
        val isUsing: Boolean = false,
        val brightness: Int = 0
    )

    data class SpecialMenuToggle(val isLastPage: Boolean = false)

    /**
     * Keeps the HashMap reference it is given, so later changes the caller makes to that map show
     * through map. Equality compares map contents.
     */
    data class LoginNext(val map: HashMap<String, String>)

    data class HomeSoundStateUpdate(val webtoonId: String)

    data class HomeDataLoad(val contentId: String?)

    data class LoginResultEvent(val loginResult: LoginResultEventType)

    data class ViewerImageUrlExpired(val contentId: Long, val episodeId: Long)

    /**
     * errorCode is 0 when the caller passes only an errorType.
     */
    data class ErrorPopupEvent(
        val errorType: ErrorType,
        val errorCode: Int = 0
    )

    /**
     * ticketType and enterType are null unless given, so equality also depends on whether they
     * were set.
     */
    data class TicketPurchaseResultEvent(
        val contentId: String,
        val episodeId: String,
        val ticketPurchaseResultEvent: TicketPurchaseResultEventType,
        val ticketType: String? = null,
        val enterType: EnterType? = null
    )
    /**
     * isNetworkError defaults to false. Nothing here checks that progress stays in any range.
     */
    data class EpisodeDownloadEvent(
        val episodeDownloadStatus: EpisodeDownloadStatus,
        val episodeId: Long,
        val contentId: Long,
        val contentTitle: String?,
        val episodeTitle: String?,
        val progress: Int,
        val dataSourceKey: String,
        val isNetworkError: Boolean = false
    )
    data class AliveDownloadEvent(
        val aliveDownloadStatus: AliveDownloadStatus,
        val aliveId: Long,
        val contentId: Long,
        val progress: Int,
        val message: String,
        val needStorageSize: String?,
        val dataSourceKey: String
    )

    /**
     * ScheduleDataRefresh() sets both flags to false and equals every other instance built with
     * the defaults.
     */
    data class ScheduleDataRefresh(
        val forceLoad: Boolean = false,
        val gridTypeChanged: Boolean = false
    )

    data class NewsLandingEvent(
        val tabPos: Int,
        val focusId: String = ""
    )

    data class TicketCancelSuccessEvent(val contentId: String)
    data class RefreshTicketCountEvent(val contentId: String)

    data class NickNameChange(val nickName: String)
    data class SetMainTap(val tab: String, val subTabType: MainSubTabType? = null)

    class NoticeWebViewResume

    data class MaintenancePopupEvent(val exception: MaintenanceException)

    data class CommentLikeEvent(val commentId: Long, val isCancel: Boolean)

    data class CommentDeleteEvent(val commentId: Long)

    data class CommentDisLikeEvent(val commentId: Long, val isCancel: Boolean)

    /** A forced refresh reloads from the server and does not go through the UI-only update. */
    data class MainContentRefresh(val refreshCondition: RefreshCondition) {
        /**
         * FORCE_REFRESH is the only constant, so it is the only value refreshCondition can hold.
         */
        enum class RefreshCondition {
            FORCE_REFRESH
        }

        /**
         * The result compares refreshCondition against FORCE_REFRESH. For
         * MainContentRefresh(RefreshCondition.FORCE_REFRESH) it returns false, and it would return
         * true only for a condition other than FORCE_REFRESH.
         */
        fun willUpdateUI(): Boolean = refreshCondition != RefreshCondition.FORCE_REFRESH
    }

    data class FavoriteSortUpdate(val mySortType: MyFavoriteSortType)

    /**
     * The payload is nullable, so a receiver must handle an event built with null.
     */
    data class FavoriteEpisodeNiStateChangeEvent(val favoriteEpisodeNoticeInfo: FavoriteEpisodeNoticeInfo?) {
        data class FavoriteEpisodeNoticeInfo(val contentId: Long, val isOn: Boolean, val isNotNoticeOn: Boolean)
    }
}
