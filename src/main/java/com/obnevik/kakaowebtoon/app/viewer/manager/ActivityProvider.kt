/*
 * Adapts a Fragment into a no-argument function returning its host activity; requireActivity
 * throws when the fragment is detached.
 */
package com.obnevik.kakaowebtoon.app.viewer.manager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class ActivityProvider(private val fragment: Fragment) : () -> FragmentActivity {
    override fun invoke(): FragmentActivity {
        return fragment.requireActivity()
    }
}
