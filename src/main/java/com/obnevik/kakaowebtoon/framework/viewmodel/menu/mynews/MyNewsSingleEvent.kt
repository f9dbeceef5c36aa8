/*
 * One-shot My News events, kept apart from the screen state.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.menu.mynews

import com.obnevik.kakaowebtoon.framework.base.SingleEvent

sealed class MyNewsSingleEvent : SingleEvent {
    /**
     * Carries no message text, so the receiver decides what the toast shows.
     */
    data object ShowToast : MyNewsSingleEvent()
}
