/*
 * Intent the view sends to request header data; loads are not forced by default.
 */
package net.daum.android.webtoon.framework.viewmodel.main.header

import net.daum.android.webtoon.framework.mvibase.MviIntent

sealed class MainHeaderIntent : MviIntent {
    data class DataLoad(val forceUpdate: Boolean = false) : MainHeaderIntent()
}
