/*
 * Turns each LoginIntent into a Flow of LoginViewState from LoginUseCase and merges each new state
 * into the previous one through scanData. The when in processUseCase covers a sealed type with no
 * else branch, so a new LoginIntent case fails to compile until it is routed here.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.login

import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.usecase.login.LoginUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.BaseFlowViewModel

import kotlinx.coroutines.flow.Flow

class LoginViewModel : BaseFlowViewModel<LoginIntent, LoginViewState>() {
    private val useCase: LoginUseCase by KoinHelper.inject(LoginUseCase::class.java)

    /**
     * uiState and errorInfo always take next, as does clickedViewIdFromGlobalLogin. Nullable
     * fields keep prev when next is null, so a state that omits data does not erase it. The two
     * flags stay true once set: if prev.isSignUp is true and next.isSignUp is false, the result is
     * true.
     */
    override fun scanData(prev: LoginViewState, next: LoginViewState): LoginViewState = prev.copy(
        uiState = next.uiState,
        errorInfo = next.errorInfo,
        data = next.data ?: prev.data,
        nextData = next.nextData ?: prev.nextData,
        identityResult = next.identityResult ?: prev.identityResult,
        isSignUp = next.isSignUp || prev.isSignUp,
        verificationSessionId = next.verificationSessionId ?: prev.verificationSessionId,
        region = next.region ?: prev.region,
        isClickedSecondButton = next.isClickedSecondButton || prev.isClickedSecondButton,
        loginMethodValueFromGlobalLogin = next.loginMethodValueFromGlobalLogin ?: prev.loginMethodValueFromGlobalLogin,
        clickedViewIdFromGlobalLogin = next.clickedViewIdFromGlobalLogin
    )

    override suspend fun processUseCase(intent: LoginIntent): Flow<LoginViewState> {
        return when (intent) {
            is LoginIntent.LoadData -> useCase.loadLoginUser(intent.forceLoad)
            is LoginIntent.Login -> useCase.login(intent.loginMethod, intent.oauthToken)
            is LoginIntent.LoginNext -> useCase.loginNext(intent.params, intent.forceNext)
            is LoginIntent.CheckNetwork -> useCase.checkNetwork()
            is LoginIntent.CheckNetworkForLogin -> useCase.checkNetworkForLogin(intent.isClickedSecondButton)
            is LoginIntent.CheckNetworkForGlobalLogin -> useCase.checkNetworkForGlobalLogin(intent.loginMethodValue, intent.viewId)
        }
    }
}
