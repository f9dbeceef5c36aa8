/*
 * Fails a bridge Single with a WebtoonException whose text is the localized cash_no_data_message,
 * used when a successful bridge response yields no view items.
 */
package net.daum.android.webtoon.framework.repository.cash.trevi.detail

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import net.daum.android.webtoon.framework.AppContextHolder
import net.daum.android.webtoon.framework.R
import net.daum.android.webtoon.framework.WebtoonException

/**
 * A stateless object, so one instance serves every subscription.
 */
internal object BridgeNoDataOnSubscribe : SingleOnSubscribe<ArrayList<TreviDetailViewData>> {

    @Throws(Exception::class)
    override fun subscribe(singleOnSubscribe: SingleEmitter<ArrayList<TreviDetailViewData>>) {
        // The message is read from the application context at subscribe time, so AppContextHolder
        // must already hold a context.
        singleOnSubscribe.onError(WebtoonException(AppContextHolder.getContext().getString(R.string.cash_no_data_message)))
    }
}
