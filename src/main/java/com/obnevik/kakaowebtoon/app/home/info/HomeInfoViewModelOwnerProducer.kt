package com.obnevik.kakaowebtoon.app.home.info

import androidx.fragment.app.Fragment

/**
 * view model owner로 fragment 자신을 제공한다
 * */
internal class HomeInfoViewModelOwnerProducer<T : Fragment>(
    private val fragment: T,
) : Function0<Fragment> {

    /**
     * Always the same instance given at construction, never a parent or activity.
     */
    override fun invoke(): Fragment = fragment
}
