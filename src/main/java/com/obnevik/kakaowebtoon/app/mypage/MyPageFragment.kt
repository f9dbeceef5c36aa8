/*
 * Shows the My Page tab by turning each configured sub-tab's placement string into the matching
 * list fragment. Recent is the fallback for unknown or missing entries. The last selected sub-tab
 * is stored in CommonPref, and that stored value is read back as the default position.
 */
package com.obnevik.kakaowebtoon.app.mypage

import androidx.fragment.app.Fragment
import com.obnevik.kakaowebtoon.app.main.MainSubTabFragment
import com.obnevik.kakaowebtoon.app.mypage.downloaded.MyDownloadedFragment
import com.obnevik.kakaowebtoon.app.mypage.favorite.MyFavoriteFragment
import com.obnevik.kakaowebtoon.app.mypage.purchased.MyPurchasedFragment
import com.obnevik.kakaowebtoon.app.mypage.recent.MyRecentFragment
import com.obnevik.kakaowebtoon.framework.pref.CommonPref
import com.obnevik.kakaowebtoon.framework.repository.main.ConfigViewData

class MyPageFragment : MainSubTabFragment() {

    companion object {
        const val DEBUG = false

        const val TAG = "MyPageFragment"

        const val RES_CODE_NEED_UPDATE = 7000
        const val RES_CODE_NEED_UPDATE_BY_EPISODE_DELETED = 7001

        /**
         * These placement values are compared against the `placement` field of the configured
         * sub-tab infos in getSubTabFragment.
         */
        const val SUB_RECENT = "history_recent_read"
        const val SUB_DOWNLOAD = "history_download"
        const val SUB_PURCHASE = "history_purchased_content"
        const val SUB_FAVORITE = "history_like_content"

        fun newInstance(
                subTabInfos: MutableList<ConfigViewData.MainContentViewData.MainContentSubTabInfo>?
        ) = MyPageFragment().apply {
            arguments = createArgs(subTabInfos)
        }
    }

    /**
     * Elvis binds tighter than `<=`, so this reads `(size ?: 0) <= subPos`. With three tabs,
     * subPos 3 falls back to Recent, and with null infos every non-negative position does.
     */
    override fun getSubTabFragment(subPos: Int): Fragment = if (subTabInfos?.size ?: 0 <= subPos) {
        // Default Recent
        MyRecentFragment.newInstance(subPos)
    } else {
        when (subTabInfos?.map { it.placement }?.get(subPos)) {
            SUB_RECENT -> MyRecentFragment.newInstance(subPos)
            SUB_DOWNLOAD -> MyDownloadedFragment.newInstance(subPos)
            SUB_PURCHASE -> MyPurchasedFragment.newInstance(subPos)
            SUB_FAVORITE -> MyFavoriteFragment.newInstance(subPos)
            else -> MyRecentFragment.newInstance(subPos) // Default Recent
        }
    }

    override val defaultSubPosition: Int
        get() = CommonPref.get().myPagePosition

    override fun onSelectedSubTab(position: Int) {
        CommonPref.get().myPagePosition = position
    }

    override fun getSubTabMargin(subPos: Int) = 0

}
