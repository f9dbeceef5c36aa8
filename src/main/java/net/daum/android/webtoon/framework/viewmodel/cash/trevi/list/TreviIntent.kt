/*
 * Requests the Trevi list view can send: load data, with an optional forced refresh, or record a
 * click or view by track code.
 */
package net.daum.android.webtoon.framework.viewmodel.cash.trevi.list

import net.daum.android.webtoon.framework.mvibase.MviIntent

sealed class TreviIntent: MviIntent {
    data class DataLoad(val forceUpdate: Boolean) : TreviIntent()
    data class TrackClick(val trackCode: String) : TreviIntent()
    data class TrackView(val trackCode: String) : TreviIntent()
}
