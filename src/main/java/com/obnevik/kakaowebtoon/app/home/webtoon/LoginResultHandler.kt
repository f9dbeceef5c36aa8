/*
 * Reacts to a login result event for the home webtoon fragment. A login or logout success asks the
 * view model to reload webtoon info, then recheck the like status and available gift for the
 * current content id; a cancelled login backs out of the fragment when it needs an adult login;
 * any other result is ignored. When a dispatcher is given, all of this runs inside withContext on
 * it, otherwise in the caller's context.
 */
package com.obnevik.kakaowebtoon.app.home.webtoon

import com.obnevik.kakaowebtoon.framework.constants.LoginResultEventType
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomeWebtoonIntent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

suspend fun handleLoginResult(
    event: Any?,
    dispatcher: CoroutineDispatcher?,
    fragment: HomeWebtoonFragment
) {
    if (dispatcher == null) {
        // The event must be a LoginResultEvent; any other type makes this cast throw.
        val loginResult = (event as KWEvent.LoginResultEvent).loginResult
        when (loginResult) {
            LoginResultEventType.LOGIN_SUCCESS, LoginResultEventType.LOGOUT_SUCCESS -> {
                // Intents go out in this order: webtoon info, like status, gift check.
                fragment.vm.sendIntent(
                    HomeWebtoonIntent.LoadWebtoonInfoData(
                        true,
                        fragment.contentId
                    )
                )

                fragment.vm.sendIntent(HomeWebtoonIntent.CheckLikeStatus(fragment.contentId))
                fragment.vm.sendIntent(HomeWebtoonIntent.CheckAvailableGift(fragment.contentId))
            }
            LoginResultEventType.LOGIN_CANCEL -> {
                // Without the adult-login requirement a cancelled login leaves the screen open.
                if (fragment.needAdultLogin) {
                    fragment.onBackPressed()
                }
            }
            else -> {
            }
        }
    } else {
        withContext(dispatcher) {
            val loginResult = (event as KWEvent.LoginResultEvent).loginResult
            when (loginResult) {
                LoginResultEventType.LOGIN_SUCCESS, LoginResultEventType.LOGOUT_SUCCESS -> {
                    fragment.vm.sendIntent(
                        HomeWebtoonIntent.LoadWebtoonInfoData(
                            true,
                            fragment.contentId
                        )
                    )

                    fragment.vm.sendIntent(HomeWebtoonIntent.CheckLikeStatus(fragment.contentId))
                    fragment.vm.sendIntent(HomeWebtoonIntent.CheckAvailableGift(fragment.contentId))
                }
                LoginResultEventType.LOGIN_CANCEL -> {
                    if (fragment.needAdultLogin) {
                        fragment.onBackPressed()
                    }
                }
                else -> {
                }
            }
        }
    }
}
