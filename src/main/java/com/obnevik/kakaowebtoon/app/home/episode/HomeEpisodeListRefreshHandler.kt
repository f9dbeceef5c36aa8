/*
 * Reloads the episode list in sort mode when a list-refresh event names the webtoon this fragment
 * shows; events for other webtoons are ignored.
 */
package com.obnevik.kakaowebtoon.app.home.episode

import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.viewmodel.home.episode.HomeEpisodeIntent

class HomeEpisodeListRefreshHandler(
    private val event: Any,
    private val fragment: HomeEpisodeFragment
) {
    fun handle() {
        // The unchecked cast throws ClassCastException for any other event type, so callers must
        // pass only HomeEpisodeListRefresh events.
        val refresh = event as KWEvent.HomeEpisodeListRefresh
        if (refresh.webtoonId == fragment.contentId) {
            fragment.vm.sendIntent(HomeEpisodeIntent.LoadEpisodeListDataForSort(true, fragment.contentId))
        }
    }
}
