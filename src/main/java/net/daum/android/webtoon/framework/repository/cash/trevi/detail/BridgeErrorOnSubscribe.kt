/*
 * Turns a failed bridge (offer wall) response into a Single that fails with a WebtoonException
 * built from the failure's errorMessage.
 */
package net.daum.android.webtoon.framework.repository.cash.trevi.detail

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import net.daum.android.webtoon.advertisement.domain.OfferWall
import net.daum.android.webtoon.advertisement.repository.remote.AdApiResponse
import net.daum.android.webtoon.framework.WebtoonException

internal class BridgeErrorOnSubscribe(private val response: AdApiResponse<OfferWall>) : SingleOnSubscribe<ArrayList<TreviDetailViewData>> {

    @Throws(Exception::class)
    override fun subscribe(singleOnSubscribe: SingleEmitter<ArrayList<TreviDetailViewData>>) {
        // The cast requires an AdApiFailure; the only caller shown passes the response from its
        // AdApiFailure branch.
        singleOnSubscribe.onError(WebtoonException((response as AdApiResponse.AdApiFailure).errorMessage))
    }
}
