/*
 * Renders one news entry in a lazy list: invoke looks up the item by index and draws it with the
 * shared section, page and read callback.
 */
package com.obnevik.kakaowebtoon.app.menu.mynews

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.obnevik.kakaowebtoon.framework.repository.menu.mynews.MyNewsViewData

class MyNewsItemContent(
    private val items: List<MyNewsViewData>,
    private val section: String,
    private val page: String,
    private val postMyNewsRead: Function1<MyNewsViewData, Unit>,
) {
    @Composable
    fun invoke(lazyItemScope: LazyItemScope, index: Int) {
        MyNewsItem(items[index], section, page, postMyNewsRead)
    }
}
