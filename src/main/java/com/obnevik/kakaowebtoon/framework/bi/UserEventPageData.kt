/*
 * Pairs a section with a page, the value that UserEventPage.getData builds.
 */
package com.obnevik.kakaowebtoon.framework.bi

data class UserEventPageData(
    val section:String,
    val page:String
)
