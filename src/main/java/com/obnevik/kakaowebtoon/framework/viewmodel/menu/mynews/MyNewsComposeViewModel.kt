/*
 * Runs the my-news list screen. On creation it queues a clearing first load that shows the loading
 * state. processUseCase maps each screen action to one use-case call and turns the result into
 * screen state through toScreenState. reduceState merges a result or an error into the previous
 * state, and setLoadingState only sets the loading flag.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.menu.mynews

import androidx.lifecycle.viewModelScope
import com.jalvania.model.ModelPack
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.base.BaseComposeViewModel
import com.obnevik.kakaowebtoon.framework.base.ErrorInfo
import com.obnevik.kakaowebtoon.framework.base.LoadingState
import com.obnevik.kakaowebtoon.framework.repository.menu.mynews.MyNewsListMeta
import com.obnevik.kakaowebtoon.framework.repository.menu.mynews.MyNewsListViewData
import com.obnevik.kakaowebtoon.framework.usecase.menu.MyNewsUseCase2
import kotlinx.coroutines.launch

class MyNewsComposeViewModel : BaseComposeViewModel<MyNewsSingleEvent, MyNewsScreenAction, MyNewsScreenState, ModelPack<MyNewsListViewData, MyNewsListMeta>>() {
    /**
     * The use case comes from KoinHelper through property delegation, not through the constructor.
     */
    private val useCase: MyNewsUseCase2 by KoinHelper.inject(MyNewsUseCase2::class.java)

    init {
        // Launched in viewModelScope, so the first load ends with the ViewModel. isMoreLoad false
        // and isClearLoad true lead processUseCase to call loadMyNewsList(true).
        viewModelScope.launch {
            sendScreenStateAction(MyNewsScreenAction.ShowMyNewsList(isClearLoad = true, isMoreLoad = false, useLoadingState = true))
        }
    }

    override fun createInitialState(): MyNewsScreenState {
        return MyNewsScreenState(
            loadingState = LoadingState.IDLE
        )
    }

    override fun reduceState(
        prevState: MyNewsScreenState,
        action: MyNewsScreenAction,
        modelPack: ModelPack<MyNewsListViewData, MyNewsListMeta>?,
        errorInfo: ErrorInfo?,
    ): MyNewsScreenState {
        // Loading always drops back to IDLE, and a null error becomes an empty ErrorInfo. With a
        // null modelPack the previous list is kept, but landingUrl becomes null, needLogin false
        // and noMoreData true, so a failed load keeps the items and stops paging.
        return prevState.copy(
            loadingState = LoadingState.IDLE,
            errorInfo = errorInfo ?: ErrorInfo(),
            myNewsList = modelPack?.itemList ?: prevState.myNewsList,
            landingUrl = modelPack?.meta?.landingUrl,
            needLogin = modelPack?.meta?.needLogin ?: false,
            noMoreData = modelPack?.meta?.noMoreData ?: true
        )
    }

    override suspend fun onScreenStateChanged(screenState: MyNewsScreenState, action: MyNewsScreenAction) {
        when(action) {
            is MyNewsScreenAction.ShowMyNewsList -> {
            }
            is MyNewsScreenAction.PostMyNewsRead -> {
            }
        }
    }

    override suspend fun processUseCase(
        prevState: MyNewsScreenState,
        action: MyNewsScreenAction
    ): MyNewsScreenState {
        when(action) {
            is MyNewsScreenAction.ShowMyNewsList -> {
                // isMoreLoad wins over isClearLoad: ShowMyNewsList(isClearLoad = true, isMoreLoad
                // = true) loads the next page and ignores the clear flag.
                return (if (action.isMoreLoad) {
                        useCase.loadMoreMyNewsList()
                    } else {
                        useCase.loadMyNewsList(action.isClearLoad)
                    }).toScreenState(prevState, action)
            }
            is MyNewsScreenAction.PostMyNewsRead -> {
                // The item's data goes to updateLastReadTime, and that result is mapped to screen
                // state the same way as a list load.
                return useCase.updateLastReadTime(action.data).toScreenState(prevState, action)
            }
        }
    }

    /**
     * Only the loading flag changes here; the list, error and paging fields stay as they were.
     */
    override fun setLoadingState(prevState: MyNewsScreenState): MyNewsScreenState {
        return prevState.copy(loadingState = LoadingState.LOADING)
    }
}
