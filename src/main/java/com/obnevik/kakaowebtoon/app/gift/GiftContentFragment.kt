/*
 * Hosts the gift box screen: a title bar with a back button, and a tab layout over a view pager
 * whose pages come from GiftPagerAdapter. The caller picks the first tab through the fragment
 * arguments. onCreate reads that position, and onViewCreated applies it only on a fresh creation,
 * clamped to the tabs that the string array defines.
 */
package com.obnevik.kakaowebtoon.app.gift

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jalvania.kakaowebtoon.databinding.GiftContentFragmentBinding
import com.obnevik.kakaowebtoon.app.base.BaseViewFragment
import com.obnevik.kakaowebtoon.env.R

/**
 * 선물함 화면: the ticket and event gift lists in two tabs, opened outside the main tabs.
 */
class GiftContentFragment : BaseViewFragment<GiftContentFragmentBinding>() {

    companion object {
        const val TAG = "GiftContentFragment"
        private const val ARGS_TAB_POS = "args.gift.tab.pos"

        /**
         * @param tabPos the tab shown first (0 ticket, 1 event)
         */
        fun newInstance(tabPos: Int = 0): GiftContentFragment {
            return GiftContentFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARGS_TAB_POS, tabPos)
                }
            }
        }
    }

    override val section: String = "giftbox"

    private var tabPos = 0

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): GiftContentFragmentBinding {
        return GiftContentFragmentBinding.inflate(inflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        useBackPressed()
        // With no argument bundle, or no value in it, the first tab (0) is used.
        tabPos = arguments?.getInt(ARGS_TAB_POS, 0) ?: 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        // The preview area of this layout is hidden on this screen.
        binding.previewContainer.visibility = View.GONE
        binding.titleTextView.setText(R.string.common_tab_giftbox)
        binding.backButton.setOnClickListener { onBackPressed() }

        val tabNames = resources.getStringArray(R.array.gift_tab_entry)
        binding.giftViewPager.adapter = GiftPagerAdapter(childFragmentManager)
        // The tab labels come from the same string array that bounds the start position below.
        binding.giftTabLayout.setTabList(tabNames)
        binding.giftTabLayout.setupWithViewPager(binding.giftViewPager)
        // A restored pager keeps its own page; only the first creation opens the requested tab.
        if (savedInstanceState == null) {
            // coerceIn keeps the position within the tabs. For example, with two tab names, tabPos
            // 5 opens tab 1 and -1 opens tab 0.
            binding.giftViewPager.currentItem = tabPos.coerceIn(0, tabNames.size - 1)
        }
    }
}
