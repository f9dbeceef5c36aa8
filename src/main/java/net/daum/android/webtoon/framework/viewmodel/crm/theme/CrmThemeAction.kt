/*
 * Defines the one action type dataLoadProcessor handles: a theme id plus two load flags.
 */
package net.daum.android.webtoon.framework.viewmodel.crm.theme

import net.daum.android.webtoon.framework.mvibase.MviAction

sealed class CrmThemeAction : MviAction {
    data class DataLoad(val themeId: Long, val withPreData: Boolean, val forceUpdate: Boolean): CrmThemeAction()
}
