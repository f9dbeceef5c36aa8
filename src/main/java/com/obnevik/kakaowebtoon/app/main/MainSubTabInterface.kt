/*
 * Contract for a main sub-tab container: it reports the current position and fragment, switches
 * pages by index or by MainSubTabType, and supports scroll-to-top.
 */
package com.obnevik.kakaowebtoon.app.main

import androidx.fragment.app.Fragment
import com.obnevik.kakaowebtoon.app.home.webtoon.ScrollToTopListener
import com.obnevik.kakaowebtoon.framework.repository.main.MainSubTabType

interface MainSubTabInterface : ScrollToTopListener {
    fun getCurrentPosition(): Int
    fun getCurrentFragment(): Fragment?
    fun changeFragment(position: Int)
    /**
     * Accepts a null type.
     */
    fun changeFragment(subTabType: MainSubTabType?)
}
