/*
 * The only campaign list intent; forceUpdate matches the flag on CampaignAction.DataLoad.
 */
package net.daum.android.webtoon.framework.viewmodel.cash.campaign.list

import net.daum.android.webtoon.framework.mvibase.MviIntent

sealed class CampaignIntent : MviIntent {
    data class DataLoad(val forceUpdate:Boolean) : CampaignIntent()
}
