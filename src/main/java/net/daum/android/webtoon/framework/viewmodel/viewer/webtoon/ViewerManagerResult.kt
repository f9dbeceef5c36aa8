/*
 * Defines the closed set of result values that the webtoon viewer manager emits as MviResult,
 * describing what happened during episode loading, run mode sync, adult and license checks, ticket
 * use, purchase, sharing, comments, scrap and clicks. Each outcome is either a singleton object
 * carrying no data or a data class carrying the episode, alive, purchase or auto-pass payload
 * needed to act on it.
 */
package net.daum.android.webtoon.framework.viewmodel.viewer.webtoon

import net.daum.android.webtoon.framework.mvibase.MviResult
import net.daum.android.webtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData
import net.daum.android.webtoon.framework.viewmodel.viewer.ViewerClickEventType

/**
 * Being sealed, every subtype is declared here, so any exhaustive when over this type must be
 * updated when a result is added or removed.
 */
sealed class ViewerManagerResult : MviResult {
    /**
     * Objects are single shared instances, so two emissions of the same object are always equal
     * and carry no extra information.
     */
    object DataLoading : ViewerManagerResult()
    object DataLoadingEnd : ViewerManagerResult()

    data class DataLoaded(
        val episodeInfo: ViewerWebtoonViewData.EpisodeInfo
    ) : ViewerManagerResult()

    data class DataChanged(
        val episodeInfo: ViewerWebtoonViewData.EpisodeInfo
    ) : ViewerManagerResult()

    data class DataSyncForRunMode(
        val episodeInfo: ViewerWebtoonViewData.EpisodeInfo
    ) : ViewerManagerResult()

    object DataSyncForRunModeExit : ViewerManagerResult()

    /**
     * Failures carry only a message string, while DataLoadWarning keeps the whole Throwable.
     */
    data class DataLoadFailure(
        val errorMessage: String
    ) : ViewerManagerResult()

    data class DataLoadWarning(
        val throwable: Throwable
    ) : ViewerManagerResult()

    data class DataLoadFailNoMoreEpisode(
        val isLast: Boolean
    ) : ViewerManagerResult()

    data class RunModeChanged(
        val episodeInfo: ViewerWebtoonViewData.EpisodeInfo
    ) : ViewerManagerResult()

    object AdultContentNeedLogin : ViewerManagerResult()
    object AdultContentNeedRealName : ViewerManagerResult()
    object AdultContentNotAdult : ViewerManagerResult()

    object NoLicenseNotSelling : ViewerManagerResult()
    object NoLicenseNeedLogin : ViewerManagerResult()
    object NoLicenseNeedRealName : ViewerManagerResult()
    object NoLicenseNeedPayAgreement : ViewerManagerResult()

    /**
     * Data class equality compares all three fields, so two results differing only in
     * isViewedEpisode are not equal.
     */
    data class NoLicenseNeedTicketUse(
        val episodeId: Long,
        val webtoonId: Long,
        val isViewedEpisode: Boolean
    ) : ViewerManagerResult()

    data class TicketUseSuccess(
        val episodeId: Long,
        val webtoonId: Long
    ) : ViewerManagerResult()

    object TicketUseFailure : ViewerManagerResult()

    /**
     * The payload type is nested in ViewerManagerViewState, so this result carries a view-state
     * type directly.
     */
    data class PurchaseContent(
        val purchaseInfo: ViewerManagerViewState.PurchaseInfo
    ) : ViewerManagerResult()

    data class RunModeChangeFailure(
        val errorMessage: String
    ) : ViewerManagerResult()

    data class ShareEpisode(
        val episodeInfo: ViewerWebtoonViewData.EpisodeInfo
    ) : ViewerManagerResult()

    data class CommentShow(
        val episodeInfo: ViewerWebtoonViewData.EpisodeInfo
    ) : ViewerManagerResult()

    data class CommentAliveShow(
        val aliveInfo: ViewerWebtoonViewData.AliveInfo
    ) : ViewerManagerResult()

    data class CommentShowFailure(
        val errorMessage: String
    ) : ViewerManagerResult()

    object ClearPrevResult : ViewerManagerResult()

    object ScrapViewShow: ViewerManagerResult()

    data class ScrapViewShowFailure(
        val errorMessage: String
    ) : ViewerManagerResult()

    data class DataLoadedAliveData(
        val aliveInfo: ViewerWebtoonViewData.AliveInfo
    ) : ViewerManagerResult()

    data class ClickEvent(
        val eventType: ViewerClickEventType
    ) : ViewerManagerResult()

    data class ShareAlive(
        val aliveInfo: ViewerWebtoonViewData.AliveInfo
    ) : ViewerManagerResult()

    /**
     * The payload is nullable, so whatever handles this result must accept a null autoPassInfo.
     */
    data class DataLoadedAutoPassInfo(
        val autoPassInfo: ViewerWebtoonViewData.AutoPassInfo?
    ) :ViewerManagerResult()
}
