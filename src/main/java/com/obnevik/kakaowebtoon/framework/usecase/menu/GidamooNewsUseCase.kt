/*
 * Turns the repository's news-list operations into flows of GidamooNewsViewState. Each method
 * first asks the repository for a repo key and passes that same key to every repository call it
 * makes. Most loaders return a cold flow: the repository work runs only when the flow is
 * collected, onStart emits a loading state ahead of it, and catch turns any thrown error into a
 * failure state with its error code and message. The full and total loads check login first and
 * return a single UI_NEED_LOGIN state instead.
 */
package com.obnevik.kakaowebtoon.framework.usecase.menu

import com.jalvania.model.DataLoadType
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.framework.repository.menu.gidamoo.GidamooNewsListViewData
import com.obnevik.kakaowebtoon.framework.repository.menu.gidamoo.GidamooNewsMeta
import com.obnevik.kakaowebtoon.framework.repository.menu.gidamoo.GidamooNewsRepository
import com.obnevik.kakaowebtoon.framework.repository.menu.gidamoo.GidamooNewsViewData
import com.obnevik.kakaowebtoon.framework.usecase.BaseUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.gidamoo.GidamooNewsViewState
import com.obnevik.kakaowebtoon.util.exception.errorCode
import com.obnevik.kakaowebtoon.util.network.NetworkManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onStart

/**
 * Exposes each repository operation on the news list as a flow of view states.
 */
class GidamooNewsUseCase(private val repo: GidamooNewsRepository) :
    BaseUseCase<GidamooNewsListViewData>() {

    suspend fun loadGidamooNewsList(forceLoad: Boolean) : Flow<GidamooNewsViewState> {

        // The login check runs when the method is called, not when the flow is collected, and this
        // early flow carries no loading state.
        if (!LoginManager.isLogin()) return flowOf(
            GidamooNewsViewState(
                GidamooNewsViewState.UiState.UI_NEED_LOGIN
            )
        )

        val repoKey = repo.getRepoKey()

        // Clearing runs eagerly at call time, before collection, so the forced fetch below starts
        // from an emptied cache for this key.
        if (forceLoad) {
            repo.clearCacheData(repoKey)
        }

        return flow {
            val modelPack =
                repo.getGidamooNewsModelPack(repoKey, forceLoad)
            // A null meta never counts as noMoreData, so an empty list with null meta still yields
            // UI_DATA_CHANGED with empty data.
            val meta = modelPack.meta as GidamooNewsMeta?
            val uiState =
                if (meta?.noMoreData == true && modelPack.itemList.isEmpty()) GidamooNewsViewState(
                    GidamooNewsViewState.UiState.UI_DATA_EMPTY
                )
                else
                    GidamooNewsViewState(
                        GidamooNewsViewState.UiState.UI_DATA_CHANGED,
                        data = modelPack.itemList
                    )
            emit(uiState)
        }.catch {
            emit(
                GidamooNewsViewState(
                    GidamooNewsViewState.UiState.UI_DATA_LOAD_FAILURE,
                    errorInfo = GidamooNewsViewState.ErrorInfo(it.errorCode, it.message ?: "error")
                )
            )
        }.onStart {
            // onStart emits before the upstream block runs, so collectors see UI_DATA_LOADING
            // first and then either the result or the failure state.
            emit(
                GidamooNewsViewState(GidamooNewsViewState.UiState.UI_DATA_LOADING)
            )
        }
    }

    /**
     * There is no login check here, and the meta is passed on with the page so the caller can see
     * noMoreData.
     */
    suspend fun loadMoreGidamooNewsList(): Flow<GidamooNewsViewState> {

        val repoKey = repo.getRepoKey()

        return flow {
            val pagingPack = repo.getMoreLoadGidamooNewsModelPack(repoKey)

            val meta = pagingPack.meta as GidamooNewsMeta?
            val uiState =
                if (meta?.noMoreData == true && pagingPack.itemList.isEmpty()) GidamooNewsViewState(
                    GidamooNewsViewState.UiState.UI_DATA_EMPTY
                ) else
                    GidamooNewsViewState(
                        GidamooNewsViewState.UiState.UI_DATA_CHANGED,
                        data = pagingPack.itemList, meta = pagingPack.meta as GidamooNewsMeta?
                    )
            emit(uiState)
        }.catch {
            emit(
                GidamooNewsViewState(
                    GidamooNewsViewState.UiState.UI_DATA_LOAD_FAILURE,
                    errorInfo = GidamooNewsViewState.ErrorInfo(it.errorCode, it.message ?: "error")
                )
            )
        }.onStart {
            // This uses UI_DATA_MORE_LOADING rather than UI_DATA_LOADING, so the view can tell a
            // page append from a full load.
            emit(
                GidamooNewsViewState(GidamooNewsViewState.UiState.UI_DATA_MORE_LOADING)
            )
        }
    }

    suspend fun loadTotalGidamooNewsList(limit: Int?) : Flow<GidamooNewsViewState> {

        if (!LoginManager.isLogin()) return flowOf(
            GidamooNewsViewState(
                GidamooNewsViewState.UiState.UI_NEED_LOGIN
            )
        )

        val repoKey = repo.getRepoKey()

        return flow {
            // Loads from the start, up to the given limit (30 by default)
            val modelPack =
                repo.getGidamooNewsModelPack(
                    repoKey, true, DataLoadType.Offset(0, limit ?: 30)
                )

            // Integer division truncates toward zero: 0 items gives (0-1)/30 = 0, 30 items give 0,
            // 31 give 1, so an empty list always has a count of 0 and emptiness alone decides the
            // branch below.
            val currentPageCount: Int =
                (modelPack.itemList.size - 1) / 30

            val uiState =
                if (currentPageCount == 0 && modelPack.itemList.isEmpty()) GidamooNewsViewState(
                    GidamooNewsViewState.UiState.UI_DATA_EMPTY
                )
                else
                    GidamooNewsViewState(
                        GidamooNewsViewState.UiState.UI_DATA_CHANGED,
                        data = modelPack.itemList
                    )
            emit(uiState)
        }.catch {
            emit(
                GidamooNewsViewState(
                    GidamooNewsViewState.UiState.UI_DATA_LOAD_FAILURE,
                    errorInfo = GidamooNewsViewState.ErrorInfo(it.errorCode, it.message ?: "error")
                )
            )
        }.onStart {
            emit(
                GidamooNewsViewState(GidamooNewsViewState.UiState.UI_DATA_LOADING)
            )
        }
    }

    suspend fun deleteSelectedItems(): Flow<GidamooNewsViewState> {

        val repoKey = repo.getRepoKey()
        // Selection state is held by the repository, so this deletes whatever is currently
        // selected there, and the returned list becomes the state's data.
        val uiState = GidamooNewsViewState.UiState.UI_DATA_DELETED
        // Deletion runs when the flow is collected, so the catch below also sees its errors.
        return flow { emit(GidamooNewsViewState(uiState, data = repo.deleteSelectData(repoKey))) }
            .catch {
                emit(
                    GidamooNewsViewState(
                        GidamooNewsViewState.UiState.UI_DATA_DELETED_FAILURE,
                        errorInfo = GidamooNewsViewState.ErrorInfo(it.errorCode, it.message.toString())
                    )
                )
            }
            .onStart {
                emit(GidamooNewsViewState(GidamooNewsViewState.UiState.UI_DATA_LOADING))
            }
    }

    suspend fun showDeletePopUp(): Flow<GidamooNewsViewState> {

        val repoKey = repo.getRepoKey()
        val uiState = GidamooNewsViewState.UiState.UI_SHOW_DELETE_POPUP

        // The count is fetched eagerly, outside any flow, so an exception here is thrown to the
        // caller instead of becoming a failure state.
        val pack = repo.getSelectCount(repoKey)
        val meta = pack.meta as GidamooNewsMeta?

        return flowOf(GidamooNewsViewState(uiState, meta = meta))
            .onStart {
                // Collectors get the popup-loading state and then the popup state carrying the
                // selection meta.
                emit(GidamooNewsViewState(GidamooNewsViewState.UiState.UI_SHOW_DELETE_POPUP_LOADING))
            }
    }

    suspend fun selectAll(isSelectAll : Boolean): Flow<GidamooNewsViewState> {

        val repoKey = repo.getRepoKey()

        return flow {
            // This flow has no catch or onStart, so an error from the repository reaches the
            // collector directly and no loading state is shown.
            val pack = repo.selectAll(repoKey, isSelectAll)
            emit(GidamooNewsViewState(
                GidamooNewsViewState.UiState.UI_DATA_SELECTED,
                data = pack.itemList, meta = pack.meta as GidamooNewsMeta?
            ))
        }
    }

    suspend fun select(data: GidamooNewsViewData): Flow<GidamooNewsViewState> {
        val repoKey = repo.getRepoKey()

        return flow {
            // The repository updates the selection for this item and returns the whole list with
            // its meta, so the view can redraw all rows.
            val pack = repo.select(repoKey, data)
            emit(GidamooNewsViewState(
                GidamooNewsViewState.UiState.UI_DATA_SELECTED,
                data = pack.itemList, meta = pack.meta as GidamooNewsMeta?
            ))
        }
    }

    fun checkNetworkForLogin(): Flow<GidamooNewsViewState> {
        // The connection is checked when the method is called, and any non-null result from
        // checkConnect is treated as not connected.
        val error = NetworkManager.checkConnect(KoinHelper.resContext)
        val uiState =
            if (error != null) GidamooNewsViewState.UiState.UI_CHECK_NETWORK_NOT_CONNECTED_FOR_LOGIN
            else GidamooNewsViewState.UiState.UI_CHECK_NETWORK_CONNECTED_FOR_LOGIN

        // Even this synchronous result is preceded by UI_DATA_LOADING, matching the order used by
        // the other flows.
        return flowOf(GidamooNewsViewState(uiState)).onStart {
            emit(GidamooNewsViewState(GidamooNewsViewState.UiState.UI_DATA_LOADING))
        }
    }
}
