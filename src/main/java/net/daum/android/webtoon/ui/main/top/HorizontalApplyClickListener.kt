/*
 * On click, passes its HorizontalItem to clickNewWebtoonContent on the MainTopAdapter that owns
 * the given HorizontalAdapter.
 */
package net.daum.android.webtoon.ui.main.top

import android.view.View
import net.daum.android.webtoon.framework.repository.main.top.HorizontalItem

class HorizontalApplyClickListener(private val adapter: MainTopAdapter.HorizontalAdapter, private val content: HorizontalItem) : View.OnClickListener {

    override fun onClick(view: View) {
        adapter.mainTopAdapter.clickNewWebtoonContent(content)
    }
}
