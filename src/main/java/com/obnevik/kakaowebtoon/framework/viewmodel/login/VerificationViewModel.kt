/*
 * Maps each verification intent to one call on the verification use case, which returns a flow of
 * view states, and merges each state into the one before it. processUseCase chooses the call and
 * passes on the intent's own fields, such as session id, content id or birthday, while scanData
 * decides which newer fields replace older ones.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.login

import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.usecase.login.VerificationUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.BaseFlowViewModel
import kotlinx.coroutines.flow.Flow

class VerificationViewModel : BaseFlowViewModel<VerificationIntent, VerificationViewState>() {
    /**
     * Obtained through property delegation from KoinHelper; every branch of processUseCase calls
     * this same instance.
     */
    private val useCase by KoinHelper.inject(VerificationUseCase::class.java)

    // uiState, errorInfo and guardianTermEnabledNext always follow the new state; the rest keep the previous value when absent
    override fun scanData(
        prev: VerificationViewState,
        next: VerificationViewState
    ): VerificationViewState {
        // Copying from prev keeps any field not listed here. Example: prev holds session id "s1"
        // and next carries null, so "s1" stays; but a null errorInfo in next clears an earlier
        // error, and next's default false for guardianTermEnabledNext turns off an earlier true.
        return prev.copy(
            uiState = next.uiState,
            errorInfo = next.errorInfo,
            guardianTermEnabledNext = next.guardianTermEnabledNext,
            nextData = next.nextData ?: prev.nextData,
            identityResult = next.identityResult ?: prev.identityResult,
            verificationSessionId = next.verificationSessionId ?: prev.verificationSessionId,
            guardianTermData = next.guardianTermData ?: prev.guardianTermData,
            selectedBirthday = next.selectedBirthday ?: prev.selectedBirthday
        )
    }

    override suspend fun processUseCase(intent: VerificationIntent): Flow<VerificationViewState> {
        // Used as an expression with no else branch, this when must cover every VerificationIntent
        // subtype, so adding a subtype fails to compile until it gets a branch here.
        return when (intent) {
            is VerificationIntent.CheckVerify -> useCase.checkVerify(intent.data)
            is VerificationIntent.LoadGuardianTermData -> useCase.loadGuardianTermData(
                intent.forceLoad,
                intent.verificationSessionId
            )
            is VerificationIntent.AcceptGuardianTerm -> useCase.callAcceptGuardianTerm(
                intent.verificationSessionId
            )
            is VerificationIntent.SelectGuardianTermItem -> useCase.select(
                intent.verificationSessionId,
                intent.data
            )
            is VerificationIntent.DeleteVerifyData -> useCase.deleteVerifyData(intent.verificationSessionId)
            is VerificationIntent.PostBirthday -> useCase.postBirthday(intent.contentId, intent.birthday)
            is VerificationIntent.ContentIdCheck -> useCase.contentIdAdultCheckWithTime(intent.contentId)
        }
    }
}
