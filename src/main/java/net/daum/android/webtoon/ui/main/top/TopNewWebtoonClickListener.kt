/*
 * On click, calls clickCurrentContent on the holder's horizontal list adapter. If that adapter is
 * missing or is another type, nothing happens.
 */
package net.daum.android.webtoon.ui.main.top

import android.view.View

class TopNewWebtoonClickListener(private val holder: MainTopAdapter.TopNewWebtoonHolder) : View.OnClickListener {

    override fun onClick(view: View) {
        val adapter = holder.horizontalList.adapter as? MainTopAdapter.HorizontalAdapter
        adapter?.clickCurrentContent()
    }
}
