/*
 * One read-history row: a content plus its optional joined episode.
 */
package com.jalvania.kakaowebtoon.localdb.entity

import androidx.room.Embedded

data class ContentWithEpisodes(
  @Embedded val content: DbContentReadHistory,
  @Embedded val episodes: DbEpisodeLast?
)
