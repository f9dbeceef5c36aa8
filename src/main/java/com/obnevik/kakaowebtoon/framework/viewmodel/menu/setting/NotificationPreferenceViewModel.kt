/*
 * Maps each notification settings intent to one use case flow and merges each state it emits into
 * the last, so the loaded preferences stay in place.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.menu.setting

import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.usecase.menu.setting.NotificationPreferenceUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.BaseFlowViewModel

import kotlinx.coroutines.flow.Flow

class NotificationPreferenceViewModel : BaseFlowViewModel<NotificationPreferenceIntent, NotificationPreferenceViewState>() {

    private val useCaseLazy = KoinHelper.inject(NotificationPreferenceUseCase::class.java)
    private val useCase: NotificationPreferenceUseCase
        get() = useCaseLazy.value

    /**
     * If prev holds data D and next has null data, D is kept; if next has E, E replaces it.
     * uiState and errorInfo are always replaced, even by null.
     */
    override fun scanData(prev: NotificationPreferenceViewState, next: NotificationPreferenceViewState): NotificationPreferenceViewState = prev.copy(
        uiState = next.uiState,
        errorInfo = next.errorInfo,
        data = next.data ?: prev.data
    )

    /**
     * The when is exhaustive over the sealed intent class, so any new intent subtype needs a
     * branch here before the code compiles.
     */
    override suspend fun processUseCase(intent: NotificationPreferenceIntent): Flow<NotificationPreferenceViewState> {
        return when(intent) {
            is NotificationPreferenceIntent.LoadData -> useCase.loadNotificationData(intent.forceLoad, intent.deviceId)
            is NotificationPreferenceIntent.PutNotification -> useCase.putNotification(intent.requestViewData)
            is NotificationPreferenceIntent.PutSleepMode -> useCase.putSleep(intent.requestViewData)
        }
    }
}
