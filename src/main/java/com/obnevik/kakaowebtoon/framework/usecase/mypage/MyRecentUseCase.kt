/*
 * Turns the recent-list repository's results into a sequence of MyRecentViewState updates for the
 * screen. Each method returns a cold Flow: onStart emits a loading state first, then the body gets
 * a repo key, calls the repository and emits data and button-layer states. A full load also emits
 * a company-info state. Any exception thrown in the body becomes one UI_DATA_LOAD_FAILURE state
 * through catch. The sort type is read from repo.sortTypeInfo after each repository call.
 */
package com.obnevik.kakaowebtoon.framework.usecase.mypage

import com.obnevik.kakaowebtoon.framework.repository.mypage.ShowCompanyInfo
import com.obnevik.kakaowebtoon.framework.repository.mypage.recent.MyRecentRepository
import com.obnevik.kakaowebtoon.framework.repository.mypage.recent.MyRecentViewData
import com.obnevik.kakaowebtoon.framework.usecase.BaseUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.mypage.recent.MyRecentViewState
import com.obnevik.kakaowebtoon.util.exception.errorCode
import com.obnevik.kakaowebtoon.util.exception.errorType

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart

class MyRecentUseCase(private val repo:MyRecentRepository) : BaseUseCase<MyRecentViewData>() {

    /**
     * forceLoad goes straight to the repository, while showLoadingView only sets a flag on the
     * first, loading state. With 3 items, collectors get LOADING, CHANGED, a visible button layer,
     * then the company-info type for size 3.
     */
    fun loadMyRecentList(forceLoad:Boolean, showLoadingView:Boolean): Flow<MyRecentViewState> =
        flow {
            val repoKey = repo.getRepoKey()
            val myRecentList = repo.getMyRecentContentList(repoKey, forceLoad)

            // 1.Data Loading Success
            emit(MyRecentViewState(MyRecentViewState.UiState.UI_DATA_CHANGED, data = myRecentList, currentSortType = repo.sortTypeInfo?.currentSortType))

            // 2.Button Layer shoud be changed
            emit(MyRecentViewState(MyRecentViewState.UiState.UI_DATA_BUTTON_LAYER, isVisibleButtonLayer = myRecentList.isNotEmpty(), currentSortType = repo.sortTypeInfo?.currentSortType))

            emit(MyRecentViewState(MyRecentViewState.UiState.UI_DATA_SHOW_COMPANY_INFO, showCompanyInfoType = ShowCompanyInfo.getShowCompanyInfoType(myRecentList.size)))

        }.catch {
            // A null exception message becomes the text "null" here, because toString is called on
            // a nullable String.
            emit(MyRecentViewState(MyRecentViewState.UiState.UI_DATA_LOAD_FAILURE, errorInfo = MyRecentViewState.ErrorInfo(it.errorCode, it.errorType, it.message.toString())))
        }.onStart {
            // Start Load List With Loading View
            emit(MyRecentViewState(MyRecentViewState.UiState.UI_DATA_LOADING, showLoadingView = showLoadingView))
        }

    /**
     * Although it is marked suspend, this only builds the flow; the repository is called only when
     * the result is collected.
     */
    suspend fun changeSortTypeMyRecentList(): Flow<MyRecentViewState> =
        flow {
            val repoKey = repo.getRepoKey()
            val updatedList = repo.changeSortTypeMyRecentList(repoKey)

            // Check empty State
            emit(MyRecentViewState(MyRecentViewState.UiState.UI_DATA_BUTTON_LAYER, isVisibleButtonLayer = updatedList.isNotEmpty(), currentSortType = repo.sortTypeInfo?.currentSortType))

            emit(MyRecentViewState(MyRecentViewState.UiState.UI_DATA_CHANGED_SORT_UPDATE,  data = updatedList, currentSortType= repo.sortTypeInfo?.currentSortType))
        }.catch {
            emit(MyRecentViewState(MyRecentViewState.UiState.UI_DATA_LOAD_FAILURE, errorInfo = MyRecentViewState.ErrorInfo(it.errorCode, it.errorType, it.message.toString())))
        }.onStart {
            emit(MyRecentViewState(MyRecentViewState.UiState.UI_DATA_CLEAR_LOADING))
        }
}
