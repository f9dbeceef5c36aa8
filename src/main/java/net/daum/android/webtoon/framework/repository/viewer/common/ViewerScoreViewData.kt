/*
 * Immutable holder of a content's overall score, the user's score and an optional server message.
 */
package net.daum.android.webtoon.framework.repository.viewer.common

data class ViewerScoreViewData(val contentId: Long = 0,
                               val score: Float = 0f,
                               val userScore: Int = 0,
                               val message: String? = null)
