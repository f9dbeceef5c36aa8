/*
 * Defines the closed set of vertical leaguetoon viewer actions; every one carries an episode id,
 * and four also carry a leaguetoon id.
 */
package net.daum.android.webtoon.framework.viewmodel.viewer.leaguetoon

import net.daum.android.webtoon.framework.mvibase.MviAction

/**
 * Being sealed, a when over these actions can be exhaustive without an else branch.
 */
sealed class ViewerLeaguetoonVerticalAction : MviAction {
    data class DataLoad(val episodeId: Long, val leaguetoonId: Long) : ViewerLeaguetoonVerticalAction()
    data class DataSync(val episodeId: Long, val leaguetoonId: Long) : ViewerLeaguetoonVerticalAction()
    data class DataLoadRunMode(val episodeId: Long, val leaguetoonId: Long) : ViewerLeaguetoonVerticalAction()
    /**
     * Carries the current recommend state along with the request.
     */
    data class RecommendSend(val episodeId: Long, val isAlreadyRecommend: Boolean) : ViewerLeaguetoonVerticalAction()
    data class ScoreShow(val episodeId: Long) : ViewerLeaguetoonVerticalAction()
    data class CommentShow(val episodeId: Long) : ViewerLeaguetoonVerticalAction()
    data class PositionSave(val episodeId: Long, val leaguetoonId: Long, val firstVisiblePosition: Int, val lastVisiblePosition: Int) : ViewerLeaguetoonVerticalAction()
}
