/*
 * Returns the same fragment on every call.
 */
package com.obnevik.kakaowebtoon.app.home.episode

import androidx.fragment.app.Fragment

internal class ViewModelFragmentProvider(
    val fragment: Fragment,
) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
