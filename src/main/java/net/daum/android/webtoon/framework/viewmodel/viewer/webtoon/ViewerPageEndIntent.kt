/*
 * Declares the actions a reader can take at the end of a webtoon episode; the page-end view model
 * turns each one into a shared viewer action.
 */
package net.daum.android.webtoon.framework.viewmodel.viewer.webtoon

import net.daum.android.webtoon.framework.mvibase.MviIntent

sealed class ViewerPageEndIntent: MviIntent {
    data class DataSync(val episodeId: Long, val webtoonId: Long): ViewerPageEndIntent()

    /**
     * isRecommend is the current recommend state, not the requested one; the view model cancels
     * when it is true.
     */
    data class RecommendSend(val episodeId: Long, val isRecommend: Boolean): ViewerPageEndIntent()

    data class ScoreShow(val episodeId: Long): ViewerPageEndIntent()

    data class CommentShow(val episodeId: Long): ViewerPageEndIntent()

    data class PositionSave(val episodeId: Long, val webtoonId: Long, val firstVisiblePosition: Int, val lastVisiblePosition: Int): ViewerPageEndIntent()
}
