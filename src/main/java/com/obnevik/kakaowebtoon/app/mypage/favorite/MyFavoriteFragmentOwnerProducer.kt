package com.obnevik.kakaowebtoon.app.mypage.favorite

import androidx.fragment.app.Fragment

/**
 * Supplies the fragment itself as the view model store owner.
 */
internal class MyFavoriteFragmentOwnerProducer(
    private val fragment: Fragment
) : () -> Fragment {

    /**
     * Returns the same fragment on every call; nothing new is created.
     */
    override fun invoke(): Fragment = fragment
}
