/*
 * Stores a pass's end time and pass type on a downloaded episode, then triggers a refresh of the
 * download list.
 */
package com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon

import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.event.KWEvent

internal suspend fun ViewerWebtoonRepository.updateDownloadedEpisodeExpireDate(pass: ViewerWebtoonViewData.EpisodePass) {
    // The event is posted only if the local update reports a count above zero.
    if (localDataSource.updateDownloadedEpisodeExpireDate(pass.episodeId, pass.useEndDateTime, pass.episodePassType) > 0) {
        EventBus.post(KWEvent.MyPageTempDetailRefresh())    // look data update request (my page down list)
    }
}
