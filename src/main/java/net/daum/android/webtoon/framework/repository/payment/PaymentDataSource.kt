/*
 * Declares the one operation for spending cash on products, returning its result as a Single.
 */
package net.daum.android.webtoon.framework.repository.payment

import io.reactivex.Single

interface PaymentDataSource {
    fun useCash(settlementType: String, productIds: List<Long>): Single<Int>
}
