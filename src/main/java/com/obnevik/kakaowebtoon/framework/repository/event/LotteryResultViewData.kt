/*
 * Holds one lottery result for display as a serializable value. Every field has a default, so
 * decoding fills in any field that is absent. The parent is given LotteryHolderType.RESULT, and
 * the key is built from the item id.
 */
package com.obnevik.kakaowebtoon.framework.repository.event

import android.graphics.Color
import kotlinx.serialization.Serializable

/**
 * Without a value, backgroundColor is Color.BLACK and every id and quantity is 0.
 */
@Serializable
data class LotteryResultViewData(
    val additionalMessage: String? = null,
    val message: String? = null,
    val expirationType: ExpirationType = ExpirationType.NONE,
    val expiresDateTime: String? = null,
    val expiresDateTimeForNotice: String? = null,
    val quantity: Long = 0,
    val receivedDateTime: String? = null,
    val scrollImage: String? = null,
    val winningImage: String? = null,
    val itemType: LotteryType = LotteryType.NONE,
    val prizeId: Long = 0,
    val itemId: Long = 0,
    val itemName: String? = null,
    val contentTitle: String? = null,
    val contentId: Long = 0,
    val isAdult: Boolean = false,
    val backgroundColor: Int = Color.BLACK,
    val modifiable: Boolean = false,
    val formKey: List<String>? = null,
    val formName: List<String>? = null,
    val formValue: List<String>? = null,
) : LotteryViewData(LotteryHolderType.RESULT) {
    /**
     * The key uses only itemId, so two results with itemId 42 both give LotteryResult42, and a
     * result with no itemId gives LotteryResult0.
     */
    override val dataSourceKey: String
        get() = "LotteryResult$itemId"
}
