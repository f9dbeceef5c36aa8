/*
 * Defines the closed set of outcomes that the home webtoon screen emits as MviResult values. These
 * cover loading, updates to home info and episode lists, liking, coupon promotion, payment mode,
 * ticket use and download states. An outcome is a singleton object when only the event itself
 * matters, or a data class when it must carry view data or identifiers. Payloads reuse the nested
 * types of HomeWebtoonViewData, so changes to that model's shape ripple into these results.
 */
package net.daum.android.webtoon.framework.viewmodel.home.webtoon

import net.daum.android.webtoon.framework.mvibase.MviResult
import net.daum.android.webtoon.framework.repository.home.webtoon.HomeWebtoonViewData

/**
 * Because the class is sealed, every subtype must be declared in this module and package, so a
 * when expression over HomeWebtoonResult can be exhaustive without an else branch; adding a
 * subtype makes each such exhaustive when fail to compile until it handles the new case.
 */
sealed class HomeWebtoonResult : MviResult {

    object DataLoading : HomeWebtoonResult()
    /**
     * Failures carry only a message string, not an exception, so the error type and stack trace
     * are not kept.
     */
    data class DataLoadFailure(val errorMessage : String) : HomeWebtoonResult()
    data class DataUpdatedHomeInfo(val homeInfo : HomeWebtoonViewData.HomeInfo) : HomeWebtoonResult()
    /**
     * Unlike DataUpdatedHomeInfo, the sort and reload variants allow a null homeInfo, so code
     * consuming them must handle the absent case.
     */
    data class DataUpdatedHomeInfoBySort(val homeInfo : HomeWebtoonViewData.HomeInfo?) : HomeWebtoonResult()
    data class DataUpdatedHomeInfoByReload(val homeInfo : HomeWebtoonViewData.HomeInfo?) : HomeWebtoonResult()
    data class DataUpdatedNotice(val notice : HomeWebtoonViewData.HomeNotice?) : HomeWebtoonResult()
    data class DataUpdatedEpisodeList(val episodeList : List<HomeWebtoonViewData>) : HomeWebtoonResult()
    /**
     * Has the same payload as DataUpdatedEpisodeList, so only the type tells a consumer whether
     * the list change is to be shown without animation.
     */
    data class DataUpdatedEpisodeListNoAnimation(val episodeList : List<HomeWebtoonViewData>) : HomeWebtoonResult()
    object DataUpdatedShowBottomButton : HomeWebtoonResult()
    /**
     * weekdaysKorean is nullable and must be checked before use.
     */
    data class DataUpdatedProgressRemaster(val weekdaysKorean : String?) : HomeWebtoonResult()
    data class DataUpdatedProgressGidamoo(val gidamooInfo : HomeWebtoonViewData.HomeGidamooInfo) : HomeWebtoonResult()
    data class DataUpdatedPromotionTicket(val ticketPromotionInfo : HomeWebtoonViewData.TicketPromotionInfo) : HomeWebtoonResult()
    data class DataUpdatedProgressNormal(val ticketInfo: HomeWebtoonViewData.TicketInfo) : HomeWebtoonResult()
    data class DataUpdatedRecentlyViewedEpisode(val homeEpisodeInfo: HomeWebtoonViewData.HomeEpisodeInfo) : HomeWebtoonResult()
    object DataUpdatedNoViewedEpisode : HomeWebtoonResult()
    object AdultContentNeedLogin  : HomeWebtoonResult()
    object AdultContentNeedRealName : HomeWebtoonResult()
    object AdultContentNotAdult : HomeWebtoonResult()
    object ClearPrevResult : HomeWebtoonResult()
    object ClearPrevDataEpisodeList : HomeWebtoonResult()
    object LikeEventNeedLogin : HomeWebtoonResult()
    object LikeEventRemoved : HomeWebtoonResult()
    object LikeEventAdded : HomeWebtoonResult()
    data class LikeEventFailure(val errorMessage: String) : HomeWebtoonResult()
    data class PromotionCouponDataLoaded(val couponPromotionInfo : HomeWebtoonViewData.CouponPromotionInfo) : HomeWebtoonResult()
    object PromotionCouponDataLoadFailure : HomeWebtoonResult()
    object PromotionCouponDataLoadNeedLogin : HomeWebtoonResult()
    object PaymentModeNeedLogin : HomeWebtoonResult()
    object PaymentModeNoOp : HomeWebtoonResult()
    object PaymentModeNoSelling : HomeWebtoonResult()
    object PaymentModeNeedRealName : HomeWebtoonResult()
    object PaymentModeNeedPayAgreement : HomeWebtoonResult()
    /**
     * The popup variants identify an episode by a pair of Long ids, webtoonId and episodeId,
     * rather than carrying the episode object itself.
     */
    data class PaymentModeShowFreeTicketPopup(val webtoonId : Long, val episodeId: Long) : HomeWebtoonResult()
    data class PaymentModeShowGidamooPurchasePopup(val webtoonId : Long, val episodeId: Long) : HomeWebtoonResult()
    data class PaymentModeShowPreviewPurchasePopup(val webtoonId : Long, val episodeId: Long) : HomeWebtoonResult()
    /**
     * Preview and other counts and prices are four separate Ints. Nothing here sums them or checks
     * their signs, so a consumer wanting a total computes it itself; for example, previewPrice 300
     * plus otherPrice 500 gives 800.
     */
    data class PaymentModeSelectAllRequest(val previewCount : Int, val previewPrice : Int, val otherCount : Int, val otherPrice : Int) : HomeWebtoonResult()
    data class PaymentModeShowPaymentPopup(val episodeList: List<HomeWebtoonViewData.HomeEpisodeInfo>) : HomeWebtoonResult()
    data class PaymentModeShowRepaymentPopup(val episodeList: List<HomeWebtoonViewData.HomeEpisodeInfo>) : HomeWebtoonResult()
    data class PaymentModeShowTicketReusePopup(val webtoonId : Long, val episodeId: Long) : HomeWebtoonResult()
    data class RecentlyViewedEpisodeShow(val webtoonId: Long, val episodeId: Long) : HomeWebtoonResult()
    /**
     * Exit and enter carry the same two fields, a full home info and episode list, so a mode
     * switch replaces both together rather than patching either one.
     */
    data class PaymentModeExit(val homeInfo : HomeWebtoonViewData.HomeInfo, val episodeList: List<HomeWebtoonViewData>) : HomeWebtoonResult()
    data class PaymentModeEnter(val homeInfo : HomeWebtoonViewData.HomeInfo, val episodeList: List<HomeWebtoonViewData>) : HomeWebtoonResult()
    data class PaymentModeFailure(val errorMessage: String) : HomeWebtoonResult()
    data class TicketUseSuccess(val webtoonId: Long, val episodeId: Long) : HomeWebtoonResult()
    data class TicketUseFailure(val errorMessage: String) : HomeWebtoonResult()
    data class AliveShowDownloadPopup(val webtoonId: Long, val aliveInfo: HomeWebtoonViewData.AliveInfo) : HomeWebtoonResult()
    object AliveShowDownloadManagerPopup : HomeWebtoonResult()
    /**
     * needStorageSize is a String, not a number, so it cannot be compared or added without
     * parsing.
     */
    data class AliveShowStorageErrorPopup(val aliveInfo: HomeWebtoonViewData.AliveInfo, val needStorageSize : String) : HomeWebtoonResult()
    object AliveShowNetworkErrorPopup : HomeWebtoonResult()
    data class AliveShowFileErrorPopup(val aliveInfo: HomeWebtoonViewData.AliveInfo) : HomeWebtoonResult()
    data class AliveShowFailPopup(val aliveInfo: HomeWebtoonViewData.AliveInfo) : HomeWebtoonResult()
    /**
     * progress is a plain Int, and this type enforces no range on it.
     */
    data class AliveDownloadProgress(val aliveInfo: HomeWebtoonViewData.AliveInfo, val progress : Int) : HomeWebtoonResult()
    data class AliveDownloadCanceled(val aliveInfo: HomeWebtoonViewData.AliveInfo) : HomeWebtoonResult()
    data class AliveDownloadComplete(val aliveInfo: HomeWebtoonViewData.AliveInfo) : HomeWebtoonResult()
    data class AliveDownloadFileProcessing(val aliveInfo: HomeWebtoonViewData.AliveInfo) : HomeWebtoonResult()
}
