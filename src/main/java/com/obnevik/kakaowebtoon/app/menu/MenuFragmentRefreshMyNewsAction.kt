package com.obnevik.kakaowebtoon.app.menu

import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.MenuIntent

/**
 * Asks the menu view model to refresh My News for a KWEvent.RefreshMenuMyNews.
 */
internal class MenuFragmentRefreshMyNewsAction(
    private val event: Any?,
    private val fragment: MenuFragment
) {

    fun perform() {
        // The cast result is unused. It throws on null or any other type, so no intent is sent
        // then.
        event as KWEvent.RefreshMenuMyNews
        fragment.vm.sendIntent(MenuIntent.RefreshMyNews)
    }
}
