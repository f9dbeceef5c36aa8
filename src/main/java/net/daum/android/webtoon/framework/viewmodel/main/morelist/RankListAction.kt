/*
 * Defines the one action a rank-list load becomes, carrying the tab name and the force-refresh
 * flag.
 */
package net.daum.android.webtoon.framework.viewmodel.main.morelist

import net.daum.android.webtoon.framework.mvibase.MviAction

sealed class RankListAction : MviAction {
    data class DataLoad(val tabName: String, val forceUpdate: Boolean) : RankListAction()
}
