/*
 * Routes each news-list intent to one use case call that returns a flow of states, and merges each
 * new state with the previous one. The view model holds no list or selection itself; both travel
 * only through the use case and the states it emits.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.menu.gidamoo

import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.usecase.menu.GidamooNewsUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.BaseFlowViewModel
import kotlinx.coroutines.flow.Flow

class GidamooNewsViewModel : BaseFlowViewModel<GidamooNewsIntent, GidamooNewsViewState>() {

    private val useCase: GidamooNewsUseCase by KoinHelper.inject(GidamooNewsUseCase::class.java)

    /**
     * uiState and errorInfo are always replaced, while data and meta fall back to the previous
     * values when the new state has them null. For example, a state carrying only a new uiState
     * keeps the list and meta already loaded.
     */
    override fun scanData(prev: GidamooNewsViewState, next: GidamooNewsViewState): GidamooNewsViewState {
        return prev.copy(
            next.uiState,
            next.errorInfo,
            next.data ?: prev.data,
            next.meta ?:prev.meta
        )
    }

    override suspend fun processUseCase(intent: GidamooNewsIntent): Flow<GidamooNewsViewState> {
        return when (intent) {
            is GidamooNewsIntent.LoadData -> {
                // A more-load goes to a separate use case call that takes no arguments, so
                // forceLoad only matters for a first or refreshed load.
                if (intent.isMoreLoad) {
                    useCase.loadMoreGidamooNewsList()
                } else {
                    useCase.loadGidamooNewsList(intent.forceLoad)
                }
            }
            is GidamooNewsIntent.LoadTotalData -> {
                useCase.loadTotalGidamooNewsList(intent.limit)
            }
            is GidamooNewsIntent.DeleteSelectedItem -> {
                // Takes no argument; the items to delete are not passed from here, only handed to
                // the use case earlier by Select and SelectAll.
                useCase.deleteSelectedItems()
            }

            is GidamooNewsIntent.ShowDeletePopup -> {
                useCase.showDeletePopUp()
            }

            is GidamooNewsIntent.SelectAll -> {
                useCase.selectAll(intent.isSelectAll)
            }

            is GidamooNewsIntent.Select -> {
                useCase.select(intent.data)
            }
            is GidamooNewsIntent.CheckNetworkForLogin -> {
                // Like every other branch, this returns the use case flow directly, so its states
                // go through the same merge as the others.
                useCase.checkNetworkForLogin()
            }
        }
    }

}
