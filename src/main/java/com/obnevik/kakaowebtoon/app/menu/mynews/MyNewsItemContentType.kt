/*
 * Maps a list index to the content type computed for that item.
 */
package com.obnevik.kakaowebtoon.app.menu.mynews

class MyNewsItemContentType(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<Any?>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
