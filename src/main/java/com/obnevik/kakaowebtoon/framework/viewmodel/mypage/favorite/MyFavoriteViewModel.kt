/*
 * Turns each MyFavoriteIntent into the flow of MyFavoriteViewState produced by MyFavoriteUseCase,
 * and merges each newly emitted state into the previous one through scanData. processUseCase only
 * dispatches: all loading, sorting, selection, deletion and alarm work happens in the use case
 * obtained through KoinHelper. The stored sort type is read from CommonPref, not from the state.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.mypage.favorite

import androidx.lifecycle.SavedStateHandle

import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.constants.MyFavoriteSortType
import com.obnevik.kakaowebtoon.framework.pref.CommonPref
import com.obnevik.kakaowebtoon.framework.usecase.mypage.MyFavoriteUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.BaseFlowViewModel

import kotlinx.coroutines.flow.Flow

class MyFavoriteViewModel(private val stateHandle: SavedStateHandle) : BaseFlowViewModel<MyFavoriteIntent, MyFavoriteViewState>() {
    private val useCase by KoinHelper.inject(MyFavoriteUseCase::class.java)

    /**
     * Each branch returns the use case's flow as is. LoadData, SelectAll, Select, ClickAlarm,
     * ResortData and ChangeAlarmState forward fields from the intent, and the other intents pass
     * nothing.
     */
    override suspend fun processUseCase(intent: MyFavoriteIntent): Flow<MyFavoriteViewState> {
        return when (intent) {
            /** 화면 구성 **/
            is MyFavoriteIntent.LoadData               -> useCase.loadMyFavoriteList(intent.forceLoad, intent.showLoadingView, intent.refreshFavorite)
            is MyFavoriteIntent.ChangeSortType         -> useCase.changeSortTypeMyFavoriteList()
            is MyFavoriteIntent.LoadDataNoTitle        -> useCase.loadMyFavoriteContentList()
            is MyFavoriteIntent.DeleteSelectedItem     -> useCase.deleteSelectedItems()
            is MyFavoriteIntent.ShowDeletePopup        -> useCase.getSelectCount()
            is MyFavoriteIntent.SelectAll              -> useCase.selectAll(intent.isSelectAll)
            is MyFavoriteIntent.Select                 -> useCase.select(intent.contentId)
            is MyFavoriteIntent.ClickAlarm             -> useCase.toggleAlarmState(intent.contentId)
            is MyFavoriteIntent.SyncNotification       -> useCase.syncNotification() // Sync Notification
            is MyFavoriteIntent.ResortData             -> useCase.resortMyFavoriteList(intent.sortType)
            is MyFavoriteIntent.ChangeAlarmState       -> useCase.changeAlarmState(intent.contentId, intent.alarmOn)
        }
    }

    /**
     * Read again from CommonPref on every access. valueOf needs the stored string to equal a
     * MyFavoriteSortType constant name exactly, and any other string throws
     * IllegalArgumentException.
     */
    val currentSortType: MyFavoriteSortType
        get() {
            return MyFavoriteSortType.valueOf(CommonPref.get().myFavoriteSortType)
        }

    /**
     * Every field except data takes next's value. When a later emission leaves errorInfo,
     * clickedContentId or alarmOn unset, they fall back to their defaults rather than keeping
     * earlier values.
     */
    override fun scanData(prev: MyFavoriteViewState, next: MyFavoriteViewState): MyFavoriteViewState {
        val uiState = next.uiState
        val errorInfo = next.errorInfo
        // Only data persists across emissions: a null list keeps the previous one, while an empty
        // list replaces it.
        val data = next.data ?: prev.data
        val showCompanyInfoType = next.showCompanyInfoType
        val selectedCount = next.selectedCount

        return prev.copy(uiState = uiState,
                         errorInfo = errorInfo,
                         data = data,
                         showCompanyInfoType = showCompanyInfoType,
                         isVisibleButtonLayer = next.isVisibleButtonLayer,
                         selectedCount = selectedCount,
                         clickedContentId = next.clickedContentId,
                         currentSortType = next.currentSortType,
                         alarmOn = next.alarmOn,
                         showLoadingView = next.showLoadingView)
    }
}
