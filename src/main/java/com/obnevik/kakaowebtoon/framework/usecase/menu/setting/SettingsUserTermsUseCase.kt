/*
 * Wraps the settings user-terms repository calls in cold Flows of SettingsUserTermsViewState for a
 * caller to collect. Each flow emits a loading state first, then one state holding the repository
 * result, fetched with the repository key and the LoginManager token. Any exception from that
 * fetch is caught and emitted as a failure state with its error code and message, or "error" when
 * the message is null.
 */
package com.obnevik.kakaowebtoon.framework.usecase.menu.setting

import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.framework.repository.menu.setting.device.SettingsDeviceMeta
import com.obnevik.kakaowebtoon.framework.repository.menu.setting.userterms.SettingsUserTermsRepository
import com.obnevik.kakaowebtoon.framework.usecase.BaseUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.setting.SettingsUserTermsViewState
import com.obnevik.kakaowebtoon.util.exception.errorCode

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart

class SettingsUserTermsUseCase(
    private val repo: SettingsUserTermsRepository
) : BaseUseCase<SettingsDeviceMeta>() {

    /**
     * When forceLoad is true, the cached data under the current repository key is cleared before
     * getUserTerms runs.
     */
    suspend fun loadUserTerms(forceLoad: Boolean): Flow<SettingsUserTermsViewState> = flow {
        val repoKey = repo.getRepoKey()
        if (forceLoad) {
            repo.clearCacheData(repoKey)
        }
        emit(SettingsUserTermsViewState(
            uiState = SettingsUserTermsViewState.UiState.UI_DATA_CHANGED,
            data = repo.getUserTerms(repoKey, LoginManager.getToken())
        ))
    }.catch { e ->
        emit(
            SettingsUserTermsViewState(
                uiState = SettingsUserTermsViewState.UiState.UI_DATA_LOAD_FAILURE,
                errorInfo = SettingsUserTermsViewState.ErrorInfo(
                    errorCode = e.errorCode,
                    errorMessage = e.message ?: "error"
                )
            )
        )
    }.onStart {
        // onStart is chained after catch, so this loading state comes before the fetch, and an
        // exception from this emit is not handled by the catch above.
        emit(SettingsUserTermsViewState(uiState = SettingsUserTermsViewState.UiState.UI_DATA_LOADING))
    }

    /**
     * Unlike loadUserTerms, this never clears the cache, and it reads the repository key inline on
     * each call.
     */
    suspend fun changeUserTerms(termId: Int, termVersion: String, agreed: Boolean): Flow<SettingsUserTermsViewState> = flow {
        emit(SettingsUserTermsViewState(
            uiState = SettingsUserTermsViewState.UiState.UI_CHANGE_TERMS_SUCCESS,
            data = repo.changeUserTerm(repo.getRepoKey(), LoginManager.getToken(), termId, termVersion, agreed)
        ))
    }.catch { e ->
        emit(
            SettingsUserTermsViewState(
                uiState = SettingsUserTermsViewState.UiState.UI_CHANGE_TERMS_FAIL,
                errorInfo = SettingsUserTermsViewState.ErrorInfo(
                    errorCode = e.errorCode,
                    errorMessage = e.message ?: "error"
                )
            )
        )
    }.onStart {
        emit(SettingsUserTermsViewState(uiState = SettingsUserTermsViewState.UiState.UI_DATA_LOADING))
    }
}
