/*
 * Pairs each weekday constant, plus New and All, with the lowercase string held in value.
 */
package net.daum.android.webtoon.framework.viewmodel.main

enum class ApiType constructor(val value: kotlin.String) {
    Mon("mon"),
    Tue("tue"),
    Wed("wed"),
    Thu("thu"),
    Fri("fri"),
    Sat("sat"),
    Sun("sun"),
    New("new"),
    All("all")
}
