/*
 * Supplies the two pages of the cash screen, a cash fragment and a settlement fragment, with
 * titles from a fixed array whose size sets the page count.
 */
package net.daum.android.webtoon.ui.my.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import net.daum.android.webtoon.ui.my.settlement.MySettlementFragment
import net.daum.android.webtoon.ui.my.webtooncash.MyWebtoonCashFragment

public class MyCashPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    private val tabTitleArray = arrayOf("보유캐시", "사용 내역")

    override fun getItem(position: Int): Fragment {

        // Positions other than 0 and 1 fall back to the cash fragment.
        return when(position) {
            0 -> MyWebtoonCashFragment()
            1 -> MySettlementFragment()
            else -> MyWebtoonCashFragment()
        }
    }

    override fun getPageTitle(position: Int): CharSequence {
        // position must be 0 or 1, or the array access throws.
        return tabTitleArray[position]
    }

    override fun getCount(): Int {
        return tabTitleArray.size
    }
}
