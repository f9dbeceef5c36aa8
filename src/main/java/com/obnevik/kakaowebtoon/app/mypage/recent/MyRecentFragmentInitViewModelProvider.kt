/*
 * Returns the same captured fragment on every call, acting as a fragment-supplying function.
 */
package com.obnevik.kakaowebtoon.app.mypage.recent

import androidx.fragment.app.Fragment

internal class MyRecentFragmentInitViewModelProvider(
    private val fragment: Fragment
): () -> Fragment {
    override fun invoke(): Fragment = fragment
}
