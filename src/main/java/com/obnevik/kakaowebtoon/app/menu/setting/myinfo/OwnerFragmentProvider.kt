/*
 * A function object that always returns the fragment it was constructed with.
 */
package com.obnevik.kakaowebtoon.app.menu.setting.myinfo

import androidx.fragment.app.Fragment

class OwnerFragmentProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
