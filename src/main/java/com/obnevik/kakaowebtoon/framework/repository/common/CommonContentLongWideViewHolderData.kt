/*
 * Adds titles, promotion-video fields, a character movie with its first and last frames, and a
 * last-modified value to the shared content row data.
 */
package com.obnevik.kakaowebtoon.framework.repository.common

interface CommonContentLongWideViewHolderData : CommonContentViewHolderData {
    val contentTitle: String?
    val subInfo: String?
    val title: String?
    val promotionVideoTitle: String?
    val promotionVideoDescription: String?
    val promotionVideoUrl: String?
    val characterMovieUrl: String?
    val characterMovieFirstFrame: String?
    val characterMovieLastFrame: String?
    val lastModifiedDate: String?
}
