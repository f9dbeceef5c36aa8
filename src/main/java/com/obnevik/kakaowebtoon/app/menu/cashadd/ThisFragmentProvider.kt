/*
 * Function object that returns the same Fragment it was constructed with on every call.
 */
package com.obnevik.kakaowebtoon.app.menu.cashadd

import androidx.fragment.app.Fragment

private class ThisFragmentProvider(
    private val fragment: Fragment
) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
