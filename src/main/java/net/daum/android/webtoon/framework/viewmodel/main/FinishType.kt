/*
 * Pairs each of the three constants with the lowercase string held in value.
 */
package net.daum.android.webtoon.framework.viewmodel.main

enum class FinishType constructor(val value: kotlin.String) {
    All("all"),
    Series("series"),
    Finish("finish")
}
