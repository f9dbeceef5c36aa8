/*
 * Defines the closed set of MviIntent values for the home webtoon flow as data classes; each
 * carries the webtoonId it targets, and some add an episodeId, a forceUpdate flag or download
 * progress. Because the class is sealed, a `when` over HomeWebtoonIntent can cover every case
 * without an else branch.
 */
package net.daum.android.webtoon.framework.viewmodel.home.webtoon

import net.daum.android.webtoon.framework.download.AliveDownloadStatus
import net.daum.android.webtoon.framework.mvibase.MviIntent

sealed class HomeWebtoonIntent: MviIntent {
    /**
     * forceUpdate defaults to false, so DataLoad(5) and DataLoad(5, false) are equal data class
     * values.
     */
    data class DataLoad(val webtoonId: Long, val forceUpdate: Boolean = false): HomeWebtoonIntent()
    data class DataLoadForTicket(val webtoonId: Long): HomeWebtoonIntent()
    data class DataLoadForReload(val webtoonId: Long): HomeWebtoonIntent()
    data class DataLoadRecentlyViewedEpisode(val webtoonId: Long): HomeWebtoonIntent()
    data class DataSyncEpisodeList(val webtoonId: Long): HomeWebtoonIntent()
    data class DataSyncGidamooInfo(val webtoonId: Long): HomeWebtoonIntent()
    data class DataSort(val webtoonId: Long): HomeWebtoonIntent()
    data class DataClear(val webtoonId: Long): HomeWebtoonIntent()
    data class PromotionCouponDataLoad(val webtoonId: Long): HomeWebtoonIntent()

    // Click
    data class ClickLogSend(val webtoonId: Long): HomeWebtoonIntent()
    data class LikeClick(val webtoonId: Long): HomeWebtoonIntent()
    data class PaymentModeEpisodeClick(val webtoonId: Long, val episodeId: Long): HomeWebtoonIntent()
    /**
     * Shares its fields with PaymentModeEpisodeClick but is a separate type, so the two never
     * compare equal even with the same ids.
     */
    data class PaymentModeEpisodeSelect(val webtoonId: Long, val episodeId: Long): HomeWebtoonIntent()
    data class PaymentModeShowPaymentPopup(val webtoonId: Long): HomeWebtoonIntent()
    data class PaymentModeRecentlyViewedEpisodeClick(val webtoonId: Long, val episodeId: Long): HomeWebtoonIntent()
    data class UseTicket(val webtoonId: Long, val episodeId: Long): HomeWebtoonIntent()
    data class AllItemSelectedRequest(val webtoonId: Long): HomeWebtoonIntent()
    data class AllItemSelectedConfirm(val webtoonId: Long): HomeWebtoonIntent()
    data class AllItemSelectedClear(val webtoonId: Long): HomeWebtoonIntent()

    data class AliveDownloadComplete(val webtoonId: Long): HomeWebtoonIntent()
    /**
     * progress defaults to 0 and needStorageSize to null, so a status-only update needs just
     * webtoonId and aliveDownloadStatus.
     */
    data class AliveDownloadProcess(
        val webtoonId: Long,
        val aliveDownloadStatus: AliveDownloadStatus,
        val progress: Int = 0,
        val needStorageSize: String? = null,
    ): HomeWebtoonIntent()
}
