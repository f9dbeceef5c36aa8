/*
 * After a one-second pause, shows the company info at the inner list bottom unless its view is
 * already visible or the fragment's footer adapter already shows it.
 */
package com.obnevik.kakaowebtoon.app.mypage.recent

import android.view.View
import com.jalvania.kakaowebtoon.databinding.CompanyItemViewHolderBinding
import com.obnevik.kakaowebtoon.framework.repository.mypage.TypeShowCompanyInfo
import kotlinx.coroutines.delay

internal class CompanyInfoDelayedCheck(
    private val companyInfo: CompanyItemViewHolderBinding,
    private val fragment: MyRecentFragment
) {
    suspend fun run(){
        delay(1000.toLong())
        if( companyInfo.root.visibility != View.VISIBLE ) {
            // A null footer adapter gives null, which is not true, so it counts as not showing.
            if( fragment.mFooterAdapter?.isShowCompanyInfo() != true ) {
                fragment.isDirectSetCompanyInfo = true
                fragment.showCompanyInfo(TypeShowCompanyInfo.TYPE_SHOW_INNER_LIST_BOTTOM)
            }
        }
    }
}
