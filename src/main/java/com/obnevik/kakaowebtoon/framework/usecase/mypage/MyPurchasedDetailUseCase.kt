/*
 * Turns a repository fetch of one content's purchased episodes into a stream of view states for
 * the purchased-detail screen. A loading state comes first, then either a data state holding the
 * episode entries or an empty state carrying the remaining ticket count. Exceptions thrown
 * upstream of catch, including from the repository calls, become a failure state, so collectors
 * receive an error state instead of an exception.
 */
package com.obnevik.kakaowebtoon.framework.usecase.mypage

import com.obnevik.kakaowebtoon.framework.repository.mypage.purchased.MyPurchasedDetailInfoViewData
import com.obnevik.kakaowebtoon.framework.repository.mypage.purchased.MyPurchasedDetailRepository
import com.obnevik.kakaowebtoon.framework.repository.mypage.purchased.MyPurchasedEpisodeViewData
import com.obnevik.kakaowebtoon.framework.repository.mypage.purchased.MyPurchasedViewData
import com.obnevik.kakaowebtoon.framework.usecase.BaseUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.mypage.purchased.MyPurchasedDetailViewState
import com.obnevik.kakaowebtoon.util.exception.errorCode
import com.obnevik.kakaowebtoon.util.exception.errorType

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart

class MyPurchasedDetailUseCase(private val repo: MyPurchasedDetailRepository) :
    BaseUseCase<MyPurchasedViewData>() {

    suspend fun loadMyPurchasedDetailList(
        contentId: Long,
        forceLoad: Boolean
    ): Flow<MyPurchasedDetailViewState> = flow<MyPurchasedDetailViewState> {
        val repoKey = repo.getRepoKey(contentId.toString())
        // forceLoad is passed through unchanged, and the key built from the content id string is
        // passed together with the numeric id.
        val dataList = repo.getPurchasedEpisodeList(repoKey, forceLoad, contentId)

        // The returned list can mix entry types, so only episode entries count; a list holding
        // just a detail-info entry takes the empty branch.
        val listData = dataList.filterIsInstance<MyPurchasedEpisodeViewData>()

        if (listData.isEmpty()) {
            // No episodes: report the remaining ticket count from the detail info entry, if any
            emit(
                MyPurchasedDetailViewState(
                    uiState = MyPurchasedDetailViewState.UiState.UI_DATA_EMPTY_CONTENT_HAS_TICKET,
                    ticketCount = dataList.filterIsInstance<MyPurchasedDetailInfoViewData>().firstOrNull()?.remainTicketCount ?: 0
                )
            )
        } else {
            emit(
                MyPurchasedDetailViewState(
                    uiState = MyPurchasedDetailViewState.UiState.UI_DATA_CHANGED,
                    data = listData,
                )
            )
        }
    }.catch {
        // The message and errorType are joined with a slash, and a null message appears as the
        // text "null".
        emit(
            MyPurchasedDetailViewState(
                uiState = MyPurchasedDetailViewState.UiState.UI_DATA_LOAD_FAILURE,
                errorInfo = MyPurchasedDetailViewState.ErrorInfo(
                    errorCode = it.errorCode,
                    errorMessage = "${it.message}/${it.errorType}"
                )
            )
        )
    }.onStart {
        // onStart emits before the upstream block is collected, so the loading state precedes both
        // success and failure states.
        emit(MyPurchasedDetailViewState(uiState = MyPurchasedDetailViewState.UiState.UI_DATA_LOADING))
    }
}
