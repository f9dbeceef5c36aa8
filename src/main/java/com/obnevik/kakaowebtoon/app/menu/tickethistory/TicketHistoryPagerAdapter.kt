/*
 * Supplies the ticket-history pager's pages and tab titles. The title list is filled once from
 * resources at construction and sets the page count. Its order must match getItem: position 0 is
 * the purchased list and position 1 the used list.
 */
package com.obnevik.kakaowebtoon.app.menu.tickethistory

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.obnevik.kakaowebtoon.app.menu.tickethistory.add.TicketHistoryAddFragment
import com.obnevik.kakaowebtoon.app.menu.tickethistory.used.TicketHistoryUsedFragment
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.util.KoinHelper

/**
 * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the shown page reaches RESUMED. The other page
 * stays at STARTED.
 */
class TicketHistoryPagerAdapter(private val fragmentManager: FragmentManager) :
    FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    private val pageTitle: ArrayList<String> = arrayListOf()


    init {
        pageTitle.add(KoinHelper.resContext.resources.getString(R.string.contenthome_tickethistory_purchased))
        pageTitle.add(KoinHelper.resContext.resources.getString(R.string.contenthome_tickethistory_used))
    }

    override fun getPageTitle(position: Int): String {
        return pageTitle[position]
    }

    override fun getCount(): Int {
        return pageTitle.size
    }

    /**
     * FragmentPagerAdapter calls this only when the manager holds no fragment for the position.
     * Any position other than 0 or 1 yields a blank Fragment.
     */
    override fun getItem(position: Int): Fragment {
        var fragment = Fragment()
        when (position) {
            0 -> fragment = TicketHistoryAddFragment.newInstance()
            1 -> fragment = TicketHistoryUsedFragment.newInstance()

        }
        return fragment
    }
}
