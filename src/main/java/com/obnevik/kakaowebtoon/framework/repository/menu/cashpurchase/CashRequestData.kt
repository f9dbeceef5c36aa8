/*
 * Serializable cash request with product, user and device IDs and optional extra string pairs; as
 * Meta it reports a fixed data source key.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.cashpurchase

import com.jalvania.model.Meta
import java.util.HashMap
import kotlinx.serialization.Serializable

@Serializable
internal data class CashRequestData(
    val productId: String,
    val userId: String,
    val deviceId: String,
    val dataMap: HashMap<String, String>? = null
) : Meta {
    override val dataSourceKey: String
        get() = "cash.request"
}
