/*
 * Shows ticket history as a tabbed pager whose first page is the purchased history and whose
 * second is the used history. onCreate reads the starting tab from the arguments. onViewCreated
 * then attaches the pager adapter on childFragmentManager, links the tab layout to the pager and
 * logs tab clicks. The back button finishes the whole activity rather than popping a fragment.
 */
package com.obnevik.kakaowebtoon.app.menu.tickethistory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jalvania.kakaowebtoon.databinding.TicketHistoryFragmentBinding
import com.obnevik.kakaowebtoon.app.base.BaseViewFragment
import com.obnevik.kakaowebtoon.customview.widget.IndicatorTabView
import com.obnevik.kakaowebtoon.framework.bi.UserEventLog

/**
 * 이용권 내역: the purchased (0) and used (1) tabs of TicketHistoryPagerAdapter.
 */
class TicketHistoryFragment : BaseViewFragment<TicketHistoryFragmentBinding>() {

    companion object {
        private const val KEY_TAB_POS = "key.tab.pos"

        /**
         * Keeping the tab in the arguments bundle lets it survive recreation of the fragment. It
         * defaults to 0, the purchased tab.
         */
        fun newInstance(tabPos: Int = 0) = TicketHistoryFragment().apply {
            arguments = Bundle().apply { putInt(KEY_TAB_POS, tabPos) }
        }
    }

    override val section: String = "sidemenu"
    override val page: String = "sidemenu_ticket_history"
    override val actionName: String = "ticket_history"

    private var tabPos = 0

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): TicketHistoryFragmentBinding =
        TicketHistoryFragmentBinding.inflate(inflater, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument bundle or a missing key both give 0.
        tabPos = arguments?.getInt(KEY_TAB_POS, 0) ?: 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        binding.backButton.setOnClickListener {
            activity?.finishAfterTransition()
        }
        with(binding) {
            // The pages are nested in this fragment through childFragmentManager.
            ticketHistoryViewPager.adapter = TicketHistoryPagerAdapter(childFragmentManager)
            ticketHistoryTabLayout.setupWithViewPager(ticketHistoryViewPager)
            ticketHistoryTabLayout.onTabClickListener = object : IndicatorTabView.OnTabClickListener {
                override fun onTabClick(position: Int) {
                    // Any position other than 0 is logged as the used tab.
                    UserEventLog.event(section, page, if (position == 0) "purchased_history_tab" else "used_history_tab")
                }
            }
            // The starting tab applies only on first creation; a restored pager keeps its page.
            if (savedInstanceState == null) {
                ticketHistoryViewPager.currentItem = tabPos
            }
        }
    }
}
