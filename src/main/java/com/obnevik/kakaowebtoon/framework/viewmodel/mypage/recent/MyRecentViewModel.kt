/*
 * Drives the recent-contents list by mapping each intent to a use case flow and merging each new
 * state into the previous one. The list and the sort type are kept across states that omit them.
 * The current sort type is read from a stored preference.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.mypage.recent

import androidx.lifecycle.SavedStateHandle

import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.constants.MyRecentSortType
import com.obnevik.kakaowebtoon.framework.pref.CommonPref
import com.obnevik.kakaowebtoon.framework.usecase.mypage.MyRecentUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.BaseFlowViewModel

import kotlinx.coroutines.flow.Flow

class MyRecentViewModel(private val stateHandle: SavedStateHandle) : BaseFlowViewModel<MyRecentIntent, MyRecentViewState>() {
    private val useCase: MyRecentUseCase by KoinHelper.inject(MyRecentUseCase::class.java)

    override suspend fun processUseCase(intent: MyRecentIntent): Flow<MyRecentViewState> {
        return when (intent) {
            is MyRecentIntent.LoadData -> useCase.loadMyRecentList(intent.forceLoad, intent.showLoadingView)
            is MyRecentIntent.ChangeSortType -> useCase.changeSortTypeMyRecentList()
            is MyRecentIntent.ChangeContentDelete -> useCase.loadMyRecentList(true, true)
        }
    }

    /**
     * data and currentSortType fall back to prev when next leaves them null; the button layer,
     * company info type and loading flag always take next's values.
     */
    override fun scanData(
        prev: MyRecentViewState,
        next: MyRecentViewState
    ): MyRecentViewState {
        return MyRecentViewState(
            next.uiState,
            next.errorInfo,
            next.data ?: prev.data,
            next.isVisibleButtonLayer,
            next.showCompanyInfoType,
            next.currentSortType ?: prev.currentSortType,
            next.showLoadingView
        )
    }

    /**
     * valueOf throws IllegalArgumentException if the stored name matches no MyRecentSortType
     * constant.
     */
    fun getCurrentSortType() : MyRecentSortType {
        return MyRecentSortType.valueOf(CommonPref.get().myRecentSortType)
    }
}
