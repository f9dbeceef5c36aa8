/*
 * Wraps one fixed fragment as a function that returns that same fragment on every call.
 */
package com.obnevik.kakaowebtoon.app.home.webtoon

import androidx.fragment.app.Fragment

internal class FragmentGetter(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
