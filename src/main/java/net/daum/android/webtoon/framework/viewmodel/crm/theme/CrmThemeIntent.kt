/*
 * Defines the intent for loading a theme, with the same three fields as the DataLoad action.
 */
package net.daum.android.webtoon.framework.viewmodel.crm.theme

import net.daum.android.webtoon.framework.mvibase.MviIntent

sealed class CrmThemeIntent : MviIntent {
    data class DataLoad(val themeId: Long, val withPreData: Boolean, val forceUpdate: Boolean) : CrmThemeIntent()
}
