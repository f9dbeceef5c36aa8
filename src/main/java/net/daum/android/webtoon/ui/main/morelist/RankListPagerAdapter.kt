/*
 * Supplies the four top-level ranking pages to a ViewPager. The title array sets the page count
 * and the tab labels, and the PAGE_POSITION values map each index to a fragment type, so the two
 * must keep the same order.
 */
package net.daum.android.webtoon.ui.main.morelist

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import net.daum.android.webtoon.framework.WebtoonException

class RankListPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    private var PAGE_POSITION_SERIES = 0
    private val PAGE_POSITION_GIDAMOO = 1
    private val PAGE_POSITION_COMPLETE = 2
    private val PAGE_POSITION_LEAGUE = 3

    private val pageTitle = arrayOf(
        "연재",
        "기다무",
        "완결",
        "리그"
    )

    override fun getPageTitle(position: Int): CharSequence {
        return pageTitle[position]
    }

    /**
     * Builds a new fragment on each call, and any position other than 0 to 3 throws
     * WebtoonException. For example, position 2 yields RankListCompleteFragment, whose tab is
     * titled by pageTitle[2].
     */
    override fun getItem(position: Int): Fragment {
        val fragment: RankListBaseFragment = when {
            position == PAGE_POSITION_SERIES -> RankListSeriesFragment()
            position == PAGE_POSITION_GIDAMOO -> RankListGidamooFragment()
            position == PAGE_POSITION_COMPLETE -> RankListCompleteFragment()
            position == PAGE_POSITION_LEAGUE -> RankListLeagueFragment()
            else -> throw WebtoonException("invalid position")
        }
        return fragment
    }

    override fun getCount(): Int {
        return pageTitle.size
    }
}
