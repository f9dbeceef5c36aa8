/*
 * Wraps one Fragment as a no-argument function that always returns that same instance.
 */
package com.obnevik.kakaowebtoon.app.menu.cashadd

import androidx.fragment.app.Fragment

internal class FragmentProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
