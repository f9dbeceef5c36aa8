/*
 * Builds the ticket screen for one title and handles the actions taken from it, each returned as a
 * flow of HomeTicketViewState. Loading fetches the banner, charge log, use log and gift count in
 * parallel and merges them into one ordered list. The login checks route the user to purchase,
 * history or login, and receiveTicket claims a ticket only for a logged-in user. Login status
 * always comes from the LoginManager singleton. checkTempGiftTicket either emits nothing or hands
 * back a fresh loadHomeTicketData flow.
 */
package com.obnevik.kakaowebtoon.framework.usecase.home.ticket

import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.framework.repository.home.HomeWebtoonRepository
import com.obnevik.kakaowebtoon.framework.repository.home.ticket.HomeTicketRepository
import com.obnevik.kakaowebtoon.framework.repository.home.ticket.HomeTicketViewData
import com.obnevik.kakaowebtoon.framework.usecase.BaseUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.home.ticket.HomeTicketViewState
import com.obnevik.kakaowebtoon.util.exception.errorCode
import com.obnevik.kakaowebtoon.util.exception.errorType
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onStart

/**
 * repo supplies the charge, use and gift data, and homeWebtoonRepo supplies only the advertisement
 * banner.
 */
class HomeTicketUseCase(
    private val repo : HomeTicketRepository,
    private val homeWebtoonRepo : HomeWebtoonRepository) : BaseUseCase<HomeTicketViewData>() {

    /**
     * The flow is cold, so no request starts until it is collected; coroutineScope makes a failure
     * in any async cancel the others and reach the catch below.
     */
    suspend fun loadHomeTicketData(contentId : String) : Flow<HomeTicketViewState> = flow {
        coroutineScope {
            val resultList = arrayListOf<HomeTicketViewData>()

            // All four requests run at once, so the order of the awaits below does not change the
            // total wait.
            val bannerDeferred = async { homeWebtoonRepo.getAdvertisement(contentId) }
            val chargeDeferred = async { repo.getHomeTicketChargeData(contentId) }
            val useDeferred = async { repo.getHomeTicketUseData(contentId) }
            val giftDeferred = async { repo.getHomeAvailableTicketCount(contentId) }

            val useResult = useDeferred.await()
            val giftResult = giftDeferred.await()
            // A count of zero turns the gift item into null, so it is left out of the list.
            val giftViewData = if(giftResult.ticketCount == 0) null else giftResult
            val bannerResult = bannerDeferred.await()
            val chargeResult = chargeDeferred.await()

            //광고 배너
            resultList.add(
                HomeTicketViewData.HomeTicketAdvertisement(
                    bannerResult.itemId,
                    bannerResult.externalAd,
                    bannerResult.backgroundColor,
                    bannerResult.titleColor,
                    bannerResult.subtitle,
                    bannerResult.title,
                    bannerResult.thumbnailImage,
                    bannerResult.url,
                    bannerResult.status,
                    bannerResult.defaultAdBackgroundColor,
                    bannerResult.defaultAdTitleColor,
                    bannerResult.defaultAdSubtitle,
                    bannerResult.defaultAdTitle,
                    bannerResult.defaultAdThumbnailImage,
                    bannerResult.defaultAdUrl,
                    bannerResult.cardGroupId,
                    contentId))

            //선물하기는 0이 아닐경우만 보이기
            giftViewData?.let {
                resultList.add(it)
            }

            //티켓 구매로그 + 티켓사용로그 합치기
            var combineData : List<HomeTicketViewData> = chargeResult + useResult

            // 합친 항목이 두 개뿐이면 내 티켓정보만 보여준다.
            combineData = (if(combineData.size == 2){
                // With exactly two merged items, only HomeTicketMyInfoViewData entries survive and
                // any log rows are dropped.
                combineData.filterIsInstance<HomeTicketViewData.HomeTicketMyInfoViewData>()

            }else {
                // order 내림차순으로 최대 12개
                combineData.sortedByDescending { it.order }.take(12)
            })
            // The banner is added first, so it always sits at index 0, followed by the optional
            // gift item and then these entries.
            resultList.addAll(combineData)

            // 마지막 아이템이 구매로그, 사용로그이면 엔드뷰 표시
            val last = resultList.last()
            // The banner makes resultList non-empty, so last() cannot throw; the list element is
            // replaced by a copy with isLast set.
            if(last is HomeTicketViewData.HomeTicketChargeViewData){
                resultList[resultList.lastIndex] = last.copy(isLast = true)
            }
            else if(last is HomeTicketViewData.HomeTicketUseViewData){
                resultList[resultList.lastIndex] = last.copy(isLast = true)
            }

            // The two nulls fill the positional fields between the state and the list.
            emit(HomeTicketViewState(HomeTicketViewState.UiState.UI_DATA_CHANGED, null, null, resultList))
        }
    }.catch {  e ->
        val errorCode = e.errorCode
        // The error info gets a null type, and the message falls back to "error" when the
        // exception has none.
        val errorMessage = e.message ?: "error"
        emit(HomeTicketViewState(HomeTicketViewState.UiState.UI_DATA_LOAD_FAILURE, null, HomeTicketViewState.ErrorInfo(errorCode, null, errorMessage), null))
    }.onStart {
        // Collectors see UI_DATA_LOADING first, then exactly one data or failure state.
        emit(HomeTicketViewState(HomeTicketViewState.UiState.UI_DATA_LOADING))
    }

    /**
     * flowOf takes an already built value, so isLogin() is read when this function is called, not
     * when the flow is collected.
     */
    fun checkLoginForTicketPurchase() : Flow<HomeTicketViewState> = flowOf(
        //로그인상태이면 tickt purchase로 이동
        if(LoginManager.isLogin()) HomeTicketViewState(HomeTicketViewState.UiState.UI_GO_TICKET_PURCHASE)
        else HomeTicketViewState(HomeTicketViewState.UiState.UI_NEED_LOGIN))
        .onStart {
            emit(HomeTicketViewState(HomeTicketViewState.UiState.UI_DATA_LOADING))
        }

    /**
     * ticketCount is passed in the fifth position so the history screen receives it.
     */
    fun checkLoginForTicketHistory(ticketCount : Int) : Flow<HomeTicketViewState> = flowOf(
        //로그인상태이면 ticket 구매내역으로 이동
        if(LoginManager.isLogin()) HomeTicketViewState(HomeTicketViewState.UiState.UI_GO_TICKET_HISTORY, null, null, null, ticketCount)
        else HomeTicketViewState(HomeTicketViewState.UiState.UI_NEED_LOGIN))
        .onStart {
            emit(HomeTicketViewState(HomeTicketViewState.UiState.UI_DATA_LOADING))
        }

    suspend fun receiveTicket(contentId: String) : Flow<HomeTicketViewState> = flow {

        // Here the login check runs at collection time, inside the flow.
        if(LoginManager.isLogin().not()){
            emit(HomeTicketViewState(
                HomeTicketViewState.UiState.UI_NEED_LOGIN))
            // Ending the flow here means no receive request is made.
            return@flow
        }

        val ticketReceived = repo.receiveTicket(contentId)

        emit(HomeTicketViewState(HomeTicketViewState.UiState.UI_TICKET_RECEIVED, contentId,
            null, null, null, ticketReceived))

    }.catch { e ->
        emit(HomeTicketViewState(HomeTicketViewState.UiState.UI_TICKET_RECEIVE_FAILURE, errorInfo = HomeTicketViewState.ErrorInfo(e.errorCode, e.errorType, e.message)))
    }.onStart {
        emit(HomeTicketViewState(HomeTicketViewState.UiState.UI_DATA_LOADING))
    }

    /**
     * Asks again how many gift tickets the title has; when the count differs from the gift item
     * shown, the whole list is reloaded. A null item or a failed request changes nothing.
     */
    suspend fun checkTempGiftTicket(giftTicket: HomeTicketViewData.HomeTicketGiftViewData?): Flow<HomeTicketViewState> {
        giftTicket ?: return emptyFlow()
        val current = runCatching { repo.getHomeAvailableTicketCount(giftTicket.contentId) }.getOrNull()
            ?: return emptyFlow()
        // The count request runs as soon as this function is called. For example, if the shown
        // item holds 3 and the server now reports 2, the whole list reloads, starting with
        // UI_DATA_LOADING.
        return if (current.ticketCount == giftTicket.ticketCount) emptyFlow() else loadHomeTicketData(giftTicket.contentId)
    }
}
