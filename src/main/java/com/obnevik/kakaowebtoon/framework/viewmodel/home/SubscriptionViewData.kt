/*
 * Carries one subscription flag, false unless set, for the home view state.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.home

data class SubscriptionViewData(
    val subscription: Boolean = false
)
