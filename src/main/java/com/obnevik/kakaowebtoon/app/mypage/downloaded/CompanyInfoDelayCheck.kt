package com.obnevik.kakaowebtoon.app.mypage.downloaded

import android.view.View
import com.jalvania.kakaowebtoon.databinding.CompanyItemViewHolderBinding
import com.obnevik.kakaowebtoon.framework.repository.mypage.TypeShowCompanyInfo
import kotlinx.coroutines.delay

class CompanyInfoDelayCheck(
    private val companyInfo: CompanyItemViewHolderBinding,
    private val fragment: MyDownloadedFragment
) {

    suspend fun execute() {
        // Waits 1000 ms before checking. If the calling coroutine is cancelled during the wait,
        // the check is skipped entirely.
        delay(1000)

        // Show the company info at the list bottom if neither the view nor the footer shows it yet
        if (companyInfo.root.visibility != View.VISIBLE && !(fragment.mFooterAdapter?.isShowCompanyInfo() ?: false)) {
            fragment.isDirectSetCompanyInfo = true
            fragment.showCompanyInfo(TypeShowCompanyInfo.TYPE_SHOW_INNER_LIST_BOTTOM)
        }
    }
}
