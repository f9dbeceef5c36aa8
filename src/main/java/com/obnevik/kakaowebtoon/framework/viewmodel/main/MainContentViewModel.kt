/*
 * Turns each main-screen intent into a flow of view states from the use case, which is injected
 * lazily through KoinHelper. processUseCase chooses one use-case call by the intent's type and
 * passes that intent's fields straight through. scanData then combines successive states by
 * keeping only the newer one.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.main

import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.usecase.main.MainContentUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.BaseFlowViewModel
import kotlinx.coroutines.flow.Flow

class MainContentViewModel: BaseFlowViewModel<MainContentIntent, MainContentViewState>(){

    /**
     * main content use case
     */
    private val useCase : MainContentUseCase by KoinHelper.inject(MainContentUseCase::class.java)

    /**
     * The when is an expression over a sealed class, so it must cover every subtype; adding a new
     * intent fails to compile until a branch is added here.
     */
    override suspend fun processUseCase(intent: MainContentIntent): Flow<MainContentViewState> = when(intent) {

        is MainContentIntent.LoadConfig -> {
            // LoadConfig defaults forceLoad to true, so callers that omit it pass true here.
            useCase.loadConfigData(intent.forceLoad,intent.applicationId)
        }
        is MainContentIntent.RefreshConfig -> {
            useCase.refreshConfigData(intent.applicationId)
        }
        is MainContentIntent.LoadMainStructure -> {
            useCase.loadMainStructureData(intent.forceLoad, intent.applicationId)
        }
        is MainContentIntent.LoadRedDotData -> {
            useCase.loadRedDotData()
        }
        is MainContentIntent.LoadScheduleSortingOptions -> {
            useCase.loadScheduleSortingOptions()
        }
        is MainContentIntent.LoadPopupData -> {
            useCase.loadPopupData(intent.applicationId)
        }
        is MainContentIntent.LoadNotificationData -> {
            useCase.loadNotificationData(intent.deviceId)
        }
        is MainContentIntent.ForceAppUpdateConfirm -> {
            useCase.confirmForceAppUpdate(intent.isOk)
        }
        is MainContentIntent.RecommendAppUpdateConfirm -> {
            useCase.confirmRecommendAppUpdate(intent.isOk)
        }
    }

    /**
     * Returns next unchanged, so nothing from prev carries over.
     */
    override fun scanData(prev: MainContentViewState, next: MainContentViewState): MainContentViewState = next

}
