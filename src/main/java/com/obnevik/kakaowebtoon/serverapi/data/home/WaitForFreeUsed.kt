package com.obnevik.kakaowebtoon.serverapi.data.home

import kotlinx.serialization.Serializable

/*********************************************************
 *
 *
 * 기다리면 무료 다음회차 정보 정보
 *
 *
 *********************************************************/


@Serializable
data class WaitForFreeUsed(
    val interval: String? = null,           //무료까지 기다리는 시간
    val excludeEpisodeCount: Int = 0,		//무료 대기 시간에 포함 되지않은 miniCut 갯수
    val started: Boolean = false,			//유료 콘텐츠 기다리면 무료 선택 여부
    val charged: Boolean = false,			//유료 콘텐츠 기다리면 무료 구매 유무
    val responseDateTime: String? = null
)
