/*
 * Defines the closed set of intents for the vertical leaguetoon viewer; because the class is
 * sealed, a when over it can cover all seven subtypes without an else branch.
 */
package net.daum.android.webtoon.framework.viewmodel.viewer.leaguetoon

import net.daum.android.webtoon.framework.mvibase.MviIntent

sealed class ViewerLeaguetoonVerticalIntent : MviIntent {
    data class DataLoad(val episodeId: Long, val leaguetoonId: Long) : ViewerLeaguetoonVerticalIntent()
    data class DataSync(val episodeId: Long, val leaguetoonId: Long) : ViewerLeaguetoonVerticalIntent()
    data class DataLoadRunMode(val episodeId: Long, val leaguetoonId: Long) : ViewerLeaguetoonVerticalIntent()
    data class RecommendSend(val episodeId: Long, val isRecommend: Boolean) : ViewerLeaguetoonVerticalIntent()
    data class ScoreShow(val episodeId: Long) : ViewerLeaguetoonVerticalIntent()
    data class CommentShow(val episodeId: Long) : ViewerLeaguetoonVerticalIntent()
    /**
     * Carries the first and last visible positions together, so both ends of the visible range are
     * saved with the episode and leaguetoon ids.
     */
    data class PositionSave(val episodeId: Long,
                            val leaguetoonId: Long,
                            val firstVisiblePosition: Int,
                            val lastVisiblePosition: Int) : ViewerLeaguetoonVerticalIntent()
}
