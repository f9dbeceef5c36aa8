/*
 * Sealed set of intents for the my-info screen, with LoadData as its only case.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.menu.myinfo

import com.obnevik.kakaowebtoon.framework.viewmodel.ViewIntent

sealed class MyInfoIntent : ViewIntent {
    object LoadData : MyInfoIntent()
}
