/*
 * Exposes charge-cash and event-cash spending over a PaymentDataSource, and each call passes its
 * own fixed settlement type. Instances come from the companion singleton holder.
 */
package net.daum.android.webtoon.framework.repository.payment

import io.reactivex.Single
import net.daum.android.webtoon.framework.SingletonHolderSingleArg
import net.daum.android.webtoon.framework.WebtoonException
import net.daum.android.webtoon.framework.repository.common.InitHelper

class PaymentRepository private constructor(dataSource: PaymentDataSource?) {
    /**
     * A null data source falls back to the remote implementation.
     */
    private val dataSource : PaymentDataSource = dataSource ?: PaymentRemoteDataSource()

    /**
     * Ignores its argument and returns the same key for every input.
     */
    fun getRepoKey(key: Any): String {
        return KEY_REPO
    }

    fun useChargeCash(productIds: List<Long>): Single<Int> {
        // When InitHelper.useChargeCashFail is set, the call fails at once with a WebtoonException
        // and the data source is never asked.
        return if (InitHelper.useChargeCashFail)
            Single.error(WebtoonException("\ucda9\uc804\uce90\uc2dc \uc0ac\uc6a9 \uc2e4\ud328 \uac15\uc81c\ubc1c\uc0dd"))
        else
            dataSource.useCash("daum", productIds)
    }

    fun useEventCash(productIds: List<Long>): Single<Int> {
        return dataSource.useCash("webtoonCash", productIds)
    }

    companion object : SingletonHolderSingleArg<PaymentRepository, PaymentDataSource>(::PaymentRepository) {
        private const val KEY_REPO = "key.repo.payment"
    }
}
