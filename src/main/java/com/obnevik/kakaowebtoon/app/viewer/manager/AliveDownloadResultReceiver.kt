/*
 * Receives a result code from a download flow and turns it into a view-model intent on the given
 * fragment. On RESULT_OK it packs the alive info into a single-image downloader request and sends
 * AliveDownloadStart. Any other code sends AliveDownloadStop and backs out of the fragment. The
 * Handler passed to the constructor decides which thread onReceiveResult runs on.
 */
package com.obnevik.kakaowebtoon.app.viewer.manager

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver

import com.obnevik.kakaowebtoon.framework.download.EpisodeDownloader
import com.obnevik.kakaowebtoon.framework.repository.home.download.DownloadInfo
import com.obnevik.kakaowebtoon.framework.repository.home.episode.HomeEpisodeViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.viewer.manager.ViewerManagerIntent

internal class AliveDownloadResultReceiver(private val aliveInfo: HomeEpisodeViewData.AliveInfo,
                                           private val fragment: ViewerManagerFragment,
                                           private val contentId: String,
                                           handler: Handler)
    : ResultReceiver(handler) {

    override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
        when (resultCode) {
            Activity.RESULT_OK -> {
                // The list holds exactly one image entry; a null aliveFileUrl is replaced by an
                // empty string.
                val downloadInfoList = listOf(DownloadInfo.Media.ImageFile(0,aliveInfo.aliveFileUrl ?: "" ,0))
                // contentId.toLong() throws NumberFormatException for a non-numeric string; a null
                // content title falls back to the episode title.
                val param = EpisodeDownloader.DownloaderInfo(
                        contentId.toLong()
                        , aliveInfo.id
                        , aliveInfo.fileSize
                        , aliveInfo.contentTitle ?: aliveInfo.title
                        , aliveInfo.title
                        , downloadInfoList
                        , aliveInfo.contentThumbnailUrl
                        , aliveInfo.gifImageUrl
                        , null, aliveInfo.dataSourceKey, aliveInfo.fileVersion, true
                )

                fragment.vm.sendIntent(ViewerManagerIntent.AliveDownloadStart(param))
            }
            else -> {
                // Every non-OK code, cancellation included, stops the download and then leaves
                // through onBackPressed.
                fragment.vm.sendIntent(ViewerManagerIntent.AliveDownloadStop(aliveInfo.contentId.toString(), aliveInfo.id))
                fragment.onBackPressed()
            }
        }
    }
}
