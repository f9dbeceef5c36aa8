/*
 * Maps a pass-check failure to one pass result that carries the given episode and action. The
 * error's type string selects the UI state. Unknown devices, missing licenses and any unmatched
 * type all end in the generic failure state. Only the login case also looks at the episode itself.
 */
package com.obnevik.kakaowebtoon.framework.pass

import com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData
import com.obnevik.kakaowebtoon.util.exception.errorType
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<PassModel.PassResultData>.emitPassCheckError(
    e: Throwable,
    episodeInfo: ViewerWebtoonViewData.Episode,
    action: PassAction
) {
    emit(
        PassModel.PassResultData(
            when (e.errorType) {
                "PROHIBITED_EPISODE" -> {
                    // 보실 수 없는 작품
                    PassModel.UiState.UI_PASS_PROHIBIT_EPISODE
                }
                "UNDER_AGE_GRADE" -> {
                    // 19세 작품은 성인 인증 필요
                    PassModel.UiState.UI_PASS_USER_VERIFY_NO_ADULT
                }
                "LOGIN_REQUIRED" -> {
                    // A login-required error splits on isGidamoo, so a Gidamoo episode gets its
                    // own login state and every other episode gets the plain one.
                    if (episodeInfo.isGidamoo()) {
                        // 기다무 작품 로그인/회원가입 필요
                        PassModel.UiState.UI_PASS_NEED_LOGIN_GIDAMOO
                    } else {
                        // 로그인/회원가입 필요
                        PassModel.UiState.UI_PASS_NEED_LOGIN
                    }
                }
                "UNKNOWN_DEVICE" -> {
                    // 알 수 없는 장비
                    PassModel.UiState.UI_PASS_FAILURE
                }
                "USER_VERIFICATION_REQUIRED" -> {
                    // 성인 인증 필요
                    PassModel.UiState.UI_PASS_USER_VERIFY_NEED_VERIFICATION
                }
                "NO_LICENSE" -> {
                    // 라이선스 없음
                    PassModel.UiState.UI_PASS_FAILURE
                }
                else -> {
                    // Anything unmatched lands here, so error types not listed above show as a
                    // plain failure.
                    PassModel.UiState.UI_PASS_FAILURE
                }
            },
            episodeInfo = episodeInfo,
            passAction = action
        )
    )
}
