/*
 * Holds plain string constants naming the content type of a log event. There is no lookup or
 * validation logic, only these values.
 */
package net.daum.android.webtoon.log

/** 로그 이벤트 타입 */
public object TrackEventType {
  public const val TYPE_WEBTOON: String = "webtoon"
  public const val TYPE_LEAGUETOON: String = "leaguetoon"
  public const val TYPE_EPISODE: String = "episode"
  public const val TYPE_COLLECTION: String = "collection"
  public const val TYPE_PROMOTION: String = "promotion"
  public const val TYPE_CUSTOM: String = "custom"
}
