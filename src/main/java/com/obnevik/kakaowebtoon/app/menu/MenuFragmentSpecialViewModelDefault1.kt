/*
 * Returns the captured fragment unchanged on every call, without creating anything.
 */
package com.obnevik.kakaowebtoon.app.menu

import androidx.fragment.app.Fragment

class MenuFragmentSpecialViewModelDefault1(
    private val fragment: Fragment,
) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
