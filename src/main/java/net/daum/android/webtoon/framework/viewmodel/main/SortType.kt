/*
 * Pairs each constant with the string held in value. Most of these strings are lowercase;
 * ViewCount keeps its camel case.
 */
package net.daum.android.webtoon.framework.viewmodel.main

enum class SortType constructor(val value: kotlin.String) {
  Default(""),
  Latest("latest"),
  Ranking("ranking"),
  Finish("finish"),
  Score("score"),
  View("view"),
  ViewCount("viewCount"),
  Favorite("favorite"),
  Registered("registered"),
  Musts("musts"),
}
