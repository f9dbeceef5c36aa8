package net.daum.android.webtoon.core.remote.data

// 공지
data class AppInfo(
    val link: String? = null,
    val title: String? = null,
    val display: Boolean = false,
    val message: String? = null,
    val endDate: String? = null,
    val image: ImageApiData? = null,
    val name: String? = null,
    val isOutlink: Boolean = false,
    val notice: String? = null,
    // 강제 종료.
    val forceEnd: Boolean = false,
    // 플랫폼 목록
    val platform: List<String>? = null,
    // 링크 설명 정보
    val linkTitle: String? = null,
    val version: String? = null,
    val forceUpdate: Boolean = false,
    val forceVersion: String? = null
)
