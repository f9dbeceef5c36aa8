/*
 * Key function that returns null for every item it receives.
 */
package com.obnevik.kakaowebtoon.app.menu.mynews

object MyNewsItemNullKey : Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
