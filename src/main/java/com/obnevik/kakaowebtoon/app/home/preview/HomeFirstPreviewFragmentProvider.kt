/*
 * Wraps a fragment as a function with no arguments that returns that same fragment on every call.
 */
package com.obnevik.kakaowebtoon.app.home.preview

import androidx.fragment.app.Fragment

private class HomeFirstPreviewFragmentProvider(
    private val owner: Fragment
) : () -> Fragment {
    override fun invoke(): Fragment = owner
}
