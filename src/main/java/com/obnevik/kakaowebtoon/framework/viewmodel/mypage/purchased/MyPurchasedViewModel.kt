/*
 * Turns each MyPurchasedIntent into a flow of MyPurchasedViewState from MyPurchasedUseCase, and
 * merges each new state into the previous one. processUseCase chooses one use-case call per intent
 * and passes on that intent's fields. scanData then builds the combined state from the previous
 * and next values. The use case is obtained through KoinHelper.inject.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.mypage.purchased

import androidx.lifecycle.SavedStateHandle
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.constants.MyPurchaseSortType
import com.obnevik.kakaowebtoon.framework.pref.CommonPref
import com.obnevik.kakaowebtoon.framework.usecase.mypage.MyPurchasedUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.BaseFlowViewModel
import kotlinx.coroutines.flow.Flow

class MyPurchasedViewModel(private val stateHandle: SavedStateHandle) : BaseFlowViewModel<MyPurchasedIntent, MyPurchasedViewState>() {

    private val useCase by KoinHelper.inject(MyPurchasedUseCase::class.java)

    /**
     * Read again from CommonPref on every access, not cached. valueOf throws
     * IllegalArgumentException if the stored string matches no constant name.
     */
    val currentSortType: MyPurchaseSortType get() = MyPurchaseSortType.valueOf(CommonPref.get().myPurchaseSortType)

    override suspend fun processUseCase(intent: MyPurchasedIntent): Flow<MyPurchasedViewState> {
        // The when is an expression with no else branch, so every intent type must be matched
        // here. ChangeSortType is matched without is, so it is a single instance that carries no
        // parameters.
        return when (intent) {
            is MyPurchasedIntent.LoadData -> {
                useCase.loadMyPurchaseList(intent.forceLoad, intent.useAnimation, intent.showLoadingView)
            }
            is MyPurchasedIntent.LoadMoreData -> {
                useCase.loadMoreMyPurchaseList(intent.onlyShowType)
            }
            is MyPurchasedIntent.LoadContentData -> {
                useCase.loadMyPurchaseListForEdit()
            }
            is MyPurchasedIntent.ChangeVisibleState -> {
                useCase.changeVisibleState(intent.contentId)
            }
            is MyPurchasedIntent.DetailListOpen -> {
                useCase.detailListOpen(intent.contentId)
            }
            MyPurchasedIntent.ChangeSortType -> {
                useCase.changeSortTypeMyPurchasedList()
            }
        }
    }

    override fun scanData(prev: MyPurchasedViewState, next: MyPurchasedViewState): MyPurchasedViewState {
        // Every field comes from next except data, which falls back to prev.data when next.data is
        // null. For example, prev.data [a, b] with next.data null gives [a, b]. ticketCount is not
        // copied, so it keeps prev's value.
        return prev.copy(
                uiState = next.uiState,
                errorInfo = next.errorInfo,
                data = next.data ?: prev.data,
                isVisibleButtonLayer = next.isVisibleButtonLayer,
                showCompanyInfoType = next.showCompanyInfoType,
                selectedCount = next.selectedCount,
                clickedData = next.clickedData,
                currentSortType = next.currentSortType,
                visibleState = next.visibleState,
                useAnimation = next.useAnimation,
                showLoadingView = next.showLoadingView
        )
    }
}
