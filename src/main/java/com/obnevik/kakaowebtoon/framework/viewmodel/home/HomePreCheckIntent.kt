/*
 * Declares the only intent for the home pre-check: an action, defaulting to DefaultAction, plus a
 * clicked Item that may be null.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.home

import com.jalvania.model.Item
import com.obnevik.kakaowebtoon.framework.viewmodel.ViewIntent

sealed class HomePreCheckIntent : ViewIntent {
    data class PreCheck(val action: HomePreCheckAction = HomePreCheckAction.DefaultAction, val clickedData:Item?) : HomePreCheckIntent()
}
