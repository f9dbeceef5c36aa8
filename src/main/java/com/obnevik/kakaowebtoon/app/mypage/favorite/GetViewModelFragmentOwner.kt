/*
 * Wraps one fragment as a no-argument function that returns that same fragment on every call.
 */
package com.obnevik.kakaowebtoon.app.mypage.favorite

import androidx.fragment.app.Fragment

class GetViewModelFragmentOwner(private val fragmentOwner: Fragment) :
    () -> Fragment {
    override fun invoke(): Fragment {
        return fragmentOwner
    }
}
