/*
 * Holds the intent the view sends to load MyInfo data; MyInfoViewModel maps it to the matching
 * action.
 */
package net.daum.android.webtoon.framework.viewmodel.my.info

import net.daum.android.webtoon.framework.mvibase.MviIntent

sealed class MyInfoIntent : MviIntent {
    data class DataLoad(val forceUpdate: Boolean = false) : MyInfoIntent()
}
