/*
 * Wraps one fixed Fragment as a function that always returns it.
 */
package com.obnevik.kakaowebtoon.app.home.ticket

import androidx.fragment.app.Fragment

class FragmentProviderLambda(
    private val fragment: Fragment
) : () -> Fragment {
    override fun invoke() = fragment
}
