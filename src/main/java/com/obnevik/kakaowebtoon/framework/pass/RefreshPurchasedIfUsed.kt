/*
 * Checks whether a pass result means the episode was opened through a used ticket, a free or shown
 * episode, or a held license. In those cases it clears the purchased-list repository cache under
 * its own key and posts a refresh event. Every other state does nothing.
 */
package com.obnevik.kakaowebtoon.framework.pass

import com.jalvania.data.repository.ModelRepository
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.repository.mypage.purchased.MyPurchasedRepository

/**
 * 이용권을 사용한 경우 내서재 구매 캐시를 초기화하고 갱신 이벤트를 보낸다.
 */
internal suspend fun PassModel.PassResultData.refreshPurchasedIfUsed() {
    when (uiState) {
        PassModel.UiState.UI_PASS_USED_TICKET_POSSESSION,
        PassModel.UiState.UI_PASS_USED_TICKET_RENTAL,
        PassModel.UiState.UI_PASS_USED_TICKET_GIFT,
        PassModel.UiState.UI_PASS_USED_TICKET_GIDAMOO,
        PassModel.UiState.UI_PASS_SHOW_EPISODE,
        PassModel.UiState.UI_PASS_FREE_EPISODE,
        PassModel.UiState.UI_PASS_HAVE_LICENSE -> {
            val repository = KoinHelper.getObj(MyPurchasedRepository::class.java)
            // The cache is cleared before the event is posted, so any listener that reloads on the
            // event does not find the old cached data.
            repository.clearCacheData(repository.getRepoKey())
            EventBus.post(KWEvent.MyPurchasedRefresh())
        }
        else -> { /* no-op */ }
    }
}
