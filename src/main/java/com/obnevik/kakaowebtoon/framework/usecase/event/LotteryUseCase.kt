/*
 * Turns lottery event loading, reward fetching and the home-entry check into flows of
 * LotteryViewState for the view layer. Each method builds a cold flow whose onStart emits a
 * loading state before anything else. After that it emits its result states. The first two methods
 * turn any thrown error into a failure state carrying the error code, type and message;
 * checkGoHome has no such handler. loadLotteryData needs a logged-in user and picks its UI state
 * from the info, result and content items in the repository's mixed result list.
 */
package com.obnevik.kakaowebtoon.framework.usecase.event

import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.framework.login.LoginManager.IdentityResultType
import com.obnevik.kakaowebtoon.framework.repository.event.LotteryContentViewData
import com.obnevik.kakaowebtoon.framework.repository.event.LotteryInfoViewData
import com.obnevik.kakaowebtoon.framework.repository.event.LotteryRepository
import com.obnevik.kakaowebtoon.framework.repository.event.LotteryResultViewData
import com.obnevik.kakaowebtoon.framework.repository.event.LotteryType
import com.obnevik.kakaowebtoon.framework.repository.event.LotteryViewData
import com.obnevik.kakaowebtoon.framework.repository.event.ThemeType
import com.obnevik.kakaowebtoon.framework.usecase.BaseUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.event.LotteryViewState
import com.obnevik.kakaowebtoon.framework.viewmodel.event.LotteryViewState.ErrorInfo
import com.obnevik.kakaowebtoon.framework.viewmodel.event.LotteryViewState.UiState
import com.obnevik.kakaowebtoon.util.exception.WebtoonException
import com.obnevik.kakaowebtoon.util.exception.errorCode
import com.obnevik.kakaowebtoon.util.exception.errorType

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart

class LotteryUseCase(private val repo: LotteryRepository) : BaseUseCase<LotteryViewData>() {

    /**
     * Collectors see UI_DATA_LOADING first, then either UI_NEED_LOGIN alone, or one data state
     * followed by UI_DATA_CHANGED_END, or a failure state.
     */
    suspend fun loadLotteryData(
        forceLoad: Boolean, drawId: String?, rewardId: String?, luckyDrawId: String?
    ): Flow<LotteryViewState> {
        return flow<LotteryViewState> {
            val targetKey = repo.getRepoKey()

            // Returning here skips the repository call, so UI_DATA_CHANGED_END is not emitted for
            // a logged-out user.
            if (!LoginManager.isLogin()) {
                emit(LotteryViewState(UiState.UI_NEED_LOGIN))
                return@flow
            }

            val result = repo.loadLotteryData(targetKey, forceLoad, drawId, rewardId, luckyDrawId)

            // Only the first item of each type is used; either value is null when the list has
            // none.
            val lotteryData = result.filterIsInstance<LotteryInfoViewData>().firstOrNull()

            val drawResult = result.filterIsInstance<LotteryResultViewData>().firstOrNull()

            // Taken only when a draw result exists and the info says it was received; otherwise
            // the theme branch runs.
            if (drawResult != null && lotteryData != null && lotteryData.received) {
                // Example: a PRESENT item outside Korea yields UI_DATA_CHANGED_REWARD with
                // resultData only; any other item type, or any type in Korea, yields the received
                // state with both info and result.
                if (drawResult.itemType != LotteryType.PRESENT || KWRegion.isKorea())
                //有奖励
                    emit(LotteryViewState(UiState.UI_DATA_CHANGED_RECEIVED, infoData = lotteryData, resultData = drawResult))
                else
                    emit(LotteryViewState(UiState.UI_DATA_CHANGED_REWARD, resultData = drawResult))
            } else {
                // A null lotteryData or any theme other than these two throws; catch then emits
                // UI_DATA_LOAD_FAILURE, and the END state is never reached.
                val theme = when (lotteryData?.theme) {
                    ThemeType.SLOT_MACHINE -> UiState.UI_DATA_CHANGED_SLOT_MACHINE
                    ThemeType.GIFT_BOX -> UiState.UI_DATA_CHANGED_GIFT_BOX
                    else -> throw WebtoonException("theme type error")
                }
                emit(
                    LotteryViewState(
                        theme, infoData = lotteryData, contentDataList = result.filterIsInstance<LotteryContentViewData>()
                    )
                )
            }

            // Emitted after either branch, so the view can treat it as the end of one successful
            // load.
            emit(LotteryViewState(UiState.UI_DATA_CHANGED_END))
        }
            .catch { emit(LotteryViewState(UiState.UI_DATA_LOAD_FAILURE, ErrorInfo(it.errorCode, it.errorType, it.message ?: "error"))) }
            .onStart { emit(LotteryViewState(UiState.UI_DATA_LOADING)) }
    }

    suspend fun getRewardData(drawId: String?, rewardId: String?, luckyDrawId: String?): Flow<LotteryViewState> {
        return flow<LotteryViewState> {

            val result = repo.getRewardData(drawId, rewardId, luckyDrawId)

            // If the repository returns anything other than LotteryResultViewData, the cast throws
            // and catch emits UI_REWARD_LOAD_FAILURE.
            emit(LotteryViewState(UiState.UI_RECEIVED_REWARD, resultData = result as LotteryResultViewData))
        }
            .catch { emit(LotteryViewState(UiState.UI_REWARD_LOAD_FAILURE, ErrorInfo(it.errorCode, it.errorType, it.message ?: "error"))) }
            .onStart { emit(LotteryViewState(UiState.UI_DATA_LOADING)) }
    }

    /**
     * 进入首页
     * */
    suspend fun checkGoHome(contentId: Long, adult: Boolean, backgroundColor: Int): Flow<LotteryViewState> {
        // No catch here, so an exception from the adult check reaches the collector after
        // UI_VERIFICATION_LOADING.
        return flow<LotteryViewState> {
            val data = if (adult) {
                // The adult check runs only for adult content. NO_ADULT drops contentId,
                // NEED_VERIFICATION marks isAdult, and NEED_LOGIN carries no content or color.
                when (LoginManager.verifyAdultContentGlobalPass()) {
                    IdentityResultType.ADULT ->
                        LotteryViewState(UiState.UI_DATA_HOME_START, contentId = contentId, backgroundColor = backgroundColor)
                    IdentityResultType.NO_ADULT ->
                        LotteryViewState(UiState.UI_DATA_HOME_START_NO_ADULT, backgroundColor = backgroundColor)
                    IdentityResultType.NEED_VERIFICATION ->
                        LotteryViewState(UiState.UI_DATA_HOME_START_NEED_VERIFY_ADULT, isAdult = true, contentId = contentId, backgroundColor = backgroundColor)
                    IdentityResultType.NEED_LOGIN ->
                        LotteryViewState(UiState.UI_NEED_LOGIN)
                }
            } else {
                // Non-adult content goes straight to the home start state without any identity
                // check.
                LotteryViewState(UiState.UI_DATA_HOME_START, contentId = contentId, backgroundColor = backgroundColor)
            }

            emit(data)
        }
            .onStart { emit(LotteryViewState(UiState.UI_VERIFICATION_LOADING)) }
    }
}
