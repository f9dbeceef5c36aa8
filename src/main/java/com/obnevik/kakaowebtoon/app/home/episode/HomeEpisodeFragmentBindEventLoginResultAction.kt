/*
 * Holds the branch logic that HomeEpisodeFragmentBindEventLoginResult runs inside withContext when
 * it is given a dispatcher. It matches that class's no-dispatcher path case for case.
 */
package com.obnevik.kakaowebtoon.app.home.episode

import com.obnevik.kakaowebtoon.framework.constants.LoginResultEventType
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.viewmodel.home.episode.HomeEpisodeIntent

class HomeEpisodeFragmentBindEventLoginResultAction(private val event: Any, private val fragment: HomeEpisodeFragment) {

    /**
     * This is a plain function, not a suspend one: it only sends an intent, and the surrounding
     * withContext chooses the thread it runs on.
     */
    fun invokeSuspend() {
        when ((event as KWEvent.LoginResultEvent).loginResult) {
            LoginResultEventType.LOGIN_SUCCESS, LoginResultEventType.LOGOUT_SUCCESS -> fragment.vm.sendIntent(
                HomeEpisodeIntent.LoadEpisodeListDataForSort(
                    forceLoad = true,
                    contentId = fragment.contentId
                )
            )
            LoginResultEventType.LOGIN_CANCEL, LoginResultEventType.LOGIN_FAILURE, LoginResultEventType.LOGOUT_FAILURE -> return
        }
    }
}
