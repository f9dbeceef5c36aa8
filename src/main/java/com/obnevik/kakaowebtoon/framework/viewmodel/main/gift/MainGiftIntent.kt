/*
 * Four requests the gift screen sends to MainGiftViewModel, each naming its gift sub-tab; the view
 * model turns each one into a single use-case call.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.main.gift

import com.obnevik.kakaowebtoon.framework.repository.main.gift.GiftSubTabType
import com.obnevik.kakaowebtoon.framework.repository.main.gift.MainGiftTicketContentViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.ViewIntent

sealed class MainGiftIntent : ViewIntent {
    /**
     * forceLoad defaults to true, but noAnimation has no default, so every caller must state it.
     */
    data class LoadData(val forceLoad: Boolean = true, val noAnimation: Boolean, val giftSubTabType: GiftSubTabType) : MainGiftIntent()
    data class LoadDataForEvent(val giftSubTabType: GiftSubTabType) : MainGiftIntent()
    data class LoadDataByDimFlag(val data: MainGiftTicketContentViewData, val giftSubTabType: GiftSubTabType) : MainGiftIntent()
    data class UpdateCashFriend(val cashTotal: Long, val giftSubTabType: GiftSubTabType) : MainGiftIntent()
}
