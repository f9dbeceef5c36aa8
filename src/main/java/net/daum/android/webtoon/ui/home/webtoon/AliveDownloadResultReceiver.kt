/*
 * Receives the download service's answer to the check request sent by AliveClickConsumer. It turns
 * that answer into a toast or a view-model intent, reaching the fragment through the owning
 * consumer.
 */
package net.daum.android.webtoon.ui.home.webtoon

import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver
import net.daum.android.webtoon.R
import net.daum.android.webtoon.framework.download.AliveDownloadService
import net.daum.android.webtoon.framework.download.AliveDownloadStatus
import net.daum.android.webtoon.framework.repository.home.webtoon.HomeWebtoonViewData
import net.daum.android.webtoon.framework.viewmodel.home.webtoon.HomeWebtoonIntent
import net.daum.android.webtoon.ui.common.snackbar.CustomToastView

class AliveDownloadResultReceiver(handler: Handler, val owner: AliveClickConsumer, val aliveInfo: HomeWebtoonViewData.AliveInfo) : ResultReceiver(handler) {

    override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
        // A download is already running
        if (resultCode == AliveDownloadService.RESULT_ALIVE_DOWNLOADING) {
            CustomToastView.showAtMiddle(owner.fragment.context, owner.fragment.getString(R.string.alive_already_downloading_message))
        } else {
            owner.fragment.loadDataSubject.onNext(HomeWebtoonIntent.AliveDownloadProcess(aliveInfo.webtoonId, AliveDownloadStatus.PREPARE))
        }
    }
}
