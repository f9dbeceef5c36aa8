/*
 * Rank list fragment that only supplies its tab name to RankListBaseFragment.
 */
package net.daum.android.webtoon.ui.main.morelist

class RankListActionFragment : RankListBaseFragment() {

    override fun getTabName(): String {
        return "action-top-100"
    }
}
