/*
 * Turns calls on the purchased-list repository into cold flows of MyPurchasedViewState for a
 * caller to collect. Each method gets the repository key, asks the repository for data and emits
 * one or more UI states. In most chains an onStart state, either a loading state or
 * UI_DATA_NOTHING, comes before any data. Where catch is attached, a thrown error becomes a
 * failure state carrying errorCode, errorType and the message. After a sort change the current
 * sort type is read back from the repository, not passed in by the caller.
 */
package com.obnevik.kakaowebtoon.framework.usecase.mypage

import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.framework.repository.mypage.ShowCompanyInfo
import com.obnevik.kakaowebtoon.framework.repository.mypage.purchased.MyPurchasedRepository
import com.obnevik.kakaowebtoon.framework.repository.mypage.purchased.MyPurchasedViewData
import com.obnevik.kakaowebtoon.framework.usecase.BaseUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.mypage.purchased.MyPurchasedViewState
import com.obnevik.kakaowebtoon.util.exception.errorCode
import com.obnevik.kakaowebtoon.util.exception.errorType

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

class MyPurchasedUseCase(private val repo: MyPurchasedRepository) : BaseUseCase<MyPurchasedViewData>() {

    fun loadMyPurchaseList(
        forceLoad: Boolean,
        useAnimation: Boolean,
        showLoadingView: Boolean = true
    ) = flow {
        // The onStart block runs before this check, so a logged-out user first gets
        // UI_DATA_LOADING and then UI_NEED_LOGIN. The flow then ends without calling the
        // repository.
        if (LoginManager.isLogin().not()) {
            emit(MyPurchasedViewState(MyPurchasedViewState.UiState.UI_NEED_LOGIN))
            return@flow
        }

        val key = repo.getRepoKey()
        val loadList = repo.getMyPurchasedShowOnlyList(key, forceLoad)
        // The count drives both later states: an empty list hides the button layer and passes 0 to
        // getShowCompanyInfoType.
        val loadListCount = loadList.size

        // Three states are emitted in a fixed order: the list, then the button layer with the sort
        // type, then the company-info type.
        emit(
            MyPurchasedViewState(
                MyPurchasedViewState.UiState.UI_DATA_CHANGED,
                data = loadList,
                useAnimation = useAnimation
            )
        )

        emit(
            MyPurchasedViewState(
                MyPurchasedViewState.UiState.UI_DATA_BUTTON_LAYER,
                isVisibleButtonLayer = loadListCount != 0,
                currentSortType = repo.getSortTypeInfo()?.currentSortType
            )
        )

        emit(
            MyPurchasedViewState(
                MyPurchasedViewState.UiState.UI_DATA_SHOW_COMPANY_INFO,
                showCompanyInfoType = ShowCompanyInfo.getShowCompanyInfoType(loadListCount)
            )
        )

    }.catch {
        // The string template turns a null message into the text "null" rather than a null value.
        emit(
            MyPurchasedViewState(
                MyPurchasedViewState.UiState.UI_DATA_LOAD_FAILURE,
                errorInfo = MyPurchasedViewState.ErrorInfo(
                    it.errorCode,
                    it.errorType,
                    "${it.message}"
                )
            )
        )
    }.onStart {
        // isLogin is evaluated here at start, separately from the check in the body. For example,
        // forceLoad=true with no login gives UI_DATA_LOADING, not UI_DATA_CLEAR_LOADING.
        val uiState = when {
            forceLoad && LoginManager.isLogin() -> MyPurchasedViewState.UiState.UI_DATA_CLEAR_LOADING
            else -> MyPurchasedViewState.UiState.UI_DATA_LOADING
        }
        emit(MyPurchasedViewState(uiState, showLoadingView = showLoadingView))
    }

    /**
     * Paging uses its own states, UI_DATA_MORE_LOADING, UI_DATA_MORE_CHANGED and
     * UI_DATA_MORE_LOAD_FAILURE, separate from those of the first load.
     */
    fun loadMoreMyPurchaseList(onlyShowType: Boolean) = flow {
        val key = repo.getRepoKey()
        val baseLastItem = repo.getMyPurchasedMoreDataList(key, onlyShowType)

        emit(
            MyPurchasedViewState(
                MyPurchasedViewState.UiState.UI_DATA_MORE_CHANGED,
                data = baseLastItem
            )
        )
    }.catch {
        emit(
            MyPurchasedViewState(
                MyPurchasedViewState.UiState.UI_DATA_MORE_LOAD_FAILURE,
                errorInfo = MyPurchasedViewState.ErrorInfo(
                    it.errorCode,
                    it.errorType,
                    "${it.message}"
                )
            )
        )
    }.onStart {
        emit(MyPurchasedViewState(MyPurchasedViewState.UiState.UI_DATA_MORE_LOADING))
    }

    /**
     * Loads the list with both shown and hidden items, unlike the show-only list of the normal
     * load. There is no catch, so a repository error reaches the collector after the loading
     * state.
     */
    suspend fun loadMyPurchaseListForEdit() = flow {
        val key = repo.getRepoKey()
        val loadList = repo.getMyPurchasedShowAndHideList(key)
        emit(
            MyPurchasedViewState(MyPurchasedViewState.UiState.UI_DATA_CHANGED, data = loadList)
        )
    }.onStart {
        emit(MyPurchasedViewState(MyPurchasedViewState.UiState.UI_DATA_LOADING))
    }

    /**
     * The key is read once, when this method is called, and the same key is used for both the
     * toggle and the send.
     */
    fun changeVisibleState(contentId: Long): Flow<MyPurchasedViewState> {
        val key = repo.getRepoKey()
        return flow {
            // The first component is the all-hidden flag and the second is the list after the
            // toggle.
            val (allHide, loadList) = repo.toggleVisibleState(key, contentId)
            emit(
                MyPurchasedViewState(
                    MyPurchasedViewState.UiState.UI_DATA_VISIBLE_STATE_CHANGED,
                    data = loadList,
                    visibleState = allHide
                )
            )
        }.onCompletion {
            // A non-null cause means the toggle failed. The send is then skipped, and with no
            // catch the error propagates.
            if (it != null) {
                return@onCompletion
            }
            // Sending runs only after the toggled list was emitted. Success or failure selects
            // APPLIED or APPLY_FAILED, and both carry the list returned by the send.
            val (success, loadList) = repo.sendVisibleState(key, contentId)
            emit(
                if (success) {
                    MyPurchasedViewState(
                        MyPurchasedViewState.UiState.UI_DATA_VISIBLE_STATE_APPLIED,
                        data = loadList
                    )
                } else {
                    MyPurchasedViewState(
                        MyPurchasedViewState.UiState.UI_DATA_VISIBLE_STATE_APPLY_FAILED,
                        data = loadList
                    )
                }
            )
        }.onStart {
            emit(MyPurchasedViewState(MyPurchasedViewState.UiState.UI_DATA_NOTHING))
        }
    }

    fun detailListOpen(contentId: Long) = flow {
        val key = repo.getRepoKey()
        val viewData = repo.getMyPurchasedContent(key, contentId)
        emit(
            if (KWRegion.isSameLanguage(viewData.language)) {
                MyPurchasedViewState(MyPurchasedViewState.UiState.UI_DATA_DETAIL_LIST_OPEN, clickedData = viewData)
            } else {
                MyPurchasedViewState(MyPurchasedViewState.UiState.UI_DATA_OTHER_LANGUAGE, clickedData = viewData)
            }
        )
    }.catch {
        emit(
            MyPurchasedViewState(
                MyPurchasedViewState.UiState.UI_DATA_LOAD_FAILURE,
                errorInfo = MyPurchasedViewState.ErrorInfo(
                    it.errorCode,
                    it.errorType,
                    "${it.message}"
                )
            )
        )
    }.onStart {
        emit(MyPurchasedViewState(MyPurchasedViewState.UiState.UI_DATA_NOTHING))
    }

    fun changeSortTypeMyPurchasedList(): Flow<MyPurchasedViewState> {
        val key = repo.getRepoKey()
        return flow {
            val loadList = repo.changeSortTypeMyPurchasedList(key)
            // The sort type is read after the change returns, so both states report the new type.
            // As in the first load, an empty list hides the button layer.
            emit(
                MyPurchasedViewState(
                    MyPurchasedViewState.UiState.UI_DATA_BUTTON_LAYER,
                    isVisibleButtonLayer = loadList.isEmpty().not(),
                    currentSortType = repo.getSortTypeInfo()?.currentSortType
                )
            )
            emit(
                MyPurchasedViewState(
                    MyPurchasedViewState.UiState.UI_DATA_CHANGED_SORT_UPDATE,
                    data = loadList,
                    currentSortType = repo.getSortTypeInfo()?.currentSortType
                )
            )
        }.catch {
            emit(
                MyPurchasedViewState(
                    MyPurchasedViewState.UiState.UI_DATA_LOAD_FAILURE,
                    errorInfo = MyPurchasedViewState.ErrorInfo(
                        it.errorCode,
                        it.errorType,
                        "${it.message}"
                    )
                )
            )
        }.onStart {
            // This chain always emits the clear-loading state and does no login check.
            emit(MyPurchasedViewState(MyPurchasedViewState.UiState.UI_DATA_CLEAR_LOADING))
        }
    }

}
