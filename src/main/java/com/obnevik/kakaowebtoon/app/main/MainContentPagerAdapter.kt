/*
 * Turns a list of main content view data into pager pages. Each entry's content type picks the
 * fragment that getItem builds, and its title becomes the page title. viewDataList is the one
 * source that every page method reads, so the count, the titles, the fragments, the section names
 * and the lookup by type all change as soon as it is reassigned. getItemSectionName also accepts
 * positions outside the list and wraps them back into it with convertToAdapterPosition.
 */
package com.obnevik.kakaowebtoon.app.main

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.WebtoonFragmentStatePagerAdapter

import com.obnevik.kakaowebtoon.app.main.gidamoo.MainGidamooContentFragment
import com.obnevik.kakaowebtoon.app.main.gift.MainGiftContentFragment
import com.obnevik.kakaowebtoon.app.main.ranking.MainRankingContentFragment
import com.obnevik.kakaowebtoon.app.main.schedule.MainScheduleContentFragment
import com.obnevik.kakaowebtoon.app.mypage.MyPageFragment
import com.obnevik.kakaowebtoon.framework.repository.main.ConfigViewData
import com.obnevik.kakaowebtoon.framework.repository.main.MainContentType

internal class MainContentPagerAdapter : WebtoonFragmentStatePagerAdapter {
    val fragmentManager: FragmentManager

    /**
     * A null list gives zero pages and no titles, because pageTitle is recomputed from this list
     * on every read.
     */
    var viewDataList: List<ConfigViewData.MainContentViewData>? = null
    private val pageTitle: List<String>
        get() = viewDataList?.map { it.title } ?: emptyList()

    constructor(fragmentManager: FragmentManager) : super(fragmentManager, 1) {
        this.fragmentManager = fragmentManager
    }

    /**
     * Both values are handed unchanged to the ChannelWebtoon page, and nothing in this class moves
     * them from -1.
     */
    private var webtoonScheduleIndex: Int = -1
    private var webtoonSchedulePosition: Int = -1

    override fun getPageTitle(position: Int): CharSequence {
        // A position outside the titles yields an empty title instead of an index exception.
        return if (position >= 0 && position < pageTitle.size) {
          pageTitle[position]
        } else {
            ""
        }
    }

    override fun getCount(): Int {
        return pageTitle.size
    }

    override fun getItem(position: Int): Fragment {
        // A null list yields a blank Fragment, but a position past the end of a non-null list
        // throws from get.
        val data = viewDataList?.get(position) ?: return Fragment()

        return when (data.contentType) {
            MainContentType.KakaoWebtoon -> {
                // Placements and default sections are mapped from the same subTabInfo, so their
                // indexes match it one to one, and all three are null together.
                val placements = data.subTabInfo?.map { it.placement }
                val defaultSections = data.subTabInfo?.map { it.defaultSection }
                MainKakaoWebtoonFragment.newInstance(data.subTabInfo, placements, defaultSections)
            }
            MainContentType.ChannelWebtoon -> MainScheduleContentFragment.newInstance(data.subTabInfo, webtoonScheduleIndex, webtoonSchedulePosition)
            MainContentType.Rank -> MainRankingContentFragment.newInstance(data.subTabInfo)
            MainContentType.Gift -> MainGiftContentFragment.newInstance(data.subTabInfo)
            // toMutableList hands the page a new mutable copy of the sub-tab list.
            MainContentType.MyPage -> MyPageFragment.newInstance(data.subTabInfo?.toMutableList())
            MainContentType.Gidamoo -> MainGidamooContentFragment.newInstance(data.subTabInfo)
            else -> Fragment()
        }
    }

    override fun getSavedState(fragment: Fragment?) {
    }

    override fun useSavedState(fragment: Fragment): Boolean {
        return true
    }

    /**
     * The position is wrapped before lookup, so with 3 pages, 5 maps to page 2's section; a null
     * list or an unlisted type gives an empty name.
     */
    fun getItemSectionName(position: Int): String {
        return when (getViewData(position)?.contentType) {
            MainContentType.KakaoWebtoon,
            MainContentType.ChannelWebtoon -> "timetable"
            MainContentType.Rank -> "ranking"
            MainContentType.Gift -> "giftbox"
            MainContentType.MyPage -> "library"
            MainContentType.Gidamoo -> "waitfree"
            null -> ""
            else -> ""
        }
    }

    fun getMainPos(contentType: MainContentType): Int {
        // The first matching index wins, and when nothing matches or the list is null the result
        // is 0.
        viewDataList?.forEachIndexed { index, item -> if (item.contentType == contentType) return index }
        return 0
    }

    // Wraps an infinite pager position into the range of the page list
    private fun convertToAdapterPosition(pagerPosition: Int): Int {
        val count = getCount()
        // An empty list returns 0 early, which also keeps the modulo below from dividing by zero.
        if (count == 0) {
            return 0
        }
        return when {
            pagerPosition < 0 -> {
                // With count 3 and pagerPosition -4, the remainder is 4 % 3 = 1, giving 3 - 1 = 2;
                // with -3 the remainder is 0, giving 0.
                val remainder = -pagerPosition % count
                if (remainder == 0) 0 else count - remainder
            }
            // With count 3, position 7 wraps to 7 % 3 = 1.
            pagerPosition >= count -> pagerPosition % count
            else -> pagerPosition
        }
    }

    private fun getViewData(mainPos: Int): ConfigViewData.MainContentViewData? {
        val convertPos = convertToAdapterPosition(mainPos)
        return viewDataList?.get(convertPos)
    }
}
