/*
 * Supplies two pager pages, each a MainGiftFragment built with index 0 or 1. Fragment state is
 * saved when a page is removed, and only the current page is resumed.
 */
package com.obnevik.kakaowebtoon.app.gift

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.obnevik.kakaowebtoon.app.main.gift.MainGiftFragment

class GiftPagerAdapter(fragmentManager: FragmentManager) : FragmentStatePagerAdapter(fragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getItem(position: Int) = when (position) {
        0 -> MainGiftFragment.newInstance(0)
        1 -> MainGiftFragment.newInstance(1)
        else -> Fragment()
    }

    override fun getCount() = 2
}
