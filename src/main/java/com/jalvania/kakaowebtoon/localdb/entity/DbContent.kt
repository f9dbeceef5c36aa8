/*
 * Stores one content record for a region, with its images, colour, badges, language, reading
 * position, age settings and dates. Only contentId, region, title and updateDate have no defaults.
 */
package com.jalvania.kakaowebtoon.localdb.entity

import java.util.Date

data class DbContent(
        val contentId: Long,
        val region: String,
        val title: String,
        val contentImageUrl: String? = null,
        val titleImageUrl: String? = null,
        val bgImageUrl: String? = null,
        val bgColor: Int = 0,
        val badgeMap: Map<String, String>? = null,
        val language: String? = null,
        val lastEpisodeId: Long = 0,
        val lastReadDate: Date? = null,
        val adult: Boolean = false,
        val ageLimit: Int = 0,
        val seoId: String? = null,
        val updateDate: Date,
        val adultCheckDateTime: Long = 0
) {
        /**
         * Built anew on each read from the ten display fields, leaving out lastEpisodeId,
         * lastReadDate, ageLimit, seoId, updateDate and adultCheckDateTime. The arguments are
         * positional, so their order must match DbContentUpdate's parameters.
         */
        val updateData: DbContentUpdate
                get() {
                        return DbContentUpdate(
                                contentId,
                                region,
                                title,
                                contentImageUrl,
                                titleImageUrl,
                                bgImageUrl,
                                bgColor,
                                badgeMap,
                                language,
                                adult
                        )
                }
}
