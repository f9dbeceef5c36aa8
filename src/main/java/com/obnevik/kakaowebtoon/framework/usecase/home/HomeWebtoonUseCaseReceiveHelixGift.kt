/*
 * Has the owner's repository receive a helix gift and emits the result as
 * UI_DATA_HELIX_GIFT_RECEIVED. If the repository call throws, nothing is emitted and the exception
 * reaches the caller.
 */
package com.obnevik.kakaowebtoon.framework.usecase.home

import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomeWebtoonViewState
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun  FlowCollector<HomeWebtoonViewState>.receiveHelixGift(
    owner: HomeWebtoonUseCase,
    contentId: String,
    helixId: String,
) {
    val giftResult = owner.homeWebtoonRepo.receiveHelixGift(contentId, helixId)
    emit(
        HomeWebtoonViewState(
            HomeWebtoonViewState.UiState.UI_DATA_HELIX_GIFT_RECEIVED,
            helixGiftData = giftResult
        )
    )

}
