/*
 * Sends each home info intent to the injected use case and returns the flow of view states it
 * produces. Each new state is then merged into the previous one.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.home.info

import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.usecase.home.info.HomeInfoUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.BaseFlowViewModel

import kotlinx.coroutines.flow.Flow

class HomeInfoViewModel : BaseFlowViewModel<HomeInfoIntent, HomeInfoViewState>() {

    private val useCase: HomeInfoUseCase by KoinHelper.inject(HomeInfoUseCase::class.java)

    /**
     * Every field is taken from next except data. When next has a null list, prev's list is kept,
     * so a state without data does not clear a list that is already held.
     */
    override fun scanData(prev: HomeInfoViewState, next: HomeInfoViewState): HomeInfoViewState {
        with(next) {
            return prev.copy(
                uiState = uiState,
                errorInfo = errorInfo,
                data = data ?: prev.data,
                isAdult = isAdult,
                backgroundColor = backgroundColor,
                backgroundImageUrl = backgroundImageUrl,
                contentId = contentId,
                position = position
            )
        }
    }

    override suspend fun processUseCase(intent: HomeInfoIntent): Flow<HomeInfoViewState> {
        // The when is an exhaustive expression over the sealed intent class, so any new intent
        // subtype must get a branch here before the code compiles.
        return when (intent) {
            is HomeInfoIntent.LoadData -> useCase.loadHomeInfoTab(forceLoad = intent.forceLoad, contentId = intent.contentId)
            is HomeInfoIntent.LoadDataByShowFlag -> useCase.loadDataByShowFlag(contentId = intent.contentId)
        }
    }
}
