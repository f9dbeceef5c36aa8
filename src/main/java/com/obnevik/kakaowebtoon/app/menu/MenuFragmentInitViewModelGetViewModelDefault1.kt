/*
 * Returns the same captured fragment on every call, creating nothing new.
 */
package com.obnevik.kakaowebtoon.app.menu

import androidx.fragment.app.Fragment

class MenuFragmentInitViewModelGetViewModelDefault1(
    private val fragment: Fragment,
) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
