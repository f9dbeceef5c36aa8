/*
 * Wraps one fixed fragment as a function that always returns that same instance.
 */
package com.obnevik.kakaowebtoon.app.main.spacial

import androidx.fragment.app.Fragment

internal class MainSpecialFragmentProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
