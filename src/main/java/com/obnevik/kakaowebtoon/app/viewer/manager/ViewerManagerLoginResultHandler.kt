/*
 * Reacts to a login result: on success it resumes either the like flow or the reserved episode
 * load, skipping that load for alive-type viewers; on cancel it may close the screen.
 */
package com.obnevik.kakaowebtoon.app.viewer.manager

import com.obnevik.kakaowebtoon.framework.constants.LoginResultEventType
import com.obnevik.kakaowebtoon.framework.event.KWEvent

internal fun ViewerManagerFragment.handleLoginResult(event: KWEvent.LoginResultEvent) {
    when (event.loginResult) {
        LoginResultEventType.LOGIN_SUCCESS -> {
            if (isLoginForLike) {
                // Reset first so a later success takes the reserved-load branch instead.
                isLoginForLike = false
                getMyReviewCount()
            } else if (!isAliveType) {
                loadDataForReserved(reservedEpisodeId, reservedPassAction)
            }
        }

        LoginResultEventType.LOGIN_CANCEL -> {
            isLoginForLike = false
            if (isFirstRequest) {
                activity?.finishAfterTransition()
            }
        }

        LoginResultEventType.LOGIN_FAILURE -> Unit
        LoginResultEventType.LOGOUT_FAILURE -> Unit
        LoginResultEventType.LOGOUT_SUCCESS -> Unit
    }
}
