/*
 * Supplies the two pages of the ticket history pager. Their titles are read from string resources
 * through KoinHelper, and getItem builds the charge history page at position 0 and the used
 * history page at position 1.
 */
package com.obnevik.kakaowebtoon.app.home.more.ticket

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.obnevik.kakaowebtoon.app.home.more.ticket.charge.HomeTicketChargeHistoryFragment
import com.obnevik.kakaowebtoon.app.home.more.ticket.use.HomeTicketHistoryUsedFragment
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.util.KoinHelper

/**
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT means only the page on screen is resumed, while the other
 * created pages stay started.
 */
class HomeTicketHistoryPagerAdapter(
    private val fragmentManager: FragmentManager,
    private val webtoonId: String,
    private val webtoonTitle: String
) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * The size of this list sets getCount, so a third title would add a page that getItem fills
     * with a blank Fragment.
     */
    private val pageTitle: ArrayList<String> = arrayListOf(
        KoinHelper.resContext.resources.getString(R.string.contenthome_tickethistory_purchased),
        KoinHelper.resContext.resources.getString(R.string.contenthome_tickethistory_used)
    )

    override fun getPageTitle(position: Int): String {
        return pageTitle[position]
    }
    override fun getCount(): Int {
        return pageTitle.size
    }

    override fun getItem(position: Int): Fragment {
        return if(position == 0) {
            HomeTicketChargeHistoryFragment.newInstance(webtoonId,webtoonTitle)
        } else if (position == 1) {
            // The used history page takes only the webtoon id, while the charge page also receives
            // the title.
            HomeTicketHistoryUsedFragment.newInstance(webtoonId)
        } else {
            Fragment()
        }
    }
}
