/*
 * Turns home-screen webtoon intents into flows of view states by handing each intent to a use
 * case, which is resolved lazily through KoinHelper. processUseCase picks the use case call for
 * each intent type. scanData folds each new state into the previous one. onCleared passes the
 * ViewModel's teardown on to the same use case instance.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.home

import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.usecase.home.HomeWebtoonUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.BaseFlowViewModel
import kotlin.Lazy
import kotlinx.coroutines.flow.Flow

class HomeWebtoonViewModel : BaseFlowViewModel<HomeWebtoonIntent, HomeWebtoonViewState>() {

    /**
     * Held as a kotlin.Lazy, so the use case is only obtained when the useCase getter first reads
     * value; later reads reuse that same instance.
     */
    private val useCaseDelegate: Lazy<HomeWebtoonUseCase> = KoinHelper.inject(HomeWebtoonUseCase::class.java)

    override fun onCleared() {
        super.onCleared()
        // Reading useCase here forces the lazy value, so a use case is resolved even if no intent
        // was ever processed.
        useCase.onCleared()
    }

    private val useCase: HomeWebtoonUseCase
        get() = useCaseDelegate.value

    /**
     * The when is the function's expression result: each branch returns the use case's flow
     * unchanged, with no mapping or error handling added here.
     */
    override suspend fun processUseCase(intent: HomeWebtoonIntent): Flow<HomeWebtoonViewState> =
        when (intent) {
            is HomeWebtoonIntent.LoadWebtoonInfoData -> {
                useCase.loadWebtoonInfo(intent.forceLoad, intent.contentId)
            }
            is HomeWebtoonIntent.RefreshWebtoonInfoData -> {
                // Takes the same forceLoad and contentId arguments as the load branch above; only
                // the use case method differs.
                useCase.refreshWebtoonInfo(intent.forceLoad, intent.contentId)
            }
            is HomeWebtoonIntent.LoadCharacterVideo -> {
                useCase.loadCharacterVideo(intent.contentId)
            }
            is HomeWebtoonIntent.CheckAvailableGift -> {
                useCase.checkAvailableGift(intent.contentId)
            }
            is HomeWebtoonIntent.LoadHistoryData -> {
                useCase.loadHistoryData(intent.contentId)
            }
            is HomeWebtoonIntent.CheckLoginForTicketHistory -> {
                // Only the ticket count is forwarded; this branch sends no contentId.
                useCase.checkLoginForTicketHistory(intent.ticketCount)
            }
            is HomeWebtoonIntent.CheckLoginForTicketPurchase -> {
                useCase.checkLoginForTicketPurchase()
            }
            is HomeWebtoonIntent.ChangeLikeStatus -> {
                useCase.updateLikeStatus(intent.contentId, intent.isSelected)
            }
            is HomeWebtoonIntent.CheckLikeStatus -> {
                useCase.checkLikeStatus(intent.contentId)
            }
            is HomeWebtoonIntent.LoadTicketInfo -> {
                useCase.getTicketInfo(intent.contentId)
            }
            is HomeWebtoonIntent.ReceiveHelixGift -> {
                // A null helixId reaches the use case as an empty string, because orEmpty turns
                // null into "".
                useCase.receiveHelixGift(intent.contentId, intent.helixId.orEmpty())
            }
        }

    // Merges the new state into the previous one; nullable data keeps the previous value when absent
    override fun scanData(prev: HomeWebtoonViewState, next: HomeWebtoonViewState): HomeWebtoonViewState =
        prev.copy(
            uiState = next.uiState,
            errorInfo = next.errorInfo,
            contentId = next.contentId ?: prev.contentId,
            webtoonInfo = next.webtoonInfo ?: prev.webtoonInfo,
            ticketInfo = next.ticketInfo ?: prev.ticketInfo,
            episodeList = next.episodeList ?: prev.episodeList,
            episodeInfo = next.episodeInfo ?: prev.episodeInfo,
            ticketCount = next.ticketCount,
            aliveInfo = next.aliveInfo ?: prev.aliveInfo,
            progress = next.progress,
            historyData = next.historyData ?: prev.historyData,
            needStorageSize = next.needStorageSize ?: prev.needStorageSize,
            passResult = next.passResult,
            passAction = next.passAction,
            episodeId = next.episodeId,
            subscriptionData = next.subscriptionData,
            hasGift = next.hasGift,
            helixGiftData = next.helixGiftData
        )
}
