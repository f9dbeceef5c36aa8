/*
 * Contract for loading and caching the cash campaign list, paged with no extra arguments.
 */
package net.daum.android.webtoon.framework.repository.cash.campaign.list

import net.daum.android.webtoon.framework.repository.ListDataSource

interface CampaignListDataSource : ListDataSource<CampaignListViewData, Unit>
