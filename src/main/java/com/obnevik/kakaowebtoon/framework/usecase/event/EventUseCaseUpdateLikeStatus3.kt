package com.obnevik.kakaowebtoon.framework.usecase.event

import com.obnevik.kakaowebtoon.framework.viewmodel.event.EventViewState
import kotlinx.coroutines.flow.FlowCollector

/**
 * isSelected is the requested state, so a failed like (true) emits isLike = false.
 */
internal suspend fun FlowCollector<EventViewState>.emitUpdateLikeStatusFailure(isSelected: Boolean, it: Throwable) {
    emit(
        EventViewState(
            EventViewState.UiState.UI_DATA_CHANGED_LIKE_FAILURE,
            EventViewState.ErrorInfo(errorMessage = it.message),
            // the request failed, so report the like state before the toggle
            likeStatus = !isSelected
        )
    )
}
