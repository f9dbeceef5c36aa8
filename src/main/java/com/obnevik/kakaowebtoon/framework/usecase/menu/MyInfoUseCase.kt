/*
 * Produces a flow of MyInfoViewState values. onStart first emits a loading state. The body then
 * emits either a need-login state or the logged-in user's data. catch turns any thrown exception
 * into a failure state with code 400. Login status comes from LoginManager, while user data comes
 * from the injected LoginRepository.
 */
package com.obnevik.kakaowebtoon.framework.usecase.menu

import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.framework.repository.login.LoginRepository
import com.obnevik.kakaowebtoon.framework.repository.menu.myinfo.MyInfoViewData
import com.obnevik.kakaowebtoon.framework.usecase.BaseUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.myinfo.MyInfoViewState
import com.obnevik.kakaowebtoon.util.exception.WebtoonException

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart

class MyInfoUseCase(private val loginRepo: LoginRepository): BaseUseCase<MyInfoViewData>() {

    suspend fun loadMyInfoData(): Flow<MyInfoViewState> {

        return flow {
            // Login is checked before the repository is read, so a logged-out user gets
            // UI_NEED_LOGIN without any repository call.
            if (LoginManager.isLogin().not()) {
                MyInfoViewState(MyInfoViewState.UiState.UI_NEED_LOGIN)
            } else {
                (loginRepo.getLoginUserData() ?: throw WebtoonException("login data is empty"))
                    .let {

                        // Without an e-mail, show the login provider together with the nickname instead
                        val email = it.email.run {
                            // For an empty email, takeIf passes the value on and the provider
                            // string replaces it. A non-empty email makes takeIf return null, so
                            // ?: this keeps it unchanged. Inside the let, it still means the user
                            // data.
                            takeIf {
                                isEmpty()
                            }?.let {_ ->
                                "${LoginManager.findLoginMethod(it.loginMethod).provider} \u2022 ${it.userNick}"
                            }?: this
                        }

                        MyInfoViewState(
                            uiState = MyInfoViewState.UiState.UI_DATA_CHANGED,
                            data = MyInfoViewData(it.userNick, it.csId, email)
                        )
                    }
            }.let {
                emit(it)
            }
        }.catch {
            // The exception thrown above for missing login data also ends up here; a null message
            // falls back to "error".
            MyInfoViewState(
                MyInfoViewState.UiState.UI_DATA_LOAD_FAILURE,
                MyInfoViewState.ErrorInfo(400, it.message?: "error")
            ).let {
                emit(it)
            }
        }.onStart {
            // onStart runs before the flow body, so collectors see the loading state before any
            // result.
            MyInfoViewState(MyInfoViewState.UiState.UI_DATA_LOADING)
                .let {
                    emit(it)
                }
        }
    }
}
