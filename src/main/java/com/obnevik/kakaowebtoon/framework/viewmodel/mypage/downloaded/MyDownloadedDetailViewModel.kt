/*
 * Drives the downloaded-episode detail screen by turning each intent into a use-case flow of view
 * states and merging those states one after another through scanData. Edit-mode emissions also
 * pass through setEditMode, which stores the flag in the SavedStateHandle. isEditMode later reads
 * that flag back from the same handle.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.mypage.downloaded

import androidx.lifecycle.SavedStateHandle

import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.usecase.mypage.MyDownloadedDetailUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.BaseFlowViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.mypage.downloaded.MyDownloadedDetailIntent.CheckForAlive
import com.obnevik.kakaowebtoon.framework.viewmodel.mypage.downloaded.MyDownloadedDetailIntent.DeleteSelectedItem
import com.obnevik.kakaowebtoon.framework.viewmodel.mypage.downloaded.MyDownloadedDetailIntent.EditModeOnOff
import com.obnevik.kakaowebtoon.framework.viewmodel.mypage.downloaded.MyDownloadedDetailIntent.LoadData
import com.obnevik.kakaowebtoon.framework.viewmodel.mypage.downloaded.MyDownloadedDetailIntent.Select
import com.obnevik.kakaowebtoon.framework.viewmodel.mypage.downloaded.MyDownloadedDetailIntent.SelectAll
import com.obnevik.kakaowebtoon.framework.viewmodel.mypage.downloaded.MyDownloadedDetailIntent.ShowDeletePopup
import com.obnevik.kakaowebtoon.framework.viewmodel.mypage.downloaded.MyDownloadedDetailViewState.UiState.UI_DATA_EDIT_MODE_ON

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class MyDownloadedDetailViewModel(private val stateHandle: SavedStateHandle) : BaseFlowViewModel<MyDownloadedDetailIntent, MyDownloadedDetailViewState>() {

    private var isEditMode = false
    private val useCase: MyDownloadedDetailUseCase by KoinHelper.inject(MyDownloadedDetailUseCase::class.java)

    /**
     * Key under which the edit-mode flag is written in setEditMode and read in isEditMode.
     */
    private val stateKeyEditMode = "state.key.edit.mode"

    override suspend fun processUseCase(intent: MyDownloadedDetailIntent): Flow<MyDownloadedDetailViewState> =
        when (intent) {
            is LoadData                 -> useCase.loadMyDownloadedDetailList(intent.contentId, intent.forceLoad)
            is EditModeOnOff            -> useCase.editModeOnOff(intent.contentId, intent.isEditMode).map {
                                               // Runs once for every state the edit-mode flow
                                               // emits, so any uiState other than
                                               // UI_DATA_EDIT_MODE_ON (for example
                                               // UI_DATA_EDIT_MODE_OFF) stores false.
                                               setEditMode(it.uiState == UI_DATA_EDIT_MODE_ON)
                                               // Returns the emitted state unchanged, so this map
                                               // only records the flag and does not alter what
                                               // reaches the screen.
                                               it
                                           }
            is DeleteSelectedItem       -> useCase.deleteSelectedItems(intent.contentId)
            is SelectAll                -> useCase.selectAll(intent.isSelectAll, intent.contentId)
            is Select                   -> useCase.select(intent.contentId, intent.episodeId)
            is ShowDeletePopup          -> useCase.getSelectCount(intent.contentId)
            is CheckForAlive            -> useCase.checkForAlive(intent.contentId, intent.aliveId)
        }

    /**
     * Takes every field from next except data, which falls back to prev.data when next.data is
     * null. For example, a Select result carrying only selectedCount = 3 keeps the loaded list. By
     * contrast, errorInfo and clickedAliveData reset to null unless next sets them.
     */
    override fun scanData(prev: MyDownloadedDetailViewState, next: MyDownloadedDetailViewState): MyDownloadedDetailViewState =
            prev.copy(
                uiState = next.uiState,
                errorInfo = next.errorInfo,
                data = if (next.data == null) prev.data else next.data,
                clickedEpisodeId = next.clickedEpisodeId,
                clickedAliveData = next.clickedAliveData,
                selectedCount = next.selectedCount,
            )
    
    /**
     * SavedStateHandle 에 [isEditMode] 결과 저장
     */
    private fun setEditMode(value: Boolean) {
        stateHandle.set(stateKeyEditMode, value)
        isEditMode = value
    }

    fun isEditMode(): Boolean {
        // Reads from the SavedStateHandle rather than the field, and returns false when
        // setEditMode has never run.
        return stateHandle.get<Boolean>(stateKeyEditMode) ?: false
    }


}
