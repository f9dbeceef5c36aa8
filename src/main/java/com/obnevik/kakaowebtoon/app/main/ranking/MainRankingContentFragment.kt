/*
 * Ranking tab of the main home screen. It sizes a grid placeholder below the header and picks a
 * child fragment for each sub-tab from the sub-tab infos stored in its arguments.
 */
package com.obnevik.kakaowebtoon.app.main.ranking

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.jalvania.extensions.dpToPx
import com.obnevik.kakaowebtoon.app.StatusBarManager
import com.obnevik.kakaowebtoon.app.main.MainHomeTabFragment
import com.obnevik.kakaowebtoon.app.main.top.MainTopFragment
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.framework.repository.main.ConfigViewData

class MainRankingContentFragment : MainHomeTabFragment() {

    companion object {

        const val DEBUG = false
        const val TAG = "MainRankingContentFragment"

        fun newInstance(subTabInfos: List<ConfigViewData.MainContentViewData.MainContentSubTabInfo>?) =
            MainRankingContentFragment().apply {
                // Sub-tab infos travel through fragment arguments, which getSubTabInfo reads back
                // later.
                arguments = createArgs(subTabInfos)
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The top offset adds the header height, the status bar height and 36dp. For example, a
        // 150px header, a 60px status bar and 36dp at density 2 (72px) give 282px.
        binding?.placeHolder?.init(
            resources.getInteger(R.integer.main_grid_list_column_count),
            resources.getDimension(R.dimen.main_header_height)
                    + StatusBarManager.getStatusBarHeight()
                    + 36.0f.dpToPx
        )
    }

    override fun getSubTabFragment(subPos: Int): Fragment {
        val info = getSubTabInfo(subPos)
        // With no info for the position, a default MainTopFragment is used. Bundle tabs use
        // MainTopFragment with placement and tag, and other tabs use MainRankingFragment with the
        // placement only.
        return if (info == null) {
            MainTopFragment.newInstance()
        } else {
            if (info.isBundle) {
                MainTopFragment.newInstance(info.placement, info.tag)
            } else {
                MainRankingFragment.newInstance(info.placement)
            }
        }
    }
}
