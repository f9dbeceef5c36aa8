/*
 * Exposes a fixed Fragment as a () -> Fragment function that returns the same instance on every
 * call.
 */
package com.obnevik.kakaowebtoon.app.menu.setting.myinfo

import androidx.fragment.app.Fragment

internal class AccountDeleteFragmentViewModelOwner(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
