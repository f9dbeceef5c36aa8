/*
 * Describes one ad entry: impression ids, reward amount and unit, thumbnail, list title, and
 * nested integration pairs, mission and Detail.
 */
package net.daum.android.webtoon.advertisement.domain

/**
 * Only priority among the numbers may be null; askVimp and askClick default to empty, not null.
 */
data class TreviAd (
    val impId: String? = null,

    val impType: Int = 0,

    val integrationInfos: ArrayList<IntegrationInfos>? = null,

    val dspContentId: Long = 0L,

    val contentSeq: Long = 0L,

    val priority: Int? = 0,

    val thumbnailUrl: String? = null,

    val rewardUnit: String? = null,

    val rewardAmount: Long = 0,

    val rewardJoin: Boolean = false,

    val listTitle: String? = null,

    val askVimp: String = "",

    val askClick: String = "",

    val mission: TreviMission? = null,

    val bridgeExists: Boolean = false,

    val detail: Detail? = null,
)
