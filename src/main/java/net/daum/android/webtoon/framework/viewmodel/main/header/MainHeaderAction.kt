/*
 * Action the view model sends to the processor to load header data.
 */
package net.daum.android.webtoon.framework.viewmodel.main.header

import net.daum.android.webtoon.framework.mvibase.MviAction

sealed class MainHeaderAction : MviAction {
    data class DataLoad(val forceUpdate: Boolean) : MainHeaderAction()
}
