/*
 * Turns each action on the downloaded-content screen into a cold flow of MyDownloadedViewState,
 * and each flow calls repo.getRepoKey() before it asks the repository to load, select, delete or
 * re-sort entries. Each onStart is chained last, so collectors first get a loading state
 * (UI_DATA_NOTHING for detailListOpen) before the body runs. The list, edit-mode and sort flows
 * turn a thrown error into UI_DATA_LOAD_FAILURE. The select, count, delete and detail flows have
 * no catch, so their exceptions reach the collector. Sort type is read back from repo.sortType
 * after calls, so the repository keeps state between calls.
 */
package com.obnevik.kakaowebtoon.framework.usecase.mypage

import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.framework.repository.mypage.ShowCompanyInfo
import com.obnevik.kakaowebtoon.framework.repository.mypage.downloaded.MyDownloadedContentViewData
import com.obnevik.kakaowebtoon.framework.repository.mypage.downloaded.MyDownloadedRepository
import com.obnevik.kakaowebtoon.framework.repository.mypage.downloaded.MyDownloadedViewData
import com.obnevik.kakaowebtoon.framework.usecase.BaseUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.mypage.downloaded.MyDownloadedViewState
import com.obnevik.kakaowebtoon.framework.viewmodel.mypage.downloaded.MyDownloadedViewState.UiState
import com.obnevik.kakaowebtoon.util.exception.errorCode
import com.obnevik.kakaowebtoon.util.exception.errorType

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart

/**
 * Holds no state of its own: every result comes from repo, and each call builds a new flow that
 * does nothing until collected.
 */
class MyDownloadedUseCase(private val repo: MyDownloadedRepository) :
    BaseUseCase<MyDownloadedViewData>() {

    /**
     * After the loading state, a logged-out user gets only UI_NEED_LOGIN. Otherwise three states
     * follow in order: the data, the button-layer visibility, then the company-info type.
     */
    fun loadMyDownloadedList(forceLoad: Boolean, showLoadingView: Boolean) = flow {
        //먼저 로그인이 되어 있는지부터 체크하자
        if (!LoginManager.isLogin()) {
            emit(MyDownloadedViewState(MyDownloadedViewState.UiState.UI_NEED_LOGIN))
            // Ends the flow before any repository call, so no data or button-layer state is
            // emitted for a logged-out user.
            return@flow
        }

        val key = repo.getRepoKey()
        val result = repo.getDownloadedList(key, forceLoad)
        // Counts only MyDownloadedContentViewData items, so other kinds of view data in the result
        // are ignored. For example, five items of which two are content give 2, and the button
        // layer is shown.
        val contentsListSize = result.filterIsInstance<MyDownloadedContentViewData>().size
        // Read once for the data state, while the button-layer state below reads repo.sortType
        // again.
        val getSortType = repo.sortType

        emit(
            MyDownloadedViewState(
                MyDownloadedViewState.UiState.UI_DATA_CHANGED,
                data = result,
                currentSortType = getSortType
            )
        )
        //버튼레이어는 컨텐츠가 있을때만 보여주자.
        emit(
            MyDownloadedViewState(
                MyDownloadedViewState.UiState.UI_DATA_BUTTON_LAYER,
                isVisibleButtonLayer = contentsListSize != 0,
                currentSortType = repo.sortType
            )
        )
        // The company-info type depends only on the content count, so an empty list still gets a
        // value from ShowCompanyInfo.
        emit(
            MyDownloadedViewState(
                MyDownloadedViewState.UiState.UI_DATA_SHOW_COMPANY_INFO,
                showCompanyInfoType = ShowCompanyInfo.getShowCompanyInfoType(contentsListSize)
            )
        )
    }.catch { t ->
        emit(
            MyDownloadedViewState(
                uiState = UiState.UI_DATA_LOAD_FAILURE,
                errorInfo = MyDownloadedViewState.ErrorInfo(
                    errorCode = 400,
                    errorType = t.errorType,
                    errorMessage = t.toString()
                )
            )
        )
    }.onStart {
        // The catch above sits upstream of this onStart, so it handles errors from the flow body
        // but not from this emit. Collectors get this state even before the login check.
        emit(
            MyDownloadedViewState(
                MyDownloadedViewState.UiState.UI_DATA_LOADING,
                showLoadingView = showLoadingView
            )
        )
    }

    /**
     * Loads a different repository list than loadMyDownloadedList and sends it as one
     * UI_DATA_CHANGED state, plus how many items are already selected.
     */
    suspend fun loadMyDownloadedListNoTitle(forceLoad: Boolean) = flow {
        if (!LoginManager.isLogin()) {
            emit(MyDownloadedViewState(MyDownloadedViewState.UiState.UI_NEED_LOGIN))
            return@flow
        }

        val key = repo.getRepoKey()
        val data = repo.getDownloadedDataNoTitle(key, forceLoad)
        // Counts items whose isSelected is true, so selections the repository keeps are carried
        // into the view state.
        val selectedCount = data.count { it.isSelected }

        emit(
            MyDownloadedViewState(
                MyDownloadedViewState.UiState.UI_DATA_CHANGED,
                data = data,
                selectedCount = selectedCount
            )
        )
    }.catch { t ->
        emit(
            MyDownloadedViewState(
                uiState = UiState.UI_DATA_LOAD_FAILURE,
                errorInfo = MyDownloadedViewState.ErrorInfo(
                    errorCode = 400,
                    errorType = t.errorType,
                    errorMessage = t.toString()
                )
            )
        )
    }.onStart {
        emit(
            MyDownloadedViewState(
                MyDownloadedViewState.UiState.UI_DATA_LOADING
            )
        )
    }

    /**
     * Entering and leaving edit mode both clear every selection by passing false, so the screen
     * starts from zero selected items either way.
     */
    suspend fun changeEditMode(editModeOnOff: Boolean) = flow {
        val uiState = if (editModeOnOff)
            MyDownloadedViewState.UiState.UI_DATA_EDIT_MODE_ON
        else
            MyDownloadedViewState.UiState.UI_DATA_EDIT_MODE_OFF

        val key = repo.getRepoKey()
        val data = repo.changeAllSelectState(key, false)

        emit(
            MyDownloadedViewState(
                uiState,
                data = data
            )
        )
    }.catch { t ->
        emit(
            MyDownloadedViewState(
                uiState = UiState.UI_DATA_LOAD_FAILURE,
                errorInfo = MyDownloadedViewState.ErrorInfo(
                    errorCode = t.errorCode,
                    errorType = t.errorType,
                    errorMessage = t.message + "/" + t.errorType
                )
            )
        )
    }.onStart {
        emit(
            MyDownloadedViewState(
                MyDownloadedViewState.UiState.UI_DATA_LOADING
            )
        )
    }

    /**
     * Sets every item to isSelectAll, then recounts from the returned data. Selecting all in a
     * list of four gives selectedCount 4, and deselecting gives 0.
     */
    suspend fun selectAll(isSelectAll: Boolean) = flow {
        val uiState = MyDownloadedViewState.UiState.UI_DATA_SELECTED
        val key = repo.getRepoKey()
        val data = repo.changeAllSelectState(key, isSelectAll)

        emit(
            MyDownloadedViewState(
                uiState,
                data = data,
                selectedCount = data.count { it.isSelected }
            )
        )
    }.onStart {
        emit(
            MyDownloadedViewState(
                MyDownloadedViewState.UiState.UI_DATA_LOADING
            )
        )
    }

    /**
     * Flips the selection of the single item matching contentId, then recounts the selected items
     * across the whole returned list.
     */
    suspend fun select(contentId: Long) = flow {
        val key = repo.getRepoKey()
        val data = repo.toggleSelectState(key, contentId)
        val selectedCount = data.count { it.isSelected }

        emit(
            MyDownloadedViewState(
                MyDownloadedViewState.UiState.UI_DATA_SELECTED,
                data = data,
                selectedCount = selectedCount
            )
        )
    }.onStart {
        emit(
            MyDownloadedViewState(
                MyDownloadedViewState.UiState.UI_DATA_LOADING
            )
        )
    }

    /**
     * Asks the repository for the selected count and sends it with UI_SHOW_DELETE_POPUP, so the
     * popup can show the number before deletion. toInt() narrows the repository's value to Int.
     */
    suspend fun getSelectCount() = flow {
        val uiState = MyDownloadedViewState.UiState.UI_SHOW_DELETE_POPUP
        val key = repo.getRepoKey()
        val selectCount = repo.getSelectCount(key).toInt()

        emit(
            MyDownloadedViewState(
                uiState,
                selectedCount = selectCount
            )
        )
    }.onStart {
        emit(
            MyDownloadedViewState(
                MyDownloadedViewState.UiState.UI_DATA_LOADING
            )
        )
    }

    /**
     * Emits UI_DATA_DELETED with the data returned after the repository removes the selected
     * items.
     */
    suspend fun deleteSelectedItems() = flow {
        val uiState = MyDownloadedViewState.UiState.UI_DATA_DELETED
        val key = repo.getRepoKey()
        val data = repo.deleteSelectedData(key)

        emit(
            MyDownloadedViewState(
                uiState,
                data = data
            )
        )
    }.onStart {
        emit(
            MyDownloadedViewState(
                MyDownloadedViewState.UiState.UI_DATA_LOADING
            )
        )
    }

    /**
     * Looks up one downloaded entry by contentId. If its language matches the current region, it
     * gets UI_DATA_DETAIL_LIST_OPEN; otherwise it gets UI_DATA_OTHER_LANGUAGE.
     */
    suspend fun detailListOpen(contentId: Long) = flow {
        val key = repo.getRepoKey()
        val data = repo.getDownloadedData(key, contentId)
        val uiState =
            if (KWRegion.isSameLanguage(data.language)) MyDownloadedViewState.UiState.UI_DATA_DETAIL_LIST_OPEN
            else MyDownloadedViewState.UiState.UI_DATA_OTHER_LANGUAGE

        emit(
            MyDownloadedViewState(
                uiState,
                clickedData = data
            )
        )
    }.onStart {
        // Emits UI_DATA_NOTHING rather than a loading state, so opening an entry shows no loading
        // view.
        emit(
            MyDownloadedViewState(
                MyDownloadedViewState.UiState.UI_DATA_NOTHING
            )
        )
    }

    /**
     * Toggles the sort in the repository, then emits the button layer before the re-sorted data.
     * Unlike the initial load, visibility here checks that the whole returned list is not empty,
     * not only its content items.
     */
    suspend fun changeSortType() = flow {
        val key = repo.getRepoKey()
        val data = repo.changeSortTypeMyDownloadList(key)

        emit(
            MyDownloadedViewState(
                uiState = UiState.UI_DATA_BUTTON_LAYER,
                isVisibleButtonLayer = data.isNotEmpty(),
                currentSortType = repo.sortType
            )
        )
        // repo.sortType is read after changeSortTypeMyDownloadList, so it reflects the new order.
        emit(
            MyDownloadedViewState(
                uiState = UiState.UI_DATA_CHANGED_SORT_UPDATE,
                data = data,
                currentSortType = repo.sortType
            )
        )

    }.catch { t ->
        emit(
            MyDownloadedViewState(
                uiState = UiState.UI_DATA_LOAD_FAILURE,
                errorInfo = MyDownloadedViewState.ErrorInfo(
                    errorCode = t.errorCode,
                    errorType = t.errorType,
                    errorMessage = t.message.toString()
                )
            )
        )
    }.onStart {
        emit(
            MyDownloadedViewState(
                MyDownloadedViewState.UiState.UI_DATA_LOADING
            )
        )
    }
}
