package com.obnevik.kakaowebtoon.app.mypage.downloaded

import androidx.fragment.app.Fragment

// Supplies the fragment itself as the owner when the view model is looked up.
internal class FragmentOwner(private val fragment: Fragment) : () -> Fragment {
    /**
     * Returns the same fragment instance on every call; nothing new is created.
     */
    override fun invoke(): Fragment {
        return fragment
    }
}
