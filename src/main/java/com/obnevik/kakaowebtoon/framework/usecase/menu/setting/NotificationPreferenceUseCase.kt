/*
 * Wraps the notification-preference repository's load, notification update and sleep update calls
 * as cold flows of view states for a settings screen. Each collection emits UI_DATA_LOADING first,
 * then a single success state carrying the repository result, or a failure state if the repository
 * call throws. The failure state always carries code 400 and the exception message, or "error"
 * when the message is null.
 */
package com.obnevik.kakaowebtoon.framework.usecase.menu.setting

import com.obnevik.kakaowebtoon.framework.repository.menu.setting.notification.NotificationPreferenceRepository
import com.obnevik.kakaowebtoon.framework.repository.menu.setting.notification.NotificationPreferenceRequestViewData
import com.obnevik.kakaowebtoon.framework.repository.menu.setting.notification.NotificationPreferenceSleepRequestViewData
import com.obnevik.kakaowebtoon.framework.repository.menu.setting.notification.NotificationPreferenceViewData
import com.obnevik.kakaowebtoon.framework.usecase.BaseUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.setting.NotificationPreferenceViewState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart

class NotificationPreferenceUseCase(
    private val repo: NotificationPreferenceRepository
) : BaseUseCase<NotificationPreferenceViewData>() {

    /**
     * The repository key is read once, when this function is called rather than when the flow is
     * collected. An exception from getRepoKey therefore reaches the caller directly instead of
     * becoming UI_DATA_LOAD_FAILURE. forceLoad is passed through unchanged to the repository.
     */
    suspend fun loadNotificationData(forceLoad: Boolean, deviceId: String): Flow<NotificationPreferenceViewState> {
        val repoKey = repo.getRepoKey()
        // The flow is cold, so the repository fetch runs again on every collection and reuses the
        // same repoKey.
        return flow {
            emit(
                NotificationPreferenceViewState(
                    NotificationPreferenceViewState.UiState.UI_DATA_CHANGED,
                    data = repo.getNotificationPreference(repoKey, deviceId, forceLoad)
                )
            )
        }
        .catch { e ->
            emit(
                NotificationPreferenceViewState(
                    NotificationPreferenceViewState.UiState.UI_DATA_LOAD_FAILURE,
                    errorInfo = NotificationPreferenceViewState.ErrorInfo(400, e.message ?: "error")
                )
            )
        }
        .onStart {
            // onStart sits after catch, so the loading state is emitted before the upstream block
            // runs. An exception thrown by this emit is not turned into a failure state.
            emit(
                NotificationPreferenceViewState(
                    NotificationPreferenceViewState.UiState.UI_DATA_LOADING
                )
            )
        }
    }

    /**
     * Emits LOADING, then either UI_PUT_SUCCESS with the repository's returned data or UI_PUT_FAIL
     * with code 400.
     */
    suspend fun putNotification(requestViewData : NotificationPreferenceRequestViewData): Flow<NotificationPreferenceViewState> {
        return flow {
            emit(
                NotificationPreferenceViewState(
                    NotificationPreferenceViewState.UiState.UI_PUT_SUCCESS,
                    data = repo.putNotification(requestViewData)
                )
            )
        }
        .catch { e ->
            emit(
                NotificationPreferenceViewState(
                    NotificationPreferenceViewState.UiState.UI_PUT_FAIL,
                    errorInfo = NotificationPreferenceViewState.ErrorInfo(400, e.message ?: "error")
                )
            )
        }
        .onStart {
            emit(
                NotificationPreferenceViewState(
                    NotificationPreferenceViewState.UiState.UI_DATA_LOADING
                )
            )
        }
    }

    /**
     * Follows the same state sequence as putNotification, but sends the sleep request through
     * repo.putSleep. Both put flows share the UI_PUT_SUCCESS and UI_PUT_FAIL states, so a
     * collector cannot tell the two kinds of update apart by state alone.
     */
    suspend fun putSleep(requestViewData : NotificationPreferenceSleepRequestViewData): Flow<NotificationPreferenceViewState> {
        return flow {
            emit(
                NotificationPreferenceViewState(
                    NotificationPreferenceViewState.UiState.UI_PUT_SUCCESS,
                    data = repo.putSleep(requestViewData)
                )
            )
        }
        .catch { e ->
            emit(
                NotificationPreferenceViewState(
                    NotificationPreferenceViewState.UiState.UI_PUT_FAIL,
                    errorInfo = NotificationPreferenceViewState.ErrorInfo(400, e.message ?: "error")
                )
            )
        }
        .onStart {
            emit(
                NotificationPreferenceViewState(
                    NotificationPreferenceViewState.UiState.UI_DATA_LOADING
                )
            )
        }
    }
}
