/*
 * Data holder for one advertising campaign: its texts, dates, image, manual and notice lists,
 * mission, reward and user status. Every property has a default, so it can be built with no
 * arguments.
 */
package net.daum.android.webtoon.advertisement.domain

import java.util.ArrayList

data class Campaign(
    val id: Long = 0,
    val title: String? = null,
    val startDate: String? = null,
    val endDate: String? = null,
    val copy: String? = null,
    val image: String? = null,
    val manual: ArrayList<String>? = null,
    val notice: ArrayList<String>? = null,
    val mission: Mission? = null,
    val rewardAmount: Long? = 0,
    val rewardUnit: String? = null,
    val userStatus: String? = null,
)
