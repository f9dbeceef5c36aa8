/*
 * Wraps a fragment as a function that returns it on every call.
 */
package com.obnevik.kakaowebtoon.app.comment.list

import androidx.fragment.app.Fragment

internal class FragmentProvider(private val fragment: Fragment) : () -> Fragment {

    override fun invoke(): Fragment {
        return fragment
    }
}
