/*
 * Callbacks for the home view to set its background and alpha, and to look up content data.
 */
package com.obnevik.kakaowebtoon.app.home

interface HomeViewControlListener{
    fun backgroundSetting(imageUrl: String?, backgroundColor: Int)
    fun backgroundColorSetting(backgroundColor: Int)
    fun getCharacterImageUrl(contentId: String): String?
    fun getEnterContentId(): String
    fun setContentAlpha(offset: Float)
}
