/*
 * Turns an alive-download progress action into the matching HomeWebtoonResult: the action fixed at
 * construction picks the result type, and the AliveInfo passed to apply supplies the data that the
 * popup or progress result carries.
 */
package net.daum.android.webtoon.framework.viewmodel.home.webtoon

import io.reactivex.functions.Function

import net.daum.android.webtoon.framework.download.AliveDownloadStatus
import net.daum.android.webtoon.framework.repository.home.webtoon.HomeWebtoonViewData

internal class AliveDownloadProcessResultMapper(private val action: HomeWebtoonAction.AliveDownloadProcess) :
        Function<HomeWebtoonViewData.AliveInfo, Any> {
    override fun apply(aliveInfo: HomeWebtoonViewData.AliveInfo): Any {
        // The return type is Any because any status not listed falls to else and yields Unit
        // rather than a HomeWebtoonResult.
        return when (action.aliveDownloadStatus) {
            AliveDownloadStatus.PREPARE -> HomeWebtoonResult.AliveShowDownloadPopup(action.webtoonId, aliveInfo)
            AliveDownloadStatus.DOWNLOADMANAGER_ERROR -> HomeWebtoonResult.AliveShowDownloadManagerPopup
            AliveDownloadStatus.STORAGE_ERROR -> {
                // A missing needStorageSize becomes an empty string, so the storage error popup is
                // still emitted.
                val size: String = action.needStorageSize ?: ""
                HomeWebtoonResult.AliveShowStorageErrorPopup(aliveInfo, size)
            }
            AliveDownloadStatus.NETWORK_ERROR -> HomeWebtoonResult.AliveShowNetworkErrorPopup
            AliveDownloadStatus.FILE_PROCESSING -> HomeWebtoonResult.AliveDownloadFileProcessing(aliveInfo)
            AliveDownloadStatus.CANCELED -> HomeWebtoonResult.AliveDownloadCanceled(aliveInfo)
            AliveDownloadStatus.COMPLETED -> HomeWebtoonResult.AliveDownloadComplete(aliveInfo)
            AliveDownloadStatus.FILE_MOVE_ERROR, AliveDownloadStatus.FILE_EXTRACT_ERROR -> HomeWebtoonResult.AliveShowFileErrorPopup(aliveInfo)
            // Failed, pending and paused downloads all lead to the same failure popup.
            AliveDownloadStatus.FAILED, AliveDownloadStatus.PENDING, AliveDownloadStatus.PAUSED -> HomeWebtoonResult.AliveShowFailPopup(aliveInfo)
            AliveDownloadStatus.PROGRESSED -> HomeWebtoonResult.AliveDownloadProgress(aliveInfo, action.progress)
            else -> Unit
        }
    }
}
