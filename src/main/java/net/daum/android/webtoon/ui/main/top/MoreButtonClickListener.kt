/*
 * On click, sends the link unchanged into itemClickMoreBtnSubject. Unlike CategoryClickListener,
 * it appends no tab name.
 */
package net.daum.android.webtoon.ui.main.top

import android.view.View
import net.daum.android.webtoon.framework.repository.main.top.MainTopViewData

class MoreButtonClickListener(private val link: String, private val adapter: MainTopAdapter,
                              private val item: MainTopViewData.TopCategoryForTPS) : View.OnClickListener {

    override fun onClick(view: View) {
    	adapter.itemClickMoreBtnSubject.onNext(link)
    }
}
