/*
 * Maps each screen intent to a flow of view states from the injected use case, and scanData merges
 * a previous and a next state so a loaded list is kept across later states that carry no list.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.main.gidamoo

import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.usecase.main.MainGidamooUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.BaseFlowViewModel
import kotlinx.coroutines.flow.Flow

class MainGidamooViewModel : BaseFlowViewModel<MainGidamooIntent, MainGidamooViewState>() {

    private val useCase: MainGidamooUseCase by KoinHelper.inject(MainGidamooUseCase::class.java)

    /**
     * The when is exhaustive over the sealed intent type, so adding an intent subclass needs a
     * branch here.
     */
    override suspend fun processUseCase(intent: MainGidamooIntent): Flow<MainGidamooViewState> {
        return when (intent) {
            is MainGidamooIntent.LoadData -> useCase.loadGidamooList(intent.forceLoad, intent.subTabType)
            is MainGidamooIntent.LoadTitle -> useCase.loadTitle(intent.subTabType, intent.applicationId)
        }
    }

    /**
     * Every field except data is taken from next, so a null title or error in next clears the old
     * one; for example, a title state with data null keeps the earlier list.
     */
    override fun scanData(prev: MainGidamooViewState, next: MainGidamooViewState): MainGidamooViewState {
        // Keep the previous list when the new state carries none
        return prev.copy(
            uiState = next.uiState,
            errorInfo = next.errorInfo,
            data = next.data ?: prev.data,
            title = next.title
        )
    }
}
