/*
 * On click, forwards its HorizontalItem through the Horizontal2Adapter to the parent adapter's
 * clickEpisodeContent.
 */
package net.daum.android.webtoon.ui.main.top

import android.view.View
import net.daum.android.webtoon.framework.repository.main.top.HorizontalItem

class Horizontal2ClickListener(private val adapter: MainTopAdapter.Horizontal2Adapter, private val content: HorizontalItem) : View.OnClickListener {

    override fun onClick(view: View) {
        adapter.mainTopAdapter.clickEpisodeContent(content)
    }
}
