/*
 * Closed set of MviAction values for the recent list, so a when over them can cover every case.
 */
package net.daum.android.webtoon.framework.viewmodel.my.recent

import net.daum.android.webtoon.framework.mvibase.MviAction

sealed class MyRecentAction: MviAction {
	data class DataLoad(val forceUpdate: Boolean, val limit: Int = 100): MyRecentAction()
	/**
	 * Carries scroll counts and the first visible index rather than a page number.
	 */
	data class DataMoreLoad(
		val forceUpdate: Boolean,
		val totalItemCount: Int,
		val visibleItemCount: Int,
		val firstVisibleItem: Int
	): MyRecentAction()
	data class ModeChange(val editMode: Boolean): MyRecentAction()
	object DataDelete: MyRecentAction()
	data class EditModeItemCheck(val position: Int): MyRecentAction()
}
