/*
 * Turns each MenuIntent into a Flow of MenuViewState by delegating to MenuUseCase, and defines how
 * a newly produced state is folded into the previous one. processUseCase picks the single use-case
 * call for the intent. scanData lets a partial state update one section while the sections it
 * leaves null keep their earlier data.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.menu

import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.usecase.menu.MenuUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.BaseFlowViewModel
import kotlinx.coroutines.flow.Flow

class MenuViewModel : BaseFlowViewModel<MenuIntent, MenuViewState>() {

    /**
     * Supplied through KoinHelper's property delegate rather than a constructor parameter, so
     * MenuViewModel keeps a no-argument constructor.
     */
    private val useCase: MenuUseCase by KoinHelper.inject(MenuUseCase::class.java)

    override suspend fun processUseCase(intent: MenuIntent): Flow<MenuViewState> {
        // The when is an expression over the sealed MenuIntent, so adding an intent subclass stops
        // compilation here until it gets a branch.
        return when (intent) {
            is MenuIntent.LoadData -> {
                useCase.getMenuDataList(intent.forceLoad)
            }
            is MenuIntent.RefreshHeader -> {
                useCase.refreshHeaderDataList()
            }
            is MenuIntent.RefreshMyNews -> {
                useCase.refreshMyNewsList()
            }
            is MenuIntent.RefreshGidamooNews -> {
                useCase.refreshGidamooNewsList()
            }
            is MenuIntent.RefreshFooter -> {
                useCase.refreshFooterList()
            }
            is MenuIntent.PurchaseComplete -> {
                useCase.purchaseComplete(intent.data, intent.isRetry)
            }
            is MenuIntent.CheckPending -> {
                useCase.checkPending(intent.onlyPending)
            }
            is MenuIntent.PendingRequest -> {
                useCase.pendingRequest(intent.iapProductId)
            }
            is MenuIntent.CheckNetworkForLogin -> {
                useCase.checkNetworkForLogin(intent.action)
            }
            is MenuIntent.PostMyNewsReadData -> {
                useCase.postLastReadTime(intent.data)
            }
            is MenuIntent.PutNotification -> {
                useCase.putNotification(intent.requestViewData, intent.isContentNoti)
            }
        }
    }

    /**
     * uiState, errorInfo, timeStamp, actionType and isContentNoti are always taken from next, even
     * when null, so an error shown by one state is cleared by a next state without errorInfo. For
     * example, a state carrying only menuFooterDataList replaces the footer and keeps the header,
     * news and notice lists. Any MenuViewState field not named in this copy keeps its prev value.
     */
    override fun scanData(prev: MenuViewState, next: MenuViewState): MenuViewState {
        // Lists and cash data fall back to the previous state when the new state leaves them null
        return prev.copy(
            uiState = next.uiState,
            errorInfo = next.errorInfo,
            cashRequestData = next.cashRequestData ?: prev.cashRequestData,
            menuHeaderDataList = next.menuHeaderDataList ?: prev.menuHeaderDataList,
            menuGidamooNewsDataList = next.menuGidamooNewsDataList ?: prev.menuGidamooNewsDataList,
            menuMyNewsDataList = next.menuMyNewsDataList ?: prev.menuMyNewsDataList,
            menuNoticeDataList = next.menuNoticeDataList ?: prev.menuNoticeDataList,
            menuFooterDataList = next.menuFooterDataList ?: prev.menuFooterDataList,
            timeStamp = next.timeStamp,
            actionType = next.actionType,
            isContentNoti = next.isContentNoti
        )
    }
}
