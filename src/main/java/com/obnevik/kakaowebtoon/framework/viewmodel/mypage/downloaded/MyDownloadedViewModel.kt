/*
 * Turns each screen intent into a flow of view states from the injected use case, and scanData
 * merges each state into the previous one. Edit mode is kept in the SavedStateHandle and updated
 * from ChangeEditMode results; the sort type is read from shared preferences on each access.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.mypage.downloaded

import androidx.lifecycle.SavedStateHandle

import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.constants.MyDownloadSortType
import com.obnevik.kakaowebtoon.framework.pref.CommonPref
import com.obnevik.kakaowebtoon.framework.usecase.mypage.MyDownloadedUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.BaseFlowViewModel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class MyDownloadedViewModel(private val stateHandle: SavedStateHandle
) : BaseFlowViewModel<MyDownloadedIntent, MyDownloadedViewState>() {
    private val useCase by KoinHelper.inject(MyDownloadedUseCase::class.java)

    override suspend fun processUseCase(intent: MyDownloadedIntent): Flow<MyDownloadedViewState> {
        return when (intent) {
            is MyDownloadedIntent.LoadData -> {
                useCase.loadMyDownloadedList(intent.forceLoad, intent.showLoadingView)
            }

            is MyDownloadedIntent.LoadDataNoTitle -> {
                useCase.loadMyDownloadedListNoTitle(intent.forceLoad)
            }

            is MyDownloadedIntent.ChangeEditMode -> {
                useCase.changeEditMode(intent.editModeOnOff)
                    .map {
                        // Sets the flag from the emitted state, not from the requested value, so
                        // edit mode only counts as on if the use case reports
                        // UI_DATA_EDIT_MODE_ON; the state itself passes through unchanged.
                        isEditMode = it.uiState == MyDownloadedViewState.UiState.UI_DATA_EDIT_MODE_ON
                        it
                    }
            }

            is MyDownloadedIntent.DeleteSelectedItem -> {
                useCase.deleteSelectedItems()
            }

            is MyDownloadedIntent.SelectAll -> {
                useCase.selectAll(intent.isSelectAll)
            }

            is MyDownloadedIntent.Select -> {
                useCase.select(intent.contentId)
            }

            is MyDownloadedIntent.ShowDeletePopup -> {
                useCase.getSelectCount()
            }

            is MyDownloadedIntent.DetailListOpen -> {
                useCase.detailListOpen(intent.contentId)
            }

            is MyDownloadedIntent.ChangeSortType -> {
                useCase.changeSortType()
            }
        }
    }

    override fun scanData(prev: MyDownloadedViewState, next: MyDownloadedViewState): MyDownloadedViewState {
        // Every field comes from next except data, which falls back to prev when next carries
        // none; e.g. a selection-count update with null data keeps the list already shown.
        return prev.copy(
            uiState = next.uiState,
            errorInfo = next.errorInfo,
            data = next.data ?: prev.data,
            isVisibleButtonLayer = next.isVisibleButtonLayer,
            showCompanyInfoType = next.showCompanyInfoType,
            selectedCount = next.selectedCount,
            clickedData = next.clickedData,
            showLoadingView = next.showLoadingView,
            currentSortType = next.currentSortType
        )
    }

    private val stateKeyEditMode = "state.key.edit.mode"
    /**
     * Reads come from the saved-state entry, false when the key is missing; the private setter
     * writes that entry, so only the ChangeEditMode path can change it.
     */
    var isEditMode: Boolean = false
        get() = stateHandle.get<Boolean>(stateKeyEditMode) ?: false
        private set(value) {
            stateHandle.set(stateKeyEditMode, value)
            field = value
        }

    /**
     * Parsed from the stored preference name on every read; valueOf throws if the stored string
     * matches no MyDownloadSortType constant.
     */
    val currentSortType: MyDownloadSortType
        get() = MyDownloadSortType.valueOf(CommonPref.get().myDownloadSortType)
}
