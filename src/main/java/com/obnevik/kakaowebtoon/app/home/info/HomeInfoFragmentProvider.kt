/*
 * Returns the same wrapped fragment on every call, as a no-argument function.
 */
package com.obnevik.kakaowebtoon.app.home.info

import androidx.fragment.app.Fragment

internal class HomeInfoFragmentProvider<T : Fragment>(
    private val fragment: T,
) : Function0<Fragment> {

    override fun invoke(): Fragment = fragment
}
