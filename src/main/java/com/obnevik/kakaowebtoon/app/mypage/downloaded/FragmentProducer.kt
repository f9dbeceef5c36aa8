/*
 * Wraps one fixed fragment as a producer that returns it on every call.
 */
package com.obnevik.kakaowebtoon.app.mypage.downloaded

import androidx.fragment.app.Fragment

class FragmentProducer(
    private val fragment: Fragment
): ()-> Fragment {

    override fun invoke(): Fragment {
        return fragment
    }
}
