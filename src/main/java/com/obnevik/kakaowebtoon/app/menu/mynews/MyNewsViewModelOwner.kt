/*
 * Returns the same wrapped fragment each time it is invoked.
 */
package com.obnevik.kakaowebtoon.app.menu.mynews

import androidx.fragment.app.Fragment

class MyNewsViewModelOwner(
    private val fragment: Fragment
) : Function0<Fragment> {
    override fun invoke(): Fragment {
        return fragment
    }
}
