/*
 * Models the recent-reading response as two nullable sections, one with read episode summaries and
 * one with recommended contents, each with an optional shared title.
 */
package com.obnevik.kakaowebtoon.serverapi.data.mypage

import com.obnevik.kakaowebtoon.serverapi.data.common.Content
import com.obnevik.kakaowebtoon.serverapi.data.userlog.TorosLog

data class MyRecentApiData(
    val episodeReadSummarySection: EpisodeReadSummarySection?,
    val recommendContentSection: RecommendContentSection?,
) {
    /**
     * lastEpisodeReadSummaries is the only non-nullable field here and has no default, so every
     * caller must pass it.
     */
    data class EpisodeReadSummarySection(
        val episodeReadSummaries: List<MyRecentContentApiData>?,
        val lastEpisodeReadSummaries: Boolean,
        val sectionTitle: SectionTitle? = null,
    )

    /**
     * Apart from the contents list, every recommendation field defaults to null.
     */
    data class RecommendContentSection(
        val contents: List<Content>?,
        val sectionTitle: SectionTitle? = null,
        val recommendType: String? = null,
        val recommendContentId: String? = null,
        val recommendGenreName: String? = null,
        val recommendGenreCode: String? = null,
        val torosLog: TorosLog? = null,
    )

    /**
     * Both sections use this type, and either part of it may be null.
     */
    data class SectionTitle(
        val text: String? = null,
        val value: TitleValue? = null
    ) {
        /**
         * These optional parts, a user nickname, content title and genre, travel with the title
         * text.
         */
        data class TitleValue(
            val userNickName: String? = null,
            val contentTitle: String? = null,
            val genre: String? = null
        )
    }
}
