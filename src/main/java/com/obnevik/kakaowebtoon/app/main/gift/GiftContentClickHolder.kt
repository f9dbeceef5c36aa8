/*
 * Callback contract for taps on gift event content, ticket content and the cash-friend card; event
 * and ticket callbacks also get the item position, cash-friend does not.
 */
package com.obnevik.kakaowebtoon.app.main.gift

import com.obnevik.kakaowebtoon.framework.repository.main.gift.MainGiftCashFriendViewData
import com.obnevik.kakaowebtoon.framework.repository.main.gift.MainGiftContentViewData
import com.obnevik.kakaowebtoon.framework.repository.main.gift.MainGiftTicketContentViewData

interface GiftContentClickHolder {
    fun onEventClick(data: MainGiftContentViewData, position: Int)
    fun onTicketClick(data: MainGiftTicketContentViewData, position: Int)
    fun onCashFriendClick(data: MainGiftCashFriendViewData)

}
