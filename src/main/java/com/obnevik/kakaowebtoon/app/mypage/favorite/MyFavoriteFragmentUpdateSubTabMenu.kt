/*
 * Fills in the favorites sub-tab's two header buttons, a sort button and an edit button, once the
 * lifecycle is resumed. The sort button's title comes from the sort type, and isShow enables or
 * disables both buttons. The menu is redrawn only when the fragment is visible to the user.
 */
package com.obnevik.kakaowebtoon.app.mypage.favorite

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.withResumed
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.framework.constants.MyFavoriteSortType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private suspend fun MyFavoriteFragment.updateSubTabMenu(
    lifecycle: Lifecycle,
    scope: CoroutineScope,
    sortType: MyFavoriteSortType?,
    isShow: Boolean
) {
            // withResumed suspends until the lifecycle reaches RESUMED, but the block only
            // launches a coroutine in scope, so the button updates run later in that scope.
            lifecycle.withResumed {
                scope.launch {
                    // A null sort type yields no title, FAVORITE gets the added-order label, and
                    // every other sort type falls back to the recently-updated label.
                    val leftString: String? = when (sortType) {
                        null -> null
                        MyFavoriteSortType.FAVORITE -> {
                            getString(R.string.library_tab_favorites_sort_added)
                        }
                        else -> {
                            getString(R.string.library_tab_recent_sort_update)
                        }
                    }
                    // When subTabMenuInterface is null, no button is set and nothing is redrawn.
                    subTabMenuInterface?.run {
                        setLeftButtonInfo(
                            tabPosition,
                            buttonTitle = leftString,
                            buttonIconResId = com.jalvania.kakaowebtoon.R.drawable.ico_up_down_12,
                            isEnable = isShow
                        )
                        setRightButtonInfo(
                            tabPosition,
                            R.string.common_edit,
                            buttonIconResId = com.jalvania.kakaowebtoon.R.drawable.ico_edit_12,
                            isEnable = isShow
                        )
                        // A hidden tab only stores the new button info without an immediate
                        // redraw.
                        if (isVisibleToUser()) {
                            invalidateSubTabMenu(tabPosition)
                        }
                    }
                }
            }
}
