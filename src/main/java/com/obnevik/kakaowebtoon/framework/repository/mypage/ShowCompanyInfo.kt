/*
 * Picks a company-info display mode: shown alone when visible and the list is empty, at the list
 * bottom when visible with items, hidden otherwise.
 */
package com.obnevik.kakaowebtoon.framework.repository.mypage

import com.obnevik.kakaowebtoon.util.UiUtils

class ShowCompanyInfo {
    companion object {
        fun getShowCompanyInfoType(itemCount: Int): TypeShowCompanyInfo {
            return if (UiUtils.isVisibleCompanyInfo() && itemCount == 0) {
                TypeShowCompanyInfo.TYPE_SHOW
            } else if(UiUtils.isVisibleCompanyInfo() && itemCount != 0) {
                TypeShowCompanyInfo.TYPE_SHOW_INNER_LIST_BOTTOM
            } else {
                TypeShowCompanyInfo.TYPE_HIDE
            }
        }
    }
}
