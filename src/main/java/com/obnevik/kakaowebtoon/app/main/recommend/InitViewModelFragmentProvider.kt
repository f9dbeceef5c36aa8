/*
 * Function object that always returns the fragment given at construction.
 */
package com.obnevik.kakaowebtoon.app.main.recommend

import androidx.fragment.app.Fragment

class InitViewModelFragmentProvider(private val fragment: Fragment) :() -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
