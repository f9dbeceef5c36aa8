/*
 * Holds one gift entry for display, with a default for every field. It sorts the gift's status
 * into disabled or not, and exposes the gift id as its data source key.
 */
package net.daum.android.webtoon.framework.repository.my.gift

import net.daum.android.webtoon.framework.repository.ViewData

data class MyGiftViewData(
    val giftId: Long = 0,
    val type: GiftType = GiftType.ticket,
    val title: String? = null,
    val title2: String? = null,
    val imageUrl: String? = null,
    val startDate: String? = null,
    val endDate: String? = null,
    val link: String? = null,
    val status: StatusType = StatusType.none,
    val statusDesc: String? = null,
    val useImageCrop: Boolean = false,
    val circleBackgroundColor: Int = -1,
    val isViewed: Boolean = false
) : ViewData() {

    enum class StatusType {
        none, apply, complete, finish, use_avail, using, used, early_finish
    }

    enum class GiftType {
        theme, coupon, ticket, attend, webtoon_coupon
    }

    /**
     * True only for finish, used, complete and early_finish; none, apply, use_avail and using
     * return false.
     */
    fun isDisableType(): Boolean {
        return status == StatusType.finish ||
            status == StatusType.used ||
            status == StatusType.complete ||
            status == StatusType.early_finish
    }

    /**
     * The key is the id as decimal text: giftId 42 gives "42", and the default gives "0".
     */
    override val dataSourceKey: String get() {
        return "$giftId"
    }
}
