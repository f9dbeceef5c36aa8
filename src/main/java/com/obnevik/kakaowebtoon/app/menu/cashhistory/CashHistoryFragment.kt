/*
 * Hosts the cash history pager. CashHistoryPagerAdapter supplies the pages through
 * childFragmentManager, the tab layout follows the pager and logs tab clicks, and the starting
 * page comes from arguments. The back button finishes the activity.
 */
package com.obnevik.kakaowebtoon.app.menu.cashhistory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jalvania.kakaowebtoon.databinding.CashHistoryFragmentBinding
import com.obnevik.kakaowebtoon.app.base.BaseViewFragment
import com.obnevik.kakaowebtoon.customview.widget.IndicatorTabView
import com.obnevik.kakaowebtoon.framework.bi.UserEventLog

/**
 * 캐시 내역: the added (0) and used (1) tabs of CashHistoryPagerAdapter.
 */
class CashHistoryFragment : BaseViewFragment<CashHistoryFragmentBinding>() {

    companion object {
        private const val KEY_TAB_POS = "key.tab.pos"

        /**
         * 0 opens the added tab and 1 the used tab. The value is kept in arguments so it survives
         * recreation.
         */
        fun newInstance(tabPos: Int = 0) = CashHistoryFragment().apply {
            arguments = Bundle().apply { putInt(KEY_TAB_POS, tabPos) }
        }
    }

    override val section: String = "cashpurchase"
    override val page: String = "cashpurchase_history"
    override val actionName: String = "cashpurchase_history"

    private var tabPos = 0

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): CashHistoryFragmentBinding =
        CashHistoryFragmentBinding.inflate(inflater, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments fall back to tab 0.
        tabPos = arguments?.getInt(KEY_TAB_POS, 0) ?: 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        binding.backButton.setOnClickListener {
            activity?.finishAfterTransition()
        }
        with(binding) {
            // childFragmentManager makes the page fragments children of this fragment, so they are
            // saved and restored with it.
            cashHistoryViewPager.adapter = CashHistoryPagerAdapter(childFragmentManager)
            cashHistoryTabLayout.setupWithViewPager(cashHistoryViewPager)
            cashHistoryTabLayout.onTabClickListener = object : IndicatorTabView.OnTabClickListener {
                override fun onTabClick(position: Int) {
                    // Any position other than 0 is logged as used_history_tab.
                    UserEventLog.event(section, page, if (position == 0) "added_history_tab" else "used_history_tab")
                }
            }
            // The starting tab applies only on first creation; a restored pager keeps its page.
            if (savedInstanceState == null) {
                cashHistoryViewPager.currentItem = tabPos
            }
        }
    }
}
