/*
 * Wraps ticket-purchase repository calls as flows of TicketPurchaseViewState for a view model to
 * collect. Each method builds a cold flow. Its onStart emits a loading state first, the body emits
 * one result state, and catch turns any exception from the body into a failure state. Listing
 * checks login before fetching, purchasing clears the purchased-list cache and posts refresh
 * events on success, and the cash-friend update swaps in new list data. The repository key is read
 * when a method is called, not when its flow is collected.
 */
package com.obnevik.kakaowebtoon.framework.usecase.home.more.ticket

import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.framework.repository.home.more.ticket.purchase.TicketPurchaseContentViewData
import com.obnevik.kakaowebtoon.framework.repository.home.more.ticket.purchase.TicketPurchaseHeaderViewData
import com.obnevik.kakaowebtoon.framework.repository.home.more.ticket.purchase.TicketPurchaseRepository
import com.obnevik.kakaowebtoon.framework.repository.home.more.ticket.purchase.TicketPurchaseTitleViewData
import com.obnevik.kakaowebtoon.framework.repository.home.more.ticket.purchase.TicketPurchaseViewData
import com.obnevik.kakaowebtoon.framework.repository.home.more.ticket.purchase.TicketType
import com.obnevik.kakaowebtoon.framework.repository.mypage.purchased.MyPurchasedRepository
import com.obnevik.kakaowebtoon.framework.usecase.BaseUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.home.more.ticket.TicketPurchaseViewState
import com.obnevik.kakaowebtoon.framework.viewmodel.home.more.ticket.TicketPurchaseViewState.ErrorInfo
import com.obnevik.kakaowebtoon.framework.viewmodel.home.more.ticket.TicketPurchaseViewState.UiState.UI_DATA_CASH_FRIEND_CHANGED
import com.obnevik.kakaowebtoon.framework.viewmodel.home.more.ticket.TicketPurchaseViewState.UiState.UI_DATA_CHANGED
import com.obnevik.kakaowebtoon.framework.viewmodel.home.more.ticket.TicketPurchaseViewState.UiState.UI_DATA_LOADING
import com.obnevik.kakaowebtoon.framework.viewmodel.home.more.ticket.TicketPurchaseViewState.UiState.UI_DATA_LOAD_FAILURE
import com.obnevik.kakaowebtoon.framework.viewmodel.home.more.ticket.TicketPurchaseViewState.UiState.UI_NEED_LOGIN
import com.obnevik.kakaowebtoon.framework.viewmodel.home.more.ticket.TicketPurchaseViewState.UiState.UI_POST_PURCHASE_ERROR
import com.obnevik.kakaowebtoon.framework.viewmodel.home.more.ticket.TicketPurchaseViewState.UiState.UI_POST_PURCHASE_NO_CASH
import com.obnevik.kakaowebtoon.framework.viewmodel.home.more.ticket.TicketPurchaseViewState.UiState.UI_POST_PURCHASE_SUCCESS
import com.obnevik.kakaowebtoon.util.exception.errorCode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart

class TicketPurchaseUseCase(private val repo: TicketPurchaseRepository, private val myPurchasedRepo : MyPurchasedRepository) :
    BaseUseCase<TicketPurchaseViewData>() {

    suspend fun loadTicketPurchaseList(forceLoad: Boolean, contentId: String) : Flow<TicketPurchaseViewState> {
        // Read once at call time, so every collection of the returned flow uses this same key.
        val key = repo.getRepoKey()
        return flow {
            val data = when{
                // Without login the repository is never queried, and the state carries no data,
                // title or discount flag.
                !LoginManager.isLogin -> {
                    TicketPurchaseViewState(
                        uiState = (UI_NEED_LOGIN)
                    )
                }else -> {
                    val ticketData = repo.getPurchasedTicketList(key, forceLoad, contentId)
                    // The title comes from the first header item and is null when the list has
                    // none. isDiscount is true if any title item is discounted, so an empty list
                    // gives false.
                    TicketPurchaseViewState(
                        uiState = (UI_DATA_CHANGED),
                        data = ticketData,
                        title = ticketData.filterIsInstance<TicketPurchaseHeaderViewData>().firstOrNull()?.titleText,
                        isDiscount = ticketData.filterIsInstance<TicketPurchaseTitleViewData>().any { it.isDiscount }
                    )
                }
            }
            emit(data)
        }.catch {
            // A thrown exception with no message still gets a non-null text, "error", next to its
            // error code.
            emit(TicketPurchaseViewState(uiState = UI_DATA_LOAD_FAILURE, errorInfo = ErrorInfo(it.errorCode, it.message?:"error")))
        }.onStart {
            // onStart runs before the body, so collectors see loading before both the need-login
            // and the data states.
            emit(TicketPurchaseViewState(uiState = UI_DATA_LOADING))
        }
    }

    suspend fun postTicketPurchase(
        data: TicketPurchaseContentViewData,
        contentId: String,
        cnt: Int,
        ticketPackageId: List<Long>,
        quantity: List<Long>,
        ticketPrice: Long = 0,
        ticketType: TicketType) : Flow<TicketPurchaseViewState> {
        return flow {
            // Only a thrown exception leads to UI_POST_PURCHASE_ERROR. A response whose success is
            // false maps to UI_POST_PURCHASE_NO_CASH below.
            val result = repo.postTicketPurchase(contentId, cnt, ticketPackageId, quantity, ticketPrice, ticketType)
            if(result.success){
                //구매 목록 캐시 초기화
                myPurchasedRepo.clearCacheData(myPurchasedRepo.getRepoKey())
                EventBus.post(KWEvent.MyPurchasedRefresh())
                // Carries contentId so the ticket count refresh is tied to the content just
                // purchased.
                EventBus.post(KWEvent.RefreshTicketCountEvent(contentId))
                emit(
                    TicketPurchaseViewState(
                        uiState = (UI_POST_PURCHASE_SUCCESS),
                        purchaseResponseData = result,
                        ticketData = data
                    )
                )
            }else{
                emit(
                    TicketPurchaseViewState(
                        uiState = (UI_POST_PURCHASE_NO_CASH),
                        purchaseResponseData = result,
                        ticketData = data
                    )
                )
            }
        }.catch {
            // Besides the error, this state returns every purchase argument except contentId,
            // giving the collector the values needed to call postTicketPurchase again.
            emit(
                TicketPurchaseViewState(
                    uiState = (UI_POST_PURCHASE_ERROR),
                    errorInfo = ErrorInfo(errorCode = it.errorCode, errorMessage = it.message?:"error"),
                    ticketData = data,
                    cnt = cnt,
                    ticketPackageId = ticketPackageId,
                    quantity = quantity,
                    ticketPrice = ticketPrice,
                    ticketType = ticketType
                )
            )
        }.onStart {
            // Same loading state as list loading, so a collector cannot tell from the loading
            // state alone which request is running.
            emit(TicketPurchaseViewState(uiState = (UI_DATA_LOADING)))
        }
    }

    suspend fun updateCashFriend(contentId: String, totalCash: Long) : Flow<TicketPurchaseViewState> {
        // Taken eagerly like in loadTicketPurchaseList. The list built for this key is passed to
        // updateCashFriend with the new total.
        val key = repo.getRepoKey()
        return flow {
            // The list the repository returns becomes the state's data under
            // UI_DATA_CASH_FRIEND_CHANGED, so the collector can tell this apart from a full
            // reload.
            val result = TicketPurchaseViewState(uiState = (UI_DATA_CASH_FRIEND_CHANGED),
                data = repo.updateCashFriend(key, contentId, totalCash))
            emit(result)
        }.catch {
            // Unlike the list-load failure, this failure state carries no errorInfo, so the code
            // and message of the exception are dropped.
            emit(
                TicketPurchaseViewState(uiState = UI_DATA_LOAD_FAILURE)
            )
        }.onStart {
            emit(
                TicketPurchaseViewState(uiState = UI_DATA_LOADING)
            )
        }
    }
}
