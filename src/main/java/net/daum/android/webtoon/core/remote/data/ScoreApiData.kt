/*
 * Holds a Float score and an Int user score, both defaulting to zero.
 */
package net.daum.android.webtoon.core.remote.data

data class ScoreApiData(
    val score: Float = 0f,
    val userScore: Int = 0
)
