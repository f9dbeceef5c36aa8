/*
 * Turns each My News intent into a flow of view states from MyNewsUseCase, and folds each emitted
 * state into the previous one. The base class calls processUseCase for an intent and then scanData
 * on each emission, so a state with null data or meta keeps the last loaded list.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.menu.mynews

import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.usecase.menu.MyNewsUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.BaseFlowViewModel
import kotlinx.coroutines.flow.Flow

class MyNewsViewModel : BaseFlowViewModel<MyNewsIntent, MyNewsViewState>() {

    private val useCase: MyNewsUseCase by KoinHelper.inject(MyNewsUseCase::class.java)

    // Keeps the previous list and meta when the new state carries none
    override fun scanData(prev: MyNewsViewState, next: MyNewsViewState): MyNewsViewState {
        // Only data and meta fall back to prev. uiState, errorInfo and landingUrl always come from
        // next, so a null landingUrl in next clears the old one. Example: prev has 3 items and
        // next is UI_DATA_LOADING with null data, so the result is loading with the same 3 items.
        return prev.copy(
            uiState = next.uiState,
            errorInfo = next.errorInfo,
            data = next.data ?: prev.data,
            meta = next.meta ?: prev.meta,
            landingUrl = next.landingUrl
        )
    }

    override suspend fun processUseCase(intent: MyNewsIntent): Flow<MyNewsViewState> {
        // This when is an expression, so it must cover every MyNewsIntent. A new intent type needs
        // its own branch here.
        return when (intent) {
            is MyNewsIntent.LoadData -> {
                // isMoreLoad is checked first, so forceLoad has no effect on a more-load request.
                if (intent.isMoreLoad) {
                    useCase.loadMoreMyNewsList()
                } else {
                    useCase.loadMyNewsList(intent.forceLoad)
                }
            }
            is MyNewsIntent.PostMyNewsReadData -> {
                useCase.postLastReadTime(intent.data)
            }
            is MyNewsIntent.CheckNetworkForLogin -> {
                useCase.checkNetworkForLogin()
            }
        }
    }
}
