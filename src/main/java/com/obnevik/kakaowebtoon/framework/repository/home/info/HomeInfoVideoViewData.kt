/*
 * Wraps a list of video view data, empty by default, as the VIDEO-typed home info item whose
 * data-source key is VIDEO_ID.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.info

import kotlinx.serialization.Serializable

@Serializable
data class HomeInfoVideoViewData(
    val videoList: List<HomeVideoInfoViewData> = emptyList()
) : HomeInfoViewData(viewHolderType = HomeInfoHolderType.VIDEO) {
    override val dataSourceKey: String
        get() = VIDEO_ID
}
