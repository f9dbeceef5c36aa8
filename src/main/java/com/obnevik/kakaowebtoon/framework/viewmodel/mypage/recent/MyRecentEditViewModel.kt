/*
 * Routes each edit intent to one call on a use case obtained through Koin, and folds the resulting
 * states together. processUseCase picks the flow for an intent. scanData then merges each new
 * state into the previous one, so the loaded list survives states that carry no data.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.mypage.recent

import androidx.lifecycle.SavedStateHandle

import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.usecase.mypage.MyRecentEditUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.BaseFlowViewModel

import kotlinx.coroutines.flow.Flow

class MyRecentEditViewModel(private val stateHandle: SavedStateHandle) : BaseFlowViewModel<MyRecentEditIntent, MyRecentEditViewState>() {
    private val useCase: MyRecentEditUseCase by KoinHelper.inject(MyRecentEditUseCase::class.java)

    override suspend fun processUseCase(intent: MyRecentEditIntent): Flow<MyRecentEditViewState> {
        return when(intent) {
            is MyRecentEditIntent.LoadDetailData -> useCase.loadMyRecentEditList(intent.forceLoad)
            is MyRecentEditIntent.Select -> useCase.select(intent.contentId)
            is MyRecentEditIntent.SelectAll -> useCase.selectAll(intent.isSelectAll)
            is MyRecentEditIntent.DeleteSelectedItem -> useCase.deleteSelectedItems()
            is MyRecentEditIntent.ShowDeletePopup -> useCase.getSelectCount()
        }
    }

    /**
     * Only data falls back to the previous value; uiState, errorInfo and selectedCount always come
     * from next. For example, if prev holds 5 items and next has null data and a count of 2, the
     * result keeps the 5 items with a count of 2.
     */
    override fun scanData(
        prev: MyRecentEditViewState,
        next: MyRecentEditViewState
    ): MyRecentEditViewState {
        return MyRecentEditViewState(
            next.uiState,
            next.errorInfo,
            next.data ?: prev.data,
            next.selectedCount
        )
    }
}
