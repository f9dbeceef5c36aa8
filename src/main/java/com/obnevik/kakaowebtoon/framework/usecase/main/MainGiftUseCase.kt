/*
 * Turns gift and event repository calls into flows of MainGiftViewState for the gift screen. Each
 * method first resolves a repository key from the sub-tab type. It then returns a flow that emits
 * a leading status state through onStart, followed by one or more result states. Any exception
 * thrown inside the flow becomes a failure state through catch. Forced list loads also save the
 * header's last-read time in CommonPref, and a ticket claim reloads the whole list after it
 * succeeds.
 */
package com.obnevik.kakaowebtoon.framework.usecase.main

import com.jalvania.logging.Logger
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.framework.pref.CommonPref
import com.obnevik.kakaowebtoon.framework.repository.main.gift.GiftSubTabType
import com.obnevik.kakaowebtoon.framework.repository.main.gift.MainGiftEmptyCompanyInfoViewData
import com.obnevik.kakaowebtoon.framework.repository.main.gift.MainGiftHeaderViewData
import com.obnevik.kakaowebtoon.framework.repository.main.gift.MainGiftRepository
import com.obnevik.kakaowebtoon.framework.repository.main.gift.MainGiftTicketContentViewData
import com.obnevik.kakaowebtoon.framework.repository.main.gift.MainGiftViewData
import com.obnevik.kakaowebtoon.framework.usecase.BaseUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.main.gift.MainGiftViewState
import com.obnevik.kakaowebtoon.framework.viewmodel.main.gift.MainGiftViewState.ErrorInfo
import com.obnevik.kakaowebtoon.framework.viewmodel.main.gift.MainGiftViewState.UiState
import com.obnevik.kakaowebtoon.util.exception.errorCode
import com.obnevik.kakaowebtoon.util.exception.errorType

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onStart

class MainGiftUseCase(private val repo: MainGiftRepository) : BaseUseCase<MainGiftViewData>() {

    /**
     * Builds a failure state from the exception's errorCode, errorType and message, using "error"
     * when the message is null.
     */
    private fun getErrorViewState(
        throwable: Throwable,
        uiState: UiState = UiState.UI_DATA_LOAD_FAILURE
    ) = MainGiftViewState(
        uiState = uiState,
        errorInfo = ErrorInfo(throwable.errorCode, throwable.errorType, throwable.message ?: "error")
    )

    /**
     * Collecting this flow emits UI_DATA_LOADING first. It then emits UI_DATA_CHANGED with the
     * loaded list, or UI_DATA_LOAD_FAILURE if the repository throws. The noAnimation flag passes
     * through unchanged.
     */
    suspend fun loadMainGiftList(
        forceLoad: Boolean, noAnimation: Boolean,
        giftSubTabType: GiftSubTabType
    ): Flow<MainGiftViewState> {
        // The key is resolved as soon as the method is called, not when the flow is collected.
        val repoKey = repo.getRepoKey(giftSubTabType.toString())
        return flow {
            val list = repo.loadMainGiftList(repoKey, forceLoad, giftSubTabType)
            // Only forced loads store last-read times, and they take them from the first header
            // item in the list. If the list has no header, nothing is stored. The GIFT tab writes
            // giftLastReadTime, and every other tab writes eventLastReadTime.
            if (forceLoad) {
                list.filterIsInstance<MainGiftHeaderViewData>().firstOrNull()?.apply {
                    if (giftSubTabType == GiftSubTabType.GIFT)
                        CommonPref.get().giftLastReadTime = giftsLastReadDateTime
                    else
                        CommonPref.get().eventLastReadTime = eventsLastReadDateTime
                }
            }
            emit(
                MainGiftViewState(
                    uiState = UiState.UI_DATA_CHANGED,
                    data = list,
                    noAnimation = noAnimation
                )
            )
        }.catch { e -> emit(getErrorViewState(e, UiState.UI_DATA_LOAD_FAILURE)) }
            .onStart { emit(MainGiftViewState(uiState = UiState.UI_DATA_LOADING)) }
    }

    suspend fun loadMainGiftListForEvent(
        giftSubTabType: GiftSubTabType
    ): Flow<MainGiftViewState> {
        val repoKey = repo.getRepoKey(giftSubTabType.toString())
        return flow {
            val list = repo.getDataForEvent(repoKey, giftSubTabType)
            // The result counts as empty when any element is MainGiftEmptyCompanyInfoViewData, not
            // when the list itself is empty. An empty list therefore yields
            // UI_DATA_CHANGED_FOR_EVENT.
            val hasNoData = list.firstOrNull { it is MainGiftEmptyCompanyInfoViewData } != null
            emit(
                if (hasNoData)
                    MainGiftViewState(uiState = UiState.UI_DATA_EMPTY, data = list, noAnimation = true)
                else
                    MainGiftViewState(uiState = UiState.UI_DATA_CHANGED_FOR_EVENT, data = list)
            )
        }.catch { e -> emit(getErrorViewState(e, UiState.UI_DATA_LOAD_FAILURE)) }
            .onStart { emit(MainGiftViewState(uiState = UiState.UI_CLEAR_PREV_STATE)) }
    }

    suspend fun loadListByDimFlag(
        data: MainGiftTicketContentViewData,
        giftSubTabType: GiftSubTabType
    ): Flow<MainGiftViewState> {
        Logger.d("loadListByDimFlag = $data, $giftSubTabType")
        val repoKey = repo.getRepoKey(giftSubTabType.toString())
        return when {
            // When the user is not logged in, no repository call is made: the flow emits
            // UI_CLEAR_PREV_STATE and then UI_NEED_LOGIN.
            !LoginManager.isLogin() -> flowOf(
                MainGiftViewState(uiState = UiState.UI_NEED_LOGIN)
            ).onStart { emit(MainGiftViewState(uiState = UiState.UI_CLEAR_PREV_STATE)) }
            else -> flow {
                // Because of the safe cast, clickedData is null when the repository returns
                // anything other than MainGiftTicketContentViewData.
                emit(
                    MainGiftViewState(
                        uiState = UiState.UI_TICKET_RECEIVE_SUCCESS,
                        clickedData = repo.getDataByDimFlag(repoKey, data, giftSubTabType) as? MainGiftTicketContentViewData
                    )
                )
                // After the claim, the list is force-reloaded so it reflects the new state, but
                // unlike loadMainGiftList this path saves no last-read times. If this reload
                // throws, the success state has already been emitted, so UI_TICKET_RECEIVE_FAIL
                // follows it.
                val list = repo.loadMainGiftList(repoKey, true, giftSubTabType)
                emit(
                    MainGiftViewState(
                        uiState = UiState.UI_DATA_CHANGED,
                        data = list, noAnimation = true
                    )
                )
            }.catch { e -> emit(getErrorViewState(e, UiState.UI_TICKET_RECEIVE_FAIL)) }
                .onStart { emit(MainGiftViewState(uiState = UiState.UI_TICKET_RECEIVE_LOADING)) }
        }
    }

    /**
     * Errors are swallowed here. Catch emits the same UI_CLEAR_PREV_STATE as onStart, so no error
     * info reaches the view state.
     */
    suspend fun updateCashFriend(cashFriend: Long, giftSubTabType: GiftSubTabType): Flow<MainGiftViewState> {
        val repoKey = repo.getRepoKey(giftSubTabType.name)
        return flow {
            emit(
                MainGiftViewState(
                    uiState = UiState.UI_DATA_CASH_FRIEND_CHANGED,
                    data = repo.updateCashFriend(repoKey, cashFriend, giftSubTabType),
                    noAnimation = true
                )
            )
        }.catch { emit(MainGiftViewState(uiState = UiState.UI_CLEAR_PREV_STATE)) }
            .onStart { emit(MainGiftViewState(uiState = UiState.UI_CLEAR_PREV_STATE)) }
    }
}
