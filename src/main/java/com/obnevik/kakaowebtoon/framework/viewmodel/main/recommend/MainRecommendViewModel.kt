/*
 * Turns recommend-screen intents into flows of MainRecommendViewState from MainRecommendUseCase,
 * and merges a new state into the previous one. processUseCase picks exactly one use-case call for
 * each intent. scanData combines a previous and a next state, keeping older list, ticker and key
 * values whenever the next state leaves them null.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.main.recommend

import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.usecase.main.MainRecommendUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.BaseFlowViewModel

import kotlinx.coroutines.flow.Flow

class MainRecommendViewModel : BaseFlowViewModel<MainRecommendIntent, MainRecommendViewState>() {

    private val useCase:MainRecommendUseCase by KoinHelper.inject(MainRecommendUseCase::class.java)

    override fun scanData(
        prev: MainRecommendViewState, next: MainRecommendViewState
    ): MainRecommendViewState {
        // uiState, errorInfo, clickPosition and clickData always come from next, so a state
        // without errorInfo clears an earlier error; the other fields fall back to prev when next
        // holds null. Example: prev.data=[a] and next.data=null give data=[a].
        return prev.copy(
            uiState = next.uiState,
            errorInfo = next.errorInfo,
            data = (next.data ?: prev.data),
            preLoadData = (next.preLoadData ?: prev.preLoadData),
            ticker = (next.ticker ?: prev.ticker),
            clickPosition = next.clickPosition,
            clickData = next.clickData,
            experimentKey = (next.experimentKey ?: prev.experimentKey),
            variationKey = (next.variationKey ?: prev.variationKey),
            idType = next.idType ?: prev.idType
        )
    }

    override suspend fun processUseCase(intent: MainRecommendIntent): Flow<MainRecommendViewState> {
        return when(intent) {
            is MainRecommendIntent.LoadPreData ->{
                useCase.loadPreData()
            }
            is MainRecommendIntent.LoadData ->{
                // LoadData passes its two flags straight through with false as the third argument,
                // while ReloadData below uses true.
                useCase.loadMainRecommendList(intent.forceLoad,intent.useMemCache,false)
            }
            is MainRecommendIntent.ReloadData ->{
                // A reload passes true and false in the forceLoad and useMemCache positions,
                // whatever LoadData's defaults are.
                useCase.loadMainRecommendList(true,false,true)
            }
            is MainRecommendIntent.TickerDataLoad ->{
                useCase.loadTickerData(intent.isNew)
            }
            is MainRecommendIntent.GoHome -> {
                useCase.checkGoHome(intent.position,intent.clickData)
            }
        }
    }

}
