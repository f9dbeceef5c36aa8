/*
 * Turns each TermIntent into a flow of TermViewState from TermUseCase and folds each new state
 * onto the previous one. processUseCase picks the use-case call, and scanData merges so that
 * partial states keep earlier loaded data.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.login

import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.repository.login.TermViewData
import com.obnevik.kakaowebtoon.framework.usecase.login.TermUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.BaseFlowViewModel
import kotlinx.coroutines.flow.Flow

class TermViewModel : BaseFlowViewModel<TermIntent, TermViewState>() {

    /**
     * Every intent is delegated to this one use case; the view model itself only routes intents
     * and merges states.
     */
    private val useCase by KoinHelper.inject(TermUseCase::class.java)

    /**
     * Example: prev has data set and next has data null with enabledNext true, so the result keeps
     * prev's data and takes enabledNext true.
     */
    override fun scanData(
        prev: TermViewState,
        next: TermViewState
    ): TermViewState {

        // uiState, errorInfo, allSelected and enabledNext always come from next, so a null errorInfo clears an old error.
        // The other fields fall back to prev, so a null in next never erases loaded data or
        // age-check results.
        return prev.copy(
            uiState = next.uiState,
            errorInfo = next.errorInfo,
            allSelected = next.allSelected,
            enabledNext = next.enabledNext,
            data = next.data ?: prev.data,
            nextData = next.nextData ?: prev.nextData,
            minAge = next.minAge ?: prev.minAge,
            ageCheckedData = next.ageCheckedData ?: prev.ageCheckedData,
            ageCheckedBirthDate = next.ageCheckedBirthDate ?: prev.ageCheckedBirthDate)
    }

    override suspend fun processUseCase(intent: TermIntent): Flow<TermViewState> {
        // Exhaustive over the sealed TermIntent, so no else branch is needed and a new intent case
        // will not compile until it is mapped here.
        return when (intent) {
            is TermIntent.LoadData -> useCase.loadTermData(intent.forceLoad, intent.sessionId)
            is TermIntent.JoinNext -> useCase.joinNext(intent.sessionId, intent.sessionData, intent.forceNext)
            is TermIntent.SelectItem -> useCase.select(intent.data)
            is TermIntent.SelectAll -> useCase.selectAll(intent.isSelectAll)
            is TermIntent.ChangeBirthDate -> useCase.changeBirthDate(intent.data, intent.birthDate)
            is TermIntent.AgeCheck -> useCase.ageCheck(intent.data, intent.birthDate)
            is TermIntent.ResetAfterAgeCheckFailed -> useCase.resetAfterAgeCheckFailed()
            is TermIntent.DeleteSignupData -> useCase.deleteSignupData(intent.signUpSessionId)
        }
    }
}
