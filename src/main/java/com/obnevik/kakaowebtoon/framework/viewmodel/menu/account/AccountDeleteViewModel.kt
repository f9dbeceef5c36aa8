/*
 * Maps each account-deletion intent to a flow of view states from the injected use case, and
 * merges each new state onto the previous one.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.menu.account

import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.usecase.menu.AccountDeleteUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.BaseFlowViewModel

import kotlinx.coroutines.flow.Flow

class AccountDeleteViewModel : BaseFlowViewModel<AccountDeleteIntent, AccountDeleteViewState>() {

    private val useCase : AccountDeleteUseCase by KoinHelper.inject(AccountDeleteUseCase::class.java)

    /**
     * uiState and errorInfo always come from next, so a state without an error clears the old one.
     * data falls back to prev when next.data is null, so a later state that carries no data keeps
     * the loaded data.
     */
    override fun scanData(
        prev: AccountDeleteViewState,
        next: AccountDeleteViewState
    ): AccountDeleteViewState {
        return prev.copy(
            uiState = next.uiState,
            errorInfo = next.errorInfo,
            data = next.data ?: prev.data
        )
    }

    override suspend fun processUseCase(intent: AccountDeleteIntent): Flow<AccountDeleteViewState> {
        return when (intent) {
            is AccountDeleteIntent.LoadData -> {
                useCase.loadUserBalance()
            }
            is AccountDeleteIntent.UserDelete -> {
                useCase.userDelete()
            }
        }
    }
}
