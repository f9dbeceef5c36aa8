/*
 * Returns the same wrapped fragment on every call, as a producer function.
 */
package com.obnevik.kakaowebtoon.app.search

import androidx.fragment.app.Fragment

class SpecialViewModelOwner(private val fragment: Fragment) : Function0<Fragment> {
    override fun invoke() = fragment
}
