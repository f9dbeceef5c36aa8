/*
 * Holds a product's id, name, price, selling and type flags and date strings, each with a default.
 */
package net.daum.android.webtoon.framework.repository.home.webtoon

data class ProductInfo(
    val productId: Int = 0,
    val name: String? = null,
    val price: Int = 0,
    val selling: Boolean = false,
    val isPreviewType: Boolean = false,
    val isRemasterType: Boolean = false,
    val startDate: String? = null,
    val endDate: String? = null
)
