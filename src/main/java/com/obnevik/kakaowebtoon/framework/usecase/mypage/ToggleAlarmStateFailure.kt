/*
 * Reports a failed alarm toggle with one UI_DATA_ALARM_FAILURE state, so its UiState alone does
 * not tell it apart from a failed notification sync.
 */
package com.obnevik.kakaowebtoon.framework.usecase.mypage

import com.obnevik.kakaowebtoon.framework.viewmodel.mypage.favorite.MyFavoriteViewState
import com.obnevik.kakaowebtoon.util.exception.errorCode
import com.obnevik.kakaowebtoon.util.exception.errorType
import kotlinx.coroutines.flow.FlowCollector

suspend fun toggleAlarmStateFailure(collector: FlowCollector<MyFavoriteViewState>, e:Throwable) {
    // The error fields come straight from the throwable, and a null message becomes "null".
    collector.emit(
        MyFavoriteViewState(
            MyFavoriteViewState.UiState.UI_DATA_ALARM_FAILURE,
            MyFavoriteViewState.ErrorInfo(
                e.errorCode,
                e.errorType,
                e.message.toString()
            )
        )
    )
}
