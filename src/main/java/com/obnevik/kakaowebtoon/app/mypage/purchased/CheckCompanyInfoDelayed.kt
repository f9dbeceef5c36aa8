/*
 * After a one-second wait, shows the company info at the inner list bottom unless the company view
 * or the footer adapter already shows it.
 */
package com.obnevik.kakaowebtoon.app.mypage.purchased

import androidx.core.view.isVisible

import com.jalvania.kakaowebtoon.databinding.CompanyItemViewHolderBinding
import com.obnevik.kakaowebtoon.framework.repository.mypage.TypeShowCompanyInfo

import kotlinx.coroutines.delay

internal suspend fun MyPurchasedFragment.checkCompanyInfoDelayed(
    companyInfo: CompanyItemViewHolderBinding
) {
    delay(1000)

    if (companyInfo.root.isVisible) {
        return
    }

    if (mFooterAdapter?.isShowCompanyInfo() == true) {
        return
    }

    // The flag is set before showCompanyInfo runs, so it is already true during that call.
    isDirectSetCompanyInfo = true
    showCompanyInfo(TypeShowCompanyInfo.TYPE_SHOW_INNER_LIST_BOTTOM)
}
