/*
 * Reloads history data and rechecks available gifts through the fragment's view model when a
 * refresh event names the webtoon the fragment shows; events for other webtoon ids do nothing.
 */
package com.obnevik.kakaowebtoon.app.home.webtoon

import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomeWebtoonIntent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

suspend fun handleEpisodeListRefresh(
    event: Any?,
    dispatcher: CoroutineDispatcher?,
    fragment: HomeWebtoonFragment
) {
    // A null dispatcher runs the check in the caller's context, otherwise it runs inside
    // withContext on it; a non-refresh event makes the cast throw.
    if (dispatcher == null) {
        if ((event as KWEvent.HomeEpisodeListRefresh).webtoonId == fragment.contentId) {
            fragment.vm.sendIntent(HomeWebtoonIntent.LoadHistoryData(fragment.contentId))
            fragment.vm.sendIntent(HomeWebtoonIntent.CheckAvailableGift(fragment.contentId))
        }
    } else {
        withContext(dispatcher) {
            if ((event as KWEvent.HomeEpisodeListRefresh).webtoonId == fragment.contentId) {
                fragment.vm.sendIntent(HomeWebtoonIntent.LoadHistoryData(fragment.contentId))
                fragment.vm.sendIntent(HomeWebtoonIntent.CheckAvailableGift(fragment.contentId))
            }
        }
    }
}
