/*
 * Returns the fragment it was built with on every invoke, as a zero-argument function holding no
 * other state.
 */
package com.obnevik.kakaowebtoon.app.menu.gidamoo

import androidx.fragment.app.Fragment
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class GidamooNewsFragmentSpecialViewModelDefault1(private val thisViewModel: Fragment) : Lambda<Fragment>(0),
    Function0<Fragment> {
    override fun invoke(): Fragment {
        return thisViewModel
    }
}
