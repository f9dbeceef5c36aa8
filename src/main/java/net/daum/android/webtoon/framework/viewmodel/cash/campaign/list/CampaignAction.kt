/*
 * The only campaign list action; forceUpdate asks for cached data to be dropped first.
 */
package net.daum.android.webtoon.framework.viewmodel.cash.campaign.list

import net.daum.android.webtoon.framework.mvibase.MviAction

sealed class CampaignAction : MviAction {
    data class DataLoad(val forceUpdate:Boolean) :CampaignAction()
}
