/*
 * Wraps the recent-items repository's edit operations (load, select all, toggle one, count
 * selected, delete selected) as cold flows of MyRecentEditViewState for an edit screen. Each
 * method reads the repository key and passes it to one repository call, so all operations act on
 * the same keyed data. Each flow first emits a placeholder state from onStart, then one result
 * state. Only load and delete turn exceptions into a failure state with an error code and
 * "message/type" text; the other flows pass exceptions on to the collector.
 */
package com.obnevik.kakaowebtoon.framework.usecase.mypage

import com.obnevik.kakaowebtoon.framework.repository.mypage.recent.MyRecentRepository
import com.obnevik.kakaowebtoon.framework.repository.mypage.recent.MyRecentViewData
import com.obnevik.kakaowebtoon.framework.usecase.BaseUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.mypage.recent.MyRecentEditViewState
import com.obnevik.kakaowebtoon.util.exception.errorCode
import com.obnevik.kakaowebtoon.util.exception.errorType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart

class MyRecentEditUseCase(
        private val repo: MyRecentRepository
) : BaseUseCase<MyRecentViewData>() {


    /**
     * MyRecent 데이터 호출하여 화면에 전달
     *@param forceLoad 저장소에 강제 로드 여부로 전달
     */
    suspend fun loadMyRecentEditList(forceLoad : Boolean): Flow<MyRecentEditViewState> {
        return flow {
            val state = MyRecentEditViewState.UiState.UI_DATA_CHANGED
            // The key is read inside the flow here, so a failure in getRepoKey is also caught
            // below and reported as UI_DATA_LOAD_FAILURE.
            val key = repo.getRepoKey()
            val list = repo.getMyRecentContentList(key,forceLoad)
            emit(MyRecentEditViewState(uiState = state, data = list))
        }.catch { e ->
            emit(
                MyRecentEditViewState(
                    uiState = MyRecentEditViewState.UiState.UI_DATA_LOAD_FAILURE,
                    errorInfo = MyRecentEditViewState.ErrorInfo(
                        e.errorCode,
                        "${e.message}/${e.errorType}"
                    )
                )
            )
        }.onStart {
            // onStart sits after catch, so LOADING is emitted before the upstream block runs, and
            // an exception thrown while emitting it is not turned into a failure state.
            emit(MyRecentEditViewState(uiState = MyRecentEditViewState.UiState.UI_DATA_LOADING))
        }
    }

    suspend fun selectAll(isSelectAll : Boolean): Flow<MyRecentEditViewState> {
        // The key is read when selectAll is called, not when the flow is collected, so an
        // exception here is thrown from the call itself.
        val key = repo.getRepoKey()
        return flow {
            val state = MyRecentEditViewState.UiState.UI_DATA_SELECTED
            // This path always passes false for forceLoad.
            val list = repo.changeAllSelectState(repoKey = key,
                forceLoad = false,
                isSelectAll = isSelectAll)
            // The count comes from the returned list: with three items of which two are selected,
            // selectedCount is 2.
            emit(MyRecentEditViewState(uiState = state, data = list, selectedCount = list.count { it.isSelected }))
        }.onStart {
            emit(MyRecentEditViewState(uiState = MyRecentEditViewState.UiState.UI_DATA_NOTING))
        }
    }

    suspend fun select(contentId : Long): Flow<MyRecentEditViewState> {
        val key = repo.getRepoKey()
        return flow {
            // The repository returns the whole list after the toggle, so the count below includes
            // the toggled item.
            val list = repo.toggleSelectState(repoKey = key, contentId = contentId)
            val selectedCount = list.count { it.isSelected }
            emit(MyRecentEditViewState(uiState =  MyRecentEditViewState.UiState.UI_DATA_SELECTED,
                data = list,
                selectedCount = selectedCount))
        }.onStart {
            emit(MyRecentEditViewState(uiState = MyRecentEditViewState.UiState.UI_DATA_NOTING))
        }
    }

    suspend fun getSelectCount(): Flow<MyRecentEditViewState> {
        val key = repo.getRepoKey()
        return flow {
            val state = MyRecentEditViewState.UiState.UI_SHOW_DELETE_POPUP
            // The count is taken from the repository rather than a list, and this state carries no
            // data.
            val selectedCount = repo.getSelectedCount(key)
            emit(MyRecentEditViewState(uiState =  state, selectedCount = selectedCount))
        }.onStart {
            emit(MyRecentEditViewState(uiState = MyRecentEditViewState.UiState.UI_DATA_NOTING))
        }
    }

    suspend fun deleteSelectedItems(): Flow<MyRecentEditViewState> {
        val key = repo.getRepoKey()
        return flow {
            val state = MyRecentEditViewState.UiState.UI_DATA_DELETED
            val list = repo.deleteSelectedData(key)
            // The state carries the list returned after the selected items are removed.
            emit(MyRecentEditViewState(uiState =  state, data = list))
        }.catch { e ->
            emit(MyRecentEditViewState(uiState = MyRecentEditViewState.UiState.UI_DATA_DELETED_FAILURE,
                errorInfo = MyRecentEditViewState.ErrorInfo(
                    e.errorCode,
                    "${e.message}/${e.errorType}"
                )))
        }.onStart {
            emit(MyRecentEditViewState(uiState = MyRecentEditViewState.UiState.UI_DATA_LOADING))
        }
    }
}
