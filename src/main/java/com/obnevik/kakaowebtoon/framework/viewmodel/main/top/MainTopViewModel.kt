/*
 * Turns each MainTopIntent into a flow of MainTopViewState from the injected MainTopUseCase, and
 * merges each emitted state into the previous one through scanData.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.main.top

import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.usecase.main.MainTopUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.BaseFlowViewModel
import kotlinx.coroutines.flow.Flow

class MainTopViewModel : BaseFlowViewModel<MainTopIntent, MainTopViewState>() {

    private val useCase: MainTopUseCase by KoinHelper.inject(MainTopUseCase::class.java)

    override suspend fun processUseCase(intent: MainTopIntent): Flow<MainTopViewState> {
        // The when has no else branch, so adding a MainTopIntent subclass makes this fail to
        // compile until that intent gets its own branch.
        return when (intent) {
            is MainTopIntent.LoadData -> useCase.loadTopDataList(intent.forceLoad, intent.tag, intent.spanCount)
        }
    }

    /**
     * Everything except the list comes from the newer state: if prev holds 20 items and next is
     * UI_DATA_LOAD_FAILURE with data null and itemCount 0, the result keeps the 20 items with
     * itemCount 0.
     */
    override fun scanData(prev: MainTopViewState, next: MainTopViewState): MainTopViewState {
        // Keep the previous list when the new state carries no data
        return prev.copy(
            uiState = next.uiState,
            errorInfo = next.errorInfo,
            data = next.data ?: prev.data,
            itemCount = next.itemCount
        )
    }
}
