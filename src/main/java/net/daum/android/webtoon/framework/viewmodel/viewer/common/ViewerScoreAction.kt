/*
 * Defines the two actions the score processor accepts: load score data, and send a score. Both
 * carry episode id, webtoon id and content type.
 */
package net.daum.android.webtoon.framework.viewmodel.viewer.common

import net.daum.android.webtoon.framework.constant.ContentType
import net.daum.android.webtoon.framework.mvibase.MviAction

sealed class ViewerScoreAction: MviAction {

    data class ScoreDataLoad(
        val episodeId: Long,
        val webtoonId: Long,
        val contentType: ContentType
    ) : ViewerScoreAction()

    data class ScoreDataSend(
        val episodeId: Long,
        val webtoonId: Long,
        val contentType: ContentType,
        val score: Int
    ) : ViewerScoreAction()
}
