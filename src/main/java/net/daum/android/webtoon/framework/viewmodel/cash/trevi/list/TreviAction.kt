/*
 * Closed set of inputs the Trevi list processor handles: a data load with a force flag, plus click
 * and view tracking codes.
 */
package net.daum.android.webtoon.framework.viewmodel.cash.trevi.list

import net.daum.android.webtoon.framework.mvibase.MviAction

sealed class TreviAction : MviAction {
    data class DataLoad(val forceUpdate : Boolean) : TreviAction()
    data class TrackClick(val trackCode : String) : TreviAction()
    data class TrackView(val trackCode : String) : TreviAction()
}
