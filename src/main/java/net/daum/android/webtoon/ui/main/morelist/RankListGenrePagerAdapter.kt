/*
 * Supplies the six genre ranking pages to a ViewPager. The title array sets both the page count
 * and each tab label, and getItem builds the fragment for the matching index, so the titles and
 * the fragment order must stay in step.
 */
package net.daum.android.webtoon.ui.main.morelist

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import net.daum.android.webtoon.framework.WebtoonException

class RankListGenrePagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    private val pageTitle = arrayOf("순정", "드라마", "판타지", "코믹", "액션", "스릴러")

    override fun getPageTitle(position: Int): CharSequence {
        return pageTitle[position]
    }

    override fun getCount(): Int {
        return pageTitle.size
    }

    /**
     * Builds a new fragment on each call, and any position outside 0 to 5 throws WebtoonException.
     */
    override fun getItem(position: Int): Fragment {
        val fragment: RankListBaseFragment = when (position) {
            0 -> RankListRomanceFragment() // 순정
            1 -> RankListDramaFragment() // 드라마
            2 -> RankListFantasyFragment() // 판타지
            3 -> RankListComicFragment() // 코믹
            4 -> RankListActionFragment() // 액션
            5 -> RankListThrillerFragment() // 스릴러
            else -> throw WebtoonException("invalid position")
        }
        return fragment
    }
}
