/*
 * Declares the main top screen's actions: an init action, and a data load with force and
 * full-change flags.
 */
package net.daum.android.webtoon.framework.viewmodel.main.top

import net.daum.android.webtoon.framework.mvibase.MviAction

sealed class MainTopAction : MviAction {

    data class UiInit(val test: Boolean = false) : MainTopAction()

	data class DataLoad(val forceUpdate: Boolean, val isAllChange: Boolean) : MainTopAction()
}
