/*
 * Turns nickname intents into streams of view states from the injected use case, and merges each
 * new state into the previous one.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.menu.nickname

import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.usecase.menu.NickNameUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.BaseFlowViewModel

import kotlinx.coroutines.flow.Flow

class NickNameViewModel : BaseFlowViewModel<NickNameIntent, NickNameViewState>() {

    /**
     * The use case is resolved on first access, through the useCase getter below.
     */
    private val useCaseLazy = KoinHelper.inject(NickNameUseCase::class.java)
    private val useCase: NickNameUseCase
        get() = useCaseLazy.value

    var point: Int = 0

    /**
     * Data falls back to the previous value when the new state has none, while uiState, errorInfo
     * and modifiedNickName always take the new value, even null.
     */
    override fun scanData(prev: NickNameViewState, next: NickNameViewState): NickNameViewState = prev.copy(
        uiState = next.uiState,
        errorInfo = next.errorInfo,
        data = next.data ?: prev.data,
        modifiedNickName = next.modifiedNickName
    )

    override suspend fun processUseCase(intent: NickNameIntent): Flow<NickNameViewState> {
        return when(intent) {
            is NickNameIntent.LoadUserData -> useCase.loadUserData()
            is NickNameIntent.ModifyNickName -> useCase.modifyNickName(intent.nickName)
        }
    }
}
