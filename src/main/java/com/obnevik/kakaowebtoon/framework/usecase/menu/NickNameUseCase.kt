/*
 * Builds cold flows for a nickname screen: each function emits a loading state through onStart,
 * then a result state, and turns any thrown exception into a failure state carrying error details
 * through catch. modifyNickName calls the nickname repository before updating the stored login
 * user, so the login copy changes only after that call returns. Nothing runs until the flow is
 * collected.
 */
package com.obnevik.kakaowebtoon.framework.usecase.menu

import com.obnevik.kakaowebtoon.framework.repository.login.LoginRepository
import com.obnevik.kakaowebtoon.framework.repository.menu.nickname.NickNameRepository
import com.obnevik.kakaowebtoon.framework.repository.menu.nickname.NickNameViewData
import com.obnevik.kakaowebtoon.framework.usecase.BaseUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.nickname.NickNameViewState
import com.obnevik.kakaowebtoon.util.exception.errorCode
import com.obnevik.kakaowebtoon.util.exception.errorType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart

class NickNameUseCase(private val repo: NickNameRepository, private val loginRepo: LoginRepository) :
    BaseUseCase<NickNameViewData>() {

    suspend fun modifyNickName(nickName: String): Flow<NickNameViewState> = flow {
        repo.modifyNickName(nickName)
        // With no stored login user, the flow emits a failure without error info and ends,
        // although repo.modifyNickName has already run.
        val userData = loginRepo.getLoginUserData() ?: run {
            return@flow emit(NickNameViewState(NickNameViewState.UiState.UI_NICKNAME_MODIFY_FAIL))
        }
        // copy keeps every other user field and replaces only userNick.
        loginRepo.modifyNickName(userData.copy(userNick = nickName))
        emit(NickNameViewState(NickNameViewState.UiState.UI_NICKNAME_MODIFY_SUCCESS))
    }.catch { e ->
        val errorCode = e.errorCode
        val errorType = e.errorType
        // Falls back to "error" when the exception carries no message.
        val errorMessage = e.message ?: "error"
        emit(
            NickNameViewState(
                NickNameViewState.UiState.UI_NICKNAME_MODIFY_FAIL,
                NickNameViewState.ErrorInfo(errorCode, errorType, errorMessage)
            )
        )
    }.onStart { emit(NickNameViewState(NickNameViewState.UiState.UI_DATA_LOADING)) }

    suspend fun loadUserData(): Flow<NickNameViewState> = flow {
        val state = NickNameViewState.UiState.UI_DATA_CHANGED
        // A missing user or nickname is thrown so the catch below reports it as
        // UI_DATA_LOAD_FAILURE.
        val userData = loginRepo.getLoginUserData()?.userNick ?: throw IllegalStateException("user data is null")
        val data = NickNameViewData(userData)
        emit(NickNameViewState(state, null, data))
    }.catch { e ->
        val errorCode = e.errorCode
        // Unlike modifyNickName, errorType is not passed, so ErrorInfo's default applies.
        val errorMessage = e.message ?: "error"
        emit(
            NickNameViewState(
                NickNameViewState.UiState.UI_DATA_LOAD_FAILURE,
                NickNameViewState.ErrorInfo(errorCode, errorMessage = errorMessage)
            )
        )
    }.onStart { emit(NickNameViewState(NickNameViewState.UiState.UI_DATA_LOADING)) }
}
