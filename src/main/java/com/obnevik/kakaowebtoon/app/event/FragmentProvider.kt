/*
 * Wraps one fixed Fragment as a no-argument function that returns that same instance on every
 * call.
 */
package com.obnevik.kakaowebtoon.app.event

import androidx.fragment.app.Fragment

internal class FragmentProvider(private val fragment: Fragment) : Function0<Fragment> {
    override fun invoke(): Fragment = fragment
}
