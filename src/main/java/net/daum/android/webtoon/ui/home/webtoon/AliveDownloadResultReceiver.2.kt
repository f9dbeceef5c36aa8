/*
 * Waits for the result of a step started elsewhere. On RESULT_OK it starts the download service
 * for the alive item this receiver was built with. Any other result code is ignored.
 */
package net.daum.android.webtoon.ui.home.webtoon

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver
import net.daum.android.webtoon.framework.download.AliveDownloadService
import net.daum.android.webtoon.framework.repository.home.webtoon.HomeWebtoonViewData

class AliveDownloadResultReceiver(private val fragment: WebtoonHomeFragment, private val aliveInfo: HomeWebtoonViewData.AliveInfo, handler: Handler?) : ResultReceiver(handler) {
    override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
        when (resultCode) {
            Activity.RESULT_OK -> {
                // The alive item's ids, title, file URL, size and version travel as extras under
                // fixed string keys.
                Intent(fragment.context, AliveDownloadService::class.java).apply {
                    putExtra("aliveId",aliveInfo.aliveId)
                    putExtra("webtoonId", aliveInfo.webtoonId)
                    putExtra("title", aliveInfo.title)
                    putExtra("downloadUrl", aliveInfo.fileUrl)
                    putExtra("fileSize", aliveInfo.fileSize)
                    putExtra("version", aliveInfo.aliveVersion)
                }.run {
                    // This action string marks the service start as a download-start request.
                    action = "intent.action.download.start"
                    fragment.context?.startService(this)
                }
            }
        }
    }

}
