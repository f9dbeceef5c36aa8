/*
 * For a logged-in user, asks the favorites repository whether the content is subscribed and emits
 * the answer as a UI_CHECK_LIKE_STATUS state.
 */
package com.obnevik.kakaowebtoon.framework.usecase.home

import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomeWebtoonViewState
import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomeWebtoonViewState.UiState.UI_CHECK_LIKE_STATUS
import kotlinx.coroutines.flow.FlowCollector

class CheckLikeStatusFlow(private val contentId: String, private val useCase: HomeWebtoonUseCase) {

    suspend operator fun FlowCollector<HomeWebtoonViewState>.invoke() {
        // Without a login the call ends quietly, so the collector gets no state.
        if (LoginManager.isLogin().not()) {
            return
        }

        // contentId must parse as a Long. Otherwise toLong throws NumberFormatException before
        // anything is emitted.
        emit(
            HomeWebtoonViewState(
                uiState = UI_CHECK_LIKE_STATUS,
                subscriptionData = useCase.myFavoriteRepo.checkSubscription(contentId.toLong()),
                contentId = contentId
            )
        )
    }
}
