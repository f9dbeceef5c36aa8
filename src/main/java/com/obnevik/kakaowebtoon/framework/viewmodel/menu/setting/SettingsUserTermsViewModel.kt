/*
 * Maps each user-terms intent to a state flow from the injected use case, and merges each new
 * state into the previous one.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.menu.setting

import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.usecase.menu.setting.SettingsUserTermsUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.BaseFlowViewModel

import kotlinx.coroutines.flow.Flow

class SettingsUserTermsViewModel : BaseFlowViewModel<SettingsUserTermsIntent, SettingsUserTermsViewState>() {
    private val useCase: SettingsUserTermsUseCase by KoinHelper.inject(SettingsUserTermsUseCase::class.java)

    /**
     * Every field comes from next except data, which falls back to prev's list when next has none,
     * so a state without a list keeps the loaded terms.
     */
    override fun scanData(prev: SettingsUserTermsViewState, next: SettingsUserTermsViewState): SettingsUserTermsViewState {
        return prev.copy(
            uiState = next.uiState,
            errorInfo = next.errorInfo,
            termId = next.termId,
            termVersion = next.termVersion,
            agreed = next.agreed,
            data = next.data ?: prev.data
        )
    }

    /**
     * The when is exhaustive over the sealed intent class, so a new intent subclass needs a branch
     * here.
     */
    override suspend fun processUseCase(intent: SettingsUserTermsIntent): Flow<SettingsUserTermsViewState> {
        return when (intent) {
            is SettingsUserTermsIntent.LoadUserTerms -> useCase.loadUserTerms(intent.forceLoad)
            is SettingsUserTermsIntent.ChangeUserTerms -> useCase.changeUserTerms(intent.termId, intent.termVersion, intent.agreed)
        }
    }
}
