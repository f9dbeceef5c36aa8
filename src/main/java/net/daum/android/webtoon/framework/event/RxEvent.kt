package net.daum.android.webtoon.framework.event

import net.daum.android.webtoon.framework.constant.ErrorType
import net.daum.android.webtoon.framework.download.AliveDownloadStatus
import net.daum.android.webtoon.framework.login.LoginResult

/**
 * The events posted on RxBus. Receivers subscribe by class, so each event is its own class;
 * the field-less ones only say that something happened.
 */
class RxEvent {

    /** A login or logout finished, with its result. */
    class LoginEvent(val loginResult: LoginResult)

    /** The signed-in user (or its data) changed. */
    class WebtoonUserChangeEvent

    class PushTokenEvent

    /** A top push to show as a snackbar: its price text and the link it opens. */
    class PushTopEvent(val price: String?, val link: String?)

    class NoticePointEvent

    class CouponRegistEvent

    /** An error to show with a refresh button; onRefreshListener runs when the user asks to retry. */
    class ErrorPopupEvent(val message: String?, val errorType: ErrorType, val onRefreshListener: OnRefreshListener) {
        interface OnRefreshListener {
            fun runListener()
        }
    }

    /** An error whose retry goes through ApiHelper.provideRetrySubject. */
    class ErrorEvent(val message: String?, val errorType: ErrorType)

    class MainPopupEvent
    class MainHeaderEvent
    class MainFirstTabEvent

    /** The item at position finished its add animation. */
    class AddAnimationEndEvent(val position: Int)

    class WebtoonHomeDataLoad
    class EntryWebtoonHomeDataLoad

    class WebtoonHomeRefreshEvent(val webtoonId: Long)

    /** A like was added or removed; webtoonType and id are set when it came from a home screen. */
    class WebtoonLikeEvent(val actionType: ActionType, val webtoonType: WebtoonType? = null, val id: Long = 0L) {
        enum class ActionType { addFromHome, removeFromHome, removeFromRepo }
        enum class WebtoonType { webtoon, leaguetoon }
    }

    /** A title left the cabinet. type is a WebtoonType name ("webtoon" or "leaguetoon"). */
    class CabinetRemoveEvent(type: String?, val id: Long) {
        val webtoonType: WebtoonType? = WebtoonType.values().firstOrNull { it.name == type }

        enum class WebtoonType { webtoon, leaguetoon }
    }

    class TicketUseEvent(val webtoonId: Long)

    class EpisodePurchaseEvent(val webtoonEpisodeId: Long)

    class CommentDeleteEvent(val episodeId: Long, val commentId: Long)

    /** A viewer history entry was written; episodeId is -1 when the whole title changed. */
    class ContentHistoryEvent(val contentId: Long, val episodeId: Long)

    class LeaguetoonContentHistoryEvent(val message: String?, val leaguetoonEpisodeId: Long)

    class ContestContentHistoryEvent(val message: String?, val contestEpisodeId: Long)

    /** Progress of an alive (animated episode) download; progress is -1 outside PROGRESSED. */
    class AliveDownloadEvent(
        val aliveDownloadStatus: AliveDownloadStatus,
        val aliveId: Long?,
        val webtoonId: Long?,
        val progress: Int,
        val message: String?,
        val needStorageSize: String?
    )

    class ViewerDataChanged

    class ViewerContinueShowEvent

    /** The viewer's sub menu was shown (true) or hidden. */
    class ViewerSubMenuEvent(val isShow: Boolean)

    /** A viewer setting changed; message names it (INTENT_ACTION_...). */
    class ViewerSettingEvent @JvmOverloads constructor(val message: String?, val isUsing: Boolean = false, val brightness: Int = 0)

    class ViewerScrapEvent(val message: String?)

    class KakaoTvPauseEvent(val position: Int)

    class AutoPassStart
    class AutoPassEnd

    class CashCampaignComplete
    class CashCampaignListReload
    class CashTreviListReload
}
