/*
 * Wraps a fragment as a function that returns it on every call.
 */
package com.obnevik.kakaowebtoon.app.mypage.recent

import androidx.fragment.app.Fragment

class FragmentExtrasProvider(
    private val fragment: Fragment
): () -> Fragment {
    override fun invoke(): Fragment = fragment
}
