/*
 * Turns repository calls for the schedule screen's top banners and sorting options into flows of
 * view states. Each flow emits a loading state first through onStart, then one result state. Any
 * exception from the repository is caught and emitted as a failure state with its error code and
 * message, so collectors never receive the exception itself.
 */
package com.obnevik.kakaowebtoon.framework.usecase.main

import com.obnevik.kakaowebtoon.framework.repository.main.schedule.MainScheduleTopRepository
import com.obnevik.kakaowebtoon.framework.repository.main.schedule.MainScheduleTopViewData.BannerViewData
import com.obnevik.kakaowebtoon.framework.usecase.BaseUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.main.schedule.MainScheduleTopViewState
import com.obnevik.kakaowebtoon.util.exception.errorCode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart

class MainScheduleTopUseCase(
    private val repo: MainScheduleTopRepository
) : BaseUseCase<BannerViewData>() {
    suspend fun loadMainScheduleTopBannerList(forceLoad: Boolean): Flow<MainScheduleTopViewState> {
        val key: String = repo.getRepoKey()

        // The cache clear runs as soon as this method is called, before any collector starts the
        // flow.
        if (forceLoad)
            repo.clearCacheData(key)

        return flow {
            // The key is read once outside the flow, so collecting the flow again reuses the same
            // key.
            val top: List<BannerViewData> = repo.getScheduleTopBannerList(key,forceLoad)
            emit(MainScheduleTopViewState(MainScheduleTopViewState.UiState.UI_DATA_CHANGED,null, top))
        }.catch { e ->
            emit(MainScheduleTopViewState(MainScheduleTopViewState.UiState.UI_DATA_LOAD_FAILURE,
                MainScheduleTopViewState.ErrorInfo(e.errorCode, e.message ?: "Error")))
        }.onStart { emit(MainScheduleTopViewState(MainScheduleTopViewState.UiState.UI_DATA_LOADING)) }
    }

    suspend fun loadMainScheduleSortingOptions(tag: String, forceLoad: Boolean): Flow<MainScheduleTopViewState> {
        return flow {
            repo.getScheduleSortingOptions(tag, forceLoad) // 결과는 사용하지 않는다.
            // This success state carries no data.
            emit(MainScheduleTopViewState(MainScheduleTopViewState.UiState.UI_CLEAR_PREV_STATE))
        }.catch { e ->
            emit(MainScheduleTopViewState(MainScheduleTopViewState.UiState.UI_DATA_LOAD_FAILURE,
                MainScheduleTopViewState.ErrorInfo(e.errorCode, e.message ?: "Error")))
        }.onStart { emit(MainScheduleTopViewState(MainScheduleTopViewState.UiState.UI_DATA_LOADING)) }
    }
}
