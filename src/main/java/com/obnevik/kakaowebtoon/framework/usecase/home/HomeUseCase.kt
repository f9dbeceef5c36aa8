/*
 * Fetches the advertisement for one content id as a cold flow of home view states: loading, then
 * either loaded with the response or failed.
 */
package com.obnevik.kakaowebtoon.framework.usecase.home

import com.obnevik.kakaowebtoon.framework.repository.home.HomeWebtoonRepository
import com.obnevik.kakaowebtoon.framework.repository.home.HomeWebtoonViewData
import com.obnevik.kakaowebtoon.framework.usecase.BaseUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomeViewState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart

class HomeUseCase(internal val repo: HomeWebtoonRepository) : BaseUseCase<HomeWebtoonViewData>() {

    suspend fun loadAD(contentId: String): Flow<HomeViewState> {
        return flow<HomeViewState> {
            val resp = repo.getAdvertisement(contentId)
            emit(HomeViewState(HomeViewState.UiState.UI_AD_LOADED, contentId, resp))
        }.catch {
            emit(HomeViewState(HomeViewState.UiState.UI_AD_LOAD_FAILURE, null, null, HomeViewState.ErrorInfo(0, null, it.message)))
        }.onStart {
            emit(HomeViewState(HomeViewState.UiState.UI_DATA_AD_LOADING))
        }
    }
}
