/*
 * On click, sends the link, a slash and the category's display tab name into the adapter's
 * itemClickMoreBtnSubject.
 */
package net.daum.android.webtoon.ui.main.top

import android.view.View
import net.daum.android.webtoon.framework.repository.main.top.MainTopViewData

class CategoryClickListener(private val link: String, private val adapter: MainTopAdapter, private val category: MainTopViewData.TopCategory) : View.OnClickListener {

    override fun onClick(view: View) {
    	adapter.itemClickMoreBtnSubject.onNext("$link/${category.displayTab?.name}")
    }
}
