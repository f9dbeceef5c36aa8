/*
 * Holds the only action MyInfoAP handles: loading MyInfo data, optionally forcing a refresh.
 */
package net.daum.android.webtoon.framework.viewmodel.my.info

import net.daum.android.webtoon.framework.mvibase.MviAction

sealed class MyInfoAction : MviAction {
    data class DataLoad(val forceUpdate: Boolean = false) : MyInfoAction()
}
