/*
 * Wraps a fixed fragment as a producer function that always returns it.
 */
package com.obnevik.kakaowebtoon.app.mypage.purchased

import androidx.fragment.app.Fragment

class FragmentProvider(private val fragment: Fragment) : (() -> Fragment) {
    override fun invoke(): Fragment {
        return fragment
    }
}
