/*
 * Returns the given list itself, with no filtering or copying.
 */
package com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon

internal fun cacheCheckedMediaDatas(mediaData: List<ViewerWebtoonViewData>) = mediaData
