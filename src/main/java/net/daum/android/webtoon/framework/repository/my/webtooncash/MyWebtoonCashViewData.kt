/*
 * Models the rows of a webtoon cash screen as a closed set of view-data variants: a balance
 * header, one row per cash item, and a status message. Each variant hands a list id to the base
 * class, which exposes it as the data source key.
 */
package net.daum.android.webtoon.framework.repository.my.webtooncash

import net.daum.android.webtoon.framework.repository.ViewData

sealed class MyWebtoonCashViewData(val listId: String) : ViewData() {
    /**
     * Cash items are keyed by their own id, while the header and the message each use one fixed
     * key shared by every instance of that variant.
     */
    override val dataSourceKey: String get() = listId

    // Each subclass is a data class, so comparison is delegated to its generated equals/hashCode
    override fun equals(other: Any?): Boolean {
        if (other !is MyWebtoonCashViewData) return false
        // The when is exhaustive over the sealed subclasses, so it needs no else branch.
        return when (other) {
            is MyWebtoonCashHeader -> other == this
            is MyWebtoonCashListData -> other == this
            is MyWebtoonCashListMessage -> other == this
        }
    }

    override fun hashCode(): Int {
        return when (this) {
            is MyWebtoonCashHeader -> hashCode()
            is MyWebtoonCashListData -> hashCode()
            is MyWebtoonCashListMessage -> hashCode()
        }
    }

    data class MyWebtoonCashHeader(
        val totalCashAmount: Long = 0,
        val chargeCashAmount: Long = 0,
        val eventCashAmount: Long = 0,
        val expireSoonAmount: Long = 0
    ) : MyWebtoonCashViewData("my_webtoon_cash_header")

    /**
     * The id becomes the listId, so two items with the same id share one key.
     */
    data class MyWebtoonCashListData(
        val id: String,
        val type: WebtoonCashType = WebtoonCashType.coupon_cash,
        val name: String? = null,
        val amount: Int? = 0,
        val balance: Int? = 0,
        val backgroundColor: String? = null,
        val backgroundImage: String? = null,
        val endDate: String? = null,
        val dateCreated: String? = null,
        val expired: Boolean = false,
        val isDisable: Boolean = false
    ) : MyWebtoonCashViewData(id)

    /**
     * Both fields are nullable, and type tells an empty list (NODATA) apart from a failure
     * (ERROR).
     */
    data class MyWebtoonCashListMessage(val message: String? = null, val type : MyWebtoonCashListMessageType? = null) :
        MyWebtoonCashViewData("my_webtoon_cash_message_data")

    enum class WebtoonCashType {
        ios_charge_cash, // 충전 캐시
        coupon_cash,
        special_coupon_cash // 스페셜
    }
    enum class MyWebtoonCashListMessageType {
        NODATA, ERROR
    }

}
