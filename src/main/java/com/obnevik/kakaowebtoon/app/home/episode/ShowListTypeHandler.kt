/*
 * Asks the fragment's view model to switch its episode list to the linear layout when a
 * show-list-type event names its content, on the given dispatcher if set.
 */
package com.obnevik.kakaowebtoon.app.home.episode

import com.obnevik.kakaowebtoon.framework.constants.HomeEpisodeShowType
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.viewmodel.home.episode.HomeEpisodeIntent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class ShowListTypeHandler(private val dispatcher: CoroutineDispatcher?, private val fragment: HomeEpisodeFragment) {


    suspend fun invoke(value: Any?) {
        val job = {
            with(value as KWEvent.HomeEpisodeShowListType) {
                // Only the event's contentId is read, compared without conversion; every match
                // sends the same Linear intent with false.
                if (fragment.contentId == contentId) {
                    fragment.vm.sendIntent(HomeEpisodeIntent.ChangeEpisodeShowType(fragment.contentId, HomeEpisodeShowType.Linear, false))
                }
            }
        }
        // Runs on the given dispatcher if one is set, otherwise in the caller's context
        dispatcher?.let {
            withContext(dispatcher) {
                job.invoke()
            }
        } ?: job.invoke()

    }
}
