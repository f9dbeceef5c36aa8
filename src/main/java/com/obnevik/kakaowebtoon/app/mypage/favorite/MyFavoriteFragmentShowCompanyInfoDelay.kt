package com.obnevik.kakaowebtoon.app.mypage.favorite

import android.view.View

import com.jalvania.kakaowebtoon.databinding.CompanyItemViewHolderBinding
import com.obnevik.kakaowebtoon.framework.repository.mypage.TypeShowCompanyInfo

import kotlinx.coroutines.delay

/**
 * After one second, shows the company info at the bottom of the list if it is still
 * hidden and the footer adapter does not show it either.
 */
internal class MyFavoriteFragmentShowCompanyInfoDelay(
    private val companyInfo: CompanyItemViewHolderBinding,
    private val fragment: MyFavoriteFragment
) {

    suspend fun execute() {
        // Waits one second first; cancelling the calling coroutine during this wait skips the
        // check entirely.
        delay(1000L)
        val clCompanyInfo = companyInfo.root
        // A null root or a null footer adapter counts as not showing the company info.
        if (clCompanyInfo?.visibility != View.VISIBLE && !(fragment.mFooterAdapter?.isShowCompanyInfo() ?: false)) {
            fragment.isDirectSetCompanyInfo = true
            fragment.showCompanyInfo(TypeShowCompanyInfo.TYPE_SHOW_INNER_LIST_BOTTOM)
        }
    }
}
