/*
 * On click, passes its HorizontalItem to clickEpisodeContent on the MainTopAdapter that owns the
 * given Horizontal2Adapter.
 */
package net.daum.android.webtoon.ui.main.top

import android.view.View
import net.daum.android.webtoon.framework.repository.main.top.HorizontalItem

class Horizontal2ApplyClickListener(private val adapter: MainTopAdapter.Horizontal2Adapter, private val content: HorizontalItem) : View.OnClickListener {
    override fun onClick(view: View) {
        adapter.mainTopAdapter.clickEpisodeContent(content)
    }
}
