/*
 * Closed set of MviIntent values for the recent list.
 */
package net.daum.android.webtoon.framework.viewmodel.my.recent

import net.daum.android.webtoon.framework.mvibase.MviIntent

sealed class MyRecentIntent: MviIntent {
	data class DataLoad(val forceUpdate: Boolean = false, val limit: Int = 100): MyRecentIntent()
	/**
	 * Carries no editMode flag, unlike MyRecentAction.ModeChange, which holds the target mode.
	 */
	object ModeChange: MyRecentIntent()
	object DataDelete: MyRecentIntent()
	data class EditModeItemCheck(val position: Int): MyRecentIntent()
}
