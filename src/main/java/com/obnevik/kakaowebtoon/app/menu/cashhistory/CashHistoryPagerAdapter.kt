/*
 * Supplies the two cash history pages to a view pager. The pages are a purchased list and a used
 * list, titled with resource strings read once when the adapter is built.
 */
package com.obnevik.kakaowebtoon.app.menu.cashhistory

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.obnevik.kakaowebtoon.app.menu.cashhistory.add.CashHistoryAddFragment
import com.obnevik.kakaowebtoon.app.menu.cashhistory.used.CashHistoryUsedFragment
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.util.KoinHelper

class CashHistoryPagerAdapter(private val fragmentManager: FragmentManager) :
    FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * The page count comes from the size of this list, so its two entries fix the number of pages
     * at two.
     */
    private val pageTitle = arrayListOf<String>(
        KoinHelper.getResContext().resources.getString(R.string.contenthome_tickethistory_purchased),
        KoinHelper.getResContext().resources.getString(R.string.contenthome_tickethistory_used)
    )

    override fun getPageTitle(position: Int): String {
        return pageTitle[position]
    }

    override fun getCount() = pageTitle.size

    /**
     * Position 0 is the purchased page and position 1 is the used page. Any other position yields
     * an empty Fragment.
     */
    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> CashHistoryAddFragment.newInstance()
            1 -> CashHistoryUsedFragment.newInstance()
            else -> Fragment()
        }
    }
}
