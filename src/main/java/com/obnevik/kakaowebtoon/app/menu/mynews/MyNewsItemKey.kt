/*
 * Maps a list index to the key computed for that item.
 */
package com.obnevik.kakaowebtoon.app.menu.mynews

class MyNewsItemKey(
    private val key: Function1<Any?, Any?>,
    private val items: List<Any?>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
