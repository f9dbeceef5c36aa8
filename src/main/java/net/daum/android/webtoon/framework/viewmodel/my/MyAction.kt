/*
 * Two actions for the "my" screen, each carrying a position and a checkLogin flag that asks the
 * processor to check login first.
 */
package net.daum.android.webtoon.framework.viewmodel.my

import net.daum.android.webtoon.framework.mvibase.MviAction

sealed class MyAction : MviAction {
    data class ModeChange(val position: Int, val editMode: Boolean, val hasData: Boolean, val checkLogin: Boolean) : MyAction()
    data class SortTypeChanged(val position: Int, val checkLogin: Boolean, val sortTypeChanged: Boolean) : MyAction()
}
