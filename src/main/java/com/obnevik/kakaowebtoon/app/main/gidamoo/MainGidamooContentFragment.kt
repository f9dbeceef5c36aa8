/*
 * Sub-tab container fragment for gidamoo content. newInstance stores the sub-tab list in its
 * arguments. getSubTabFragment builds a MainGidamooFragment for the sub-tab type found at a given
 * index.
 */
package com.obnevik.kakaowebtoon.app.main.gidamoo

import androidx.fragment.app.Fragment
import com.obnevik.kakaowebtoon.app.main.MainSubTabFragment
import com.obnevik.kakaowebtoon.framework.repository.main.ConfigViewData
import com.obnevik.kakaowebtoon.util.exception.WebtoonException

class MainGidamooContentFragment : MainSubTabFragment() {

    companion object {
        const val DEBUG = false
        const val TAG = "MainGidamooContentFragment"

        fun newInstance(subTabInfos: List<ConfigViewData.MainContentViewData.MainContentSubTabInfo>?): MainGidamooContentFragment {
            return MainGidamooContentFragment().apply {

                this.arguments = this.createArgs(subTabInfos)
            }
        }
    }

    override fun getSubTabFragment(subPos: Int): Fragment {
        // An index with no sub-tab info throws WebtoonException rather than returning a fallback
        // fragment.
        val subTabInfo = getSubTabInfo(subPos) ?: throw WebtoonException("subPos Error")
        return MainGidamooFragment.newInstance(subTabType = subTabInfo.subTabType)
    }

}
