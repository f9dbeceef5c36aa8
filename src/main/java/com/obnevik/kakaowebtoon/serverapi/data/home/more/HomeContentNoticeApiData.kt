package com.obnevik.kakaowebtoon.serverapi.data.home.more

import kotlinx.serialization.Serializable

/*********************************************************
 *
 *
 * home content notice data
 *
 *
 *********************************************************/


@Serializable
data class HomeContentNoticeApiData(
    val noticeRedDot: Boolean = false
)
