/*
 * Supplies the two pages of a cash tab pager: the titles array fixes the page count at two, and
 * each position builds a new fragment, with any position past 1 falling back to the same fragment
 * as position 0.
 */
package net.daum.android.webtoon.ui.cash.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import net.daum.android.webtoon.ui.cash.campaign.list.CashCampaignFragment
import net.daum.android.webtoon.ui.cash.trevi.list.CashTreviFragment

class CashViewPagerAdapter(fm: FragmentManager) :
    FragmentPagerAdapter(fm) {
    private val tabTitleArray = arrayOf("참여하고 캐시", "감상하고 캐시")

    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> CashTreviFragment()
            1 -> CashCampaignFragment()
            else -> CashTreviFragment()
        }
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // Indexes the array directly, so a position outside 0..1 throws instead of falling back
        // the way getItem does.
        return tabTitleArray[position]
    }

    override fun getCount(): Int {
        return tabTitleArray.size
    }
}
