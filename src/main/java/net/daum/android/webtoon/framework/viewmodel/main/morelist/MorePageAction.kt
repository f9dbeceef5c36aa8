/*
 * Sealed set of actions that request loading one of three content kinds for the more page, each
 * carrying a tab name and a forceUpdate flag.
 */
package net.daum.android.webtoon.framework.viewmodel.main.morelist

import net.daum.android.webtoon.framework.mvibase.MviAction

sealed class MorePageAction : MviAction {
    data class DataLoadSeriesNew(val tabName : String, val forceUpdate : Boolean) : MorePageAction()
    data class DataLoadMajorLeague(val tabName : String, val forceUpdate : Boolean) : MorePageAction()
    data class DataLoadCollection(val tabName : String, val forceUpdate : Boolean) : MorePageAction()
}
