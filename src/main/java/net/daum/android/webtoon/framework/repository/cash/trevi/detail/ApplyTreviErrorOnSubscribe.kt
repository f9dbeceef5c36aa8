/*
 * Turns a failed apply response into a Single that fails with a WebtoonException carrying the
 * failure's errorMessage.
 */
package net.daum.android.webtoon.framework.repository.cash.trevi.detail

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import net.daum.android.webtoon.advertisement.domain.ApplyResponse
import net.daum.android.webtoon.advertisement.repository.remote.AdApiResponse
import net.daum.android.webtoon.framework.WebtoonException

internal class ApplyTreviErrorOnSubscribe(private val response: AdApiResponse<ApplyResponse>) : SingleOnSubscribe<TreviDetailViewData.RewardApplyData> {

    @Throws(Exception::class)
    override fun subscribe(singleOnSubscribe: SingleEmitter<TreviDetailViewData.RewardApplyData>) {
        // The cast requires an AdApiFailure; TreviDetailRemoteDataSource creates this class only
        // in its failure branch, so the error text always comes from the server response.
        singleOnSubscribe.onError(WebtoonException((response as AdApiResponse.AdApiFailure).errorMessage))
    }
}
