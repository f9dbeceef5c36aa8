/*
 * Uses a viewing ticket for an episode and, on success, loads that episode's data into the
 * view-state stream. States go out in a fixed order: UI_DATA_LOADING, then the pass result, then
 * the episode info and history states, then the link state. A failed pass ends the call after its
 * failure state. Any exception thrown by these steps is turned into one UI_DATA_LOAD_FAILURE state
 * carrying error info.
 */
package com.obnevik.kakaowebtoon.framework.usecase.viewer

import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.constants.ViewerTicketType
import com.obnevik.kakaowebtoon.framework.pass.PassAction
import com.obnevik.kakaowebtoon.framework.pass.PassUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.viewer.manager.ViewerManagerViewState

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first

/**
 * 열람권 사용 결과를 전달하고 성공한 경우
 * 에피소드 정보와 에피소드 링크 정보를 조회하여 전달
 * */
internal suspend fun ViewerManagerUseCase.dataLoadAfterUseTicket(
    collectorStates: FlowCollector<ViewerManagerViewState>,
    passUseCase: PassUseCase,
    passAction: PassAction,
    episodeId: Long,
    readAgain: Boolean,
    useTicketType: ViewerTicketType?,
    homeWebtoonRepoKey: String
) {
    // 열람권 사용 처리 중 로딩 상태 전달
    collectorStates.emit(
        ViewerManagerViewState(
            uiState = ViewerManagerViewState.UiState.UI_DATA_LOADING
        )
    )

    try {
        // Only the first value of the pass flow is used; first() stops collecting after it.
        passUseCase.useTicketAfterPassFail(
            passAction = passAction,
            episodeId = episodeId,
            readAgain = readAgain,
            useTicketType = useTicketType
        ).first().also {
            // Because also is inline, this return leaves the whole function. A failed pass emits
            // UI_PASS_FAILURE with its result, and no episode info or links are loaded.
            if (!it.pass) {
                // 열람권 사용 실패인 경우
                collectorStates.emit(
                    ViewerManagerViewState(
                        uiState = ViewerManagerViewState.UiState.UI_PASS_FAILURE,
                        passResult = it
                    )
                )

                return
            }
        }.also {
            // 열람권 사용 성공인 경우
            collectorStates.emit(
                ViewerManagerViewState(
                    uiState = ViewerManagerViewState.UiState.UI_PASS_SUCCESS,
                    passResult = it
                )
            )
        }

        // 에피소드 정보 및 히스토리 조회
        getEpisodeInfoAndHistory(
            repoKey = homeWebtoonRepoKey,
            episodeId = episodeId
        ).forEach { collectorStates.emit(it) }

        // 에피소드 링크 정보 조회
        getEpisodeLinks(
            repoKey = homeWebtoonRepoKey,
            episodeId = episodeId,
            forceUpdate = false
        ).also { collectorStates.emit(it) }
    } catch (e: Exception) {
        // getErrorInfo is given the localized server error toast text. Any earlier states, such as
        // UI_PASS_SUCCESS, stay emitted before this failure state.
        collectorStates.emit(
            ViewerManagerViewState(
                uiState = ViewerManagerViewState.UiState.UI_DATA_LOAD_FAILURE,
                errorInfo = e.getErrorInfo(
                    KoinHelper.getResContext().getString(R.string.error_server_toast)
                )
            )
        )
    }
}
