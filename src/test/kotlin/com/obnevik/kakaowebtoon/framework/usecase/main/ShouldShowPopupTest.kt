package com.obnevik.kakaowebtoon.framework.usecase.main

import com.obnevik.kakaowebtoon.framework.viewmodel.main.MainContentViewState
import com.obnevik.kakaowebtoon.framework.viewmodel.main.MainContentViewState.UiState
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The start-up popup chain (app update, then notices and splash) stops at a forced update or an
 * end-of-support notice, and goes on after anything else.
 */
class ShouldShowPopupTest {

    @Test
    fun onlyBlockingUpdateStatesStopThePopupChain() {
        val stopping = UiState.entries.filterNot { MainContentViewState(it).shouldShowPopup() }
        assertEquals(
            listOf(UiState.UI_NEED_FORCE_APP_UPDATE, UiState.UI_SHOW_END_OF_SUPPORT_OS_OLD_VERSION_POPUP),
            stopping
        )
    }
}
