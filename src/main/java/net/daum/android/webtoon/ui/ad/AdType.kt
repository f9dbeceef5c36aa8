package net.daum.android.webtoon.ui.ad

/**
 * Banner placement kinds, one per screen that shows an ad.
 */
enum class AdType {
    AD_TYPE_TOP, // 탑 배너
    AD_TYPE_HOME, // 홈 배너
    AD_TYPE_VIEWER // 뷰어 배너
}
