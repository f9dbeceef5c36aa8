/*
 * Wraps one existing Fragment as a function returning that same instance.
 */
package com.obnevik.kakaowebtoon.app.menu.gidamoo

import androidx.fragment.app.Fragment

internal class FragmentProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
