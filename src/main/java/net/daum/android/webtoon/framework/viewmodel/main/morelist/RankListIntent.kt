/*
 * Defines the intent to load a rank tab; forceUpdate defaults to false, so a plain load skips the
 * repository refresh.
 */
package net.daum.android.webtoon.framework.viewmodel.main.morelist

import net.daum.android.webtoon.framework.mvibase.MviIntent

sealed class RankListIntent : MviIntent {
    data class DataLoad(val tabName:String, val forceUpdate: Boolean = false)
        : RankListIntent()
}
