/*
 * Returns the fragment it was built with, unchanged, each time it is invoked as a no-argument
 * function.
 */
package com.obnevik.kakaowebtoon.app.main.schedule

import androidx.fragment.app.Fragment

class ViewModelFragmentProvider(private val fragment: Fragment) : Function0<Fragment> {
    override fun invoke(): Fragment = fragment
}
