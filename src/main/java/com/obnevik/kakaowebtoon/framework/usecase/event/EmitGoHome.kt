/*
 * Decides how a move to home proceeds and emits exactly one EventViewState for it. Content that is
 * not adult always starts home directly. Adult content first asks LoginManager for the global
 * adult check and maps each result to its own state.
 */
package com.obnevik.kakaowebtoon.framework.usecase.event

import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.framework.login.LoginManager.IdentityResultType
import com.obnevik.kakaowebtoon.framework.viewmodel.event.EventViewState
import com.obnevik.kakaowebtoon.framework.viewmodel.event.EventViewState.UiState.UI_DATA_HOME_START
import com.obnevik.kakaowebtoon.framework.viewmodel.event.EventViewState.UiState.UI_DATA_HOME_START_NEED_VERIFY_ADULT
import com.obnevik.kakaowebtoon.framework.viewmodel.event.EventViewState.UiState.UI_DATA_HOME_START_NO_ADULT
import com.obnevik.kakaowebtoon.framework.viewmodel.event.EventViewState.UiState.UI_NEED_LOGIN
import kotlinx.coroutines.flow.FlowCollector

/**
 * 처리 결과: 홈 이동
 */
internal suspend fun FlowCollector<EventViewState>.emitGoHome(
    adult: Boolean,
    questCampaignId: Long,
    contentId: Long,
    backgroundColor: Int
) {
    val state = if (adult) {
        // The when is an expression with no else, so it must cover every IdentityResultType, and a
        // new enum value needs a branch here.
        when (LoginManager.verifyAdultContentGlobalPass()) {
            IdentityResultType.ADULT -> EventViewState(
                uiState = UI_DATA_HOME_START,
                eventId = contentId,
                backgroundColor = backgroundColor,
                questCampaignId = questCampaignId
            )
            // The no-adult and need-login states carry no content id, colour or campaign id.
            IdentityResultType.NO_ADULT -> EventViewState(
                uiState = UI_DATA_HOME_START_NO_ADULT
            )
            // This keeps the content id and colour and sets adult, but leaves out questCampaignId.
            IdentityResultType.NEED_VERIFICATION -> EventViewState(
                uiState = UI_DATA_HOME_START_NEED_VERIFY_ADULT,
                eventId = contentId,
                backgroundColor = backgroundColor,
                adult = true
            )
            IdentityResultType.NEED_LOGIN -> EventViewState(
                uiState = UI_NEED_LOGIN
            )
        }
    } else {
        // This is the same state as the ADULT branch.
        EventViewState(
            uiState = UI_DATA_HOME_START,
            eventId = contentId,
            backgroundColor = backgroundColor,
            questCampaignId = questCampaignId
        )
    }
    emit(state)
}
