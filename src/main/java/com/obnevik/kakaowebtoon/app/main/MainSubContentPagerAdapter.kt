/*
 * Serves pages whose count and titles come from sub-tab infos, while the fragments come from the
 * getFragment callback passed in. A null result from the callback becomes an empty Fragment.
 * getFragmentIfExist reads the inherited mFragments list behind a bounds check and returns null
 * outside it.
 */
package com.obnevik.kakaowebtoon.app.main

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.WebtoonFragmentStatePagerAdapter

import com.obnevik.kakaowebtoon.framework.repository.main.ConfigViewData

class MainSubContentPagerAdapter(
    val fragmentManager: FragmentManager,
    val viewDataList: List<ConfigViewData.MainContentViewData.MainContentSubTabInfo>? = null,
    val getFragment: (Int) -> Fragment?
) : WebtoonFragmentStatePagerAdapter(fragmentManager, 1) {

    private val pageTitle: List<String>
        get() = viewDataList?.map { it.title } ?: emptyList()

    override fun getPageTitle(position: Int): CharSequence {
        // There is no bounds check here, so a position outside the titles throws.
        return pageTitle[position]
    }

    override fun getCount(): Int {
        return pageTitle.size
    }

    override fun getItem(position: Int): Fragment {
        return getFragment.invoke(position) ?: Fragment()
    }

    override fun getSavedState(fragment: Fragment?) {
    }

    override fun useSavedState(fragment: Fragment): Boolean {
        return true
    }

    fun getFragmentIfExist(position: Int): Fragment? {
        // An index outside mFragments, negative included, returns null instead of throwing.
        if (position >= 0 && position < mFragments.size) {
            return mFragments[position]
        }
        return null
    }
}
