/*
 * Defines the single action the settlement processor handles: a data load, optionally forced.
 */
package net.daum.android.webtoon.framework.viewmodel.my.settlement

import net.daum.android.webtoon.framework.mvibase.MviAction

sealed class MySettlementAction : MviAction {
    data class DataLoad (val forceUpdate: Boolean) : MySettlementAction()
}
