/*
 * On RESULT_OK, pushes a payment-mode episode-select intent onto the fragment's load subject. The
 * intent carries the webtoon and episode ids. Other result codes and resultData are ignored.
 */
package net.daum.android.webtoon.ui.home.webtoon

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver
import net.daum.android.webtoon.framework.viewmodel.home.webtoon.HomeWebtoonIntent

class PurchaseResultReceiver(private val fragment: WebtoonHomeFragment, private val webtoonId:Long, private val episodeId: Long, handler: Handler?): ResultReceiver(handler) {
    override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
        if(resultCode == Activity.RESULT_OK) {

            val intent = HomeWebtoonIntent.PaymentModeEpisodeSelect(webtoonId, episodeId)
            fragment.loadDataSubject.onNext(intent)

        }
    }

}
