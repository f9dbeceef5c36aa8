/*
 * On click, forwards its HorizontalItem through the HorizontalAdapter to the parent adapter's
 * clickNewWebtoonContent handler.
 */
package net.daum.android.webtoon.ui.main.top

import android.view.View
import net.daum.android.webtoon.framework.repository.main.top.HorizontalItem

class HorizontalClickListener(private val adapter: MainTopAdapter.HorizontalAdapter, private val content: HorizontalItem) :
    View.OnClickListener {

    override fun onClick(view: View) {
        adapter.mainTopAdapter.clickNewWebtoonContent(content)
    }
}
