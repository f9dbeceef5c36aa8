/*
 * Adds sub-info text and a character movie with its first and last frames to the shared content
 * row data.
 */
package com.obnevik.kakaowebtoon.framework.repository.common

interface CommonContentWideViewHolderData : CommonContentViewHolderData {
    val subInfo: String?
    val characterMovieUrl: String?
    val characterMovieFirstFrame: String?
    val characterMovieLastFrame: String?
}
