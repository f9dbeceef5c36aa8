/*
 * Wraps a fragment as a no-argument function returning that fragment.
 */
package com.obnevik.kakaowebtoon.app.mypage.purchased

import androidx.fragment.app.Fragment

private class InitViewModelOwner(private val fragment: Fragment) : Function0<Fragment> {
    override fun invoke(): Fragment = fragment
}
