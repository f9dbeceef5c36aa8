/*
 * Models the two kinds of home content panel, an image panel and a text quotation panel, under one
 * sealed base so callers can branch over every case.
 */
package net.daum.android.webtoon.framework.repository.home.leaguetoon

/**
 * darkTheme is true only when indicatorColor is exactly "white"; null or any other string gives
 * false.
 */
sealed class HomeContentViewData(val darkTheme:Boolean) {
  data class ImageContent(
      val indicatorColor :String? = null,
      val backgroundImageUrl:String? = null,
      val thumbnailImageUrl:String? = null) : HomeContentViewData(indicatorColor == "white")

  data class QuotationContent(
      val indicatorColor: String? = null,
      val backgroundColor: String? = null,
      val link: String? = null,
      val source: String? = null,
      val text: String? = null,
      val typeB :Boolean = false) : HomeContentViewData(indicatorColor == "white")
}
