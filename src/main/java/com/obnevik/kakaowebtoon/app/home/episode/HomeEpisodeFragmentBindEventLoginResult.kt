/*
 * Handles a login result event. On login or logout success it asks the fragment's view model to
 * reload the episode list for sorting, with forceLoad set to true. On cancel or failure it does
 * nothing. With no dispatcher this runs in the caller's context; otherwise
 * HomeEpisodeFragmentBindEventLoginResultAction runs the same logic on that dispatcher.
 */
package com.obnevik.kakaowebtoon.app.home.episode

import com.obnevik.kakaowebtoon.framework.constants.LoginResultEventType
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.viewmodel.home.episode.HomeEpisodeIntent

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class HomeEpisodeFragmentBindEventLoginResult(private val dispatcher: CoroutineDispatcher?, private val fragment: HomeEpisodeFragment) {

    suspend operator fun invoke(event: Any) {
        if (dispatcher == null) {
            // The cast is unchecked, so any event other than a LoginResultEvent throws
            // ClassCastException here.
            when ((event as KWEvent.LoginResultEvent).loginResult) {
                LoginResultEventType.LOGIN_SUCCESS, LoginResultEventType.LOGOUT_SUCCESS -> fragment.vm.sendIntent(
                    HomeEpisodeIntent.LoadEpisodeListDataForSort(
                        forceLoad = true,
                        contentId = fragment.contentId
                    )
                )
                LoginResultEventType.LOGIN_CANCEL, LoginResultEventType.LOGIN_FAILURE, LoginResultEventType.LOGOUT_FAILURE -> return
            }
        } else {
            // withContext suspends the caller until the action has finished on the dispatcher.
            withContext(dispatcher) {
                HomeEpisodeFragmentBindEventLoginResultAction(event, fragment).invokeSuspend()
            }
        }
    }
}
