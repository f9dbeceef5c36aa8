/*
 * Intents for the main top screen; by default a DataLoad does not force a refresh and is treated
 * as a full change.
 */
package net.daum.android.webtoon.framework.viewmodel.main.top

import net.daum.android.webtoon.framework.mvibase.MviIntent

sealed class MainTopIntent : MviIntent{
    object UiInit : MainTopIntent()
    data class DataLoad(val forceUpdate: Boolean = false, val isAllChange: Boolean = true) : MainTopIntent()
}
