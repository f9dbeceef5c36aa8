/*
 * Repeats the TrackEvent GIF labels without the "_클릭" suffix, so TrackEvent's lookups return
 * "error" for them.
 */
package net.daum.android.webtoon.log

public object TrackEventCopy {
  public const val GIF_PICK: String = "PICK GIF"

  public const val GIF_COMPLETE: String = "완결 GIF"

  public const val GIF_GIDAMOO: String = "기다무 GIF"

  public const val GIF_TOP: String = "탑 GIF"

  public const val GIF_SERIES: String = "연재 GIF"
}
