/*
 * Wraps either a ViewPager or an InfiniteViewPager so callers use one API; reads prefer viewPager,
 * and writes go to both.
 */
package net.daum.android.webtoon.customview.widget.smarttab

import androidx.viewpager.widget.InfiniteViewPager
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

class ViewPagerWrapper {

    var viewPager: ViewPager? = null
    var infiniteViewPager: InfiniteViewPager? = null

    constructor() { }
    constructor( viewPager: ViewPager ) {
        this.viewPager = viewPager
    }
    constructor( viewPager: InfiniteViewPager ) {
        this.infiniteViewPager = viewPager
    }

    fun getAdapter(): PagerAdapter? {
        return viewPager?.adapter ?: infiniteViewPager?.getAdapter()
    }

    fun getCurrentItem(): Int {
        // Returns 0 when neither pager is set, including after clearViewPager.
        return viewPager?.currentItem ?: infiniteViewPager?.getCurrentItem() ?: 0
    }

    fun setCurrentItem( item: Int ) {
        viewPager?.currentItem = item
        infiniteViewPager?.currentItem = item
    }

    /**
     * Removes page-change listeners before dropping both references; afterwards setCurrentItem
     * does nothing.
     */
    fun clearViewPager() {
        viewPager?.clearOnPageChangeListeners()
        infiniteViewPager?.clearOnPageChangeListeners()
        viewPager = null
        infiniteViewPager = null
    }
}
