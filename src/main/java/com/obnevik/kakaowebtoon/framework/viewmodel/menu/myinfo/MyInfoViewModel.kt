/*
 * Turns each MyInfoIntent into a flow of MyInfoViewState from an injected MyInfoUseCase, and
 * merges each new state into the previous one.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.menu.myinfo

import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.usecase.menu.MyInfoUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.BaseFlowViewModel

import kotlinx.coroutines.flow.Flow

class MyInfoViewModel : BaseFlowViewModel<MyInfoIntent, MyInfoViewState>() {
    private val useCase: MyInfoUseCase by KoinHelper.inject(MyInfoUseCase::class.java)

    override suspend fun processUseCase(intent: MyInfoIntent): Flow<MyInfoViewState> {
        // The when is an expression over a sealed class, so the compiler demands a branch for any
        // intent added later.
        return when (intent) {
            is MyInfoIntent.LoadData -> {
                useCase.loadMyInfoData()
            }
        }
    }

    // Keeps the previous data when the new state carries none
    override fun scanData(prev: MyInfoViewState, next: MyInfoViewState): MyInfoViewState {
        // Example: prev holds data D and next is a failure with null data; the result takes next's
        // uiState and errorInfo but keeps D. errorInfo is not carried over, so a next with null
        // error clears it.
        return prev.copy(
            uiState = next.uiState,
            errorInfo = next.errorInfo,
            data = next.data ?: prev.data
        )
    }
}
