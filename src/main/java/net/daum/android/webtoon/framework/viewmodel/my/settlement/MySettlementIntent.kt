/*
 * Intent to load settlement data; forceUpdate defaults to false, while the matching action
 * requires it.
 */
package net.daum.android.webtoon.framework.viewmodel.my.settlement

import net.daum.android.webtoon.framework.mvibase.MviIntent

sealed class MySettlementIntent : MviIntent {
    data class DataLoad(val forceUpdate: Boolean = false) : MySettlementIntent()
}
