/*
 * Turns a RESULT_OK outcome into a UseTicket intent built from the selected episode's webtoon and
 * episode ids, then sends it through the fragment's load subject. Any other result code is
 * dropped, and resultData is never read.
 */
package net.daum.android.webtoon.ui.home.webtoon

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver
import net.daum.android.webtoon.framework.viewmodel.home.webtoon.HomeWebtoonIntent
import net.daum.android.webtoon.framework.viewmodel.home.webtoon.HomeWebtoonViewState

class UseTicketResultReceiver2(private val fragment:WebtoonHomeFragment, private val selectEpisodeInfo: HomeWebtoonViewState.SelectEpisodeInfo, handler: Handler?) : ResultReceiver(handler) {
    override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
        if(resultCode == Activity.RESULT_OK) {
            //대여하기로 데이터 갱신
            val intent = HomeWebtoonIntent.UseTicket(selectEpisodeInfo.webtoonId, selectEpisodeInfo.episodeId)
            fragment.loadDataSubject.onNext(intent)
        }
    }

}
