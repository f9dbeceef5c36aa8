/*
 * Holds one billing request's fields under an id stamped from the nanosecond elapsed-realtime
 * clock at construction. equals and hashCode read only that id, so two requests built separately
 * with the same fields differ, while copy() keeps the id and so equals its source.
 */
package com.obnevik.kakaowebtoon.framework.billing

import android.os.SystemClock

data class RequestData(
    val id : Long = SystemClock.elapsedRealtimeNanos(),
    val productId: String? = null,
    val price: Double? = null,
    val quantity: Int? = null,
    val siteCode: String? = null,
    val userId: String? = null,
    val paymentId: String? = null,
    val purchaseToken: String? = null,
    val orderId: String? = null,
    val amount: Double = 0.0
) {
    override fun equals(other: Any?): Boolean {
        return other is RequestData && id == other.id
    }

    override fun hashCode(): Int {
        // Keeps the low 32 bits of the id; equal ids still give equal hashes.
        return id.toInt()
    }

    // userId is left out of the string form
    override fun toString(): String {
        return "RequestData(id=$id, productId=$productId, price=$price, quantity=$quantity, siteCode=$siteCode, paymentId=$paymentId, purchaseToken=$purchaseToken, orderId=$orderId, amount=$amount)"
    }
}
