/*
 * File-backed cache of the campaign list. Gson is set up to read and write the list through
 * SealedClassTypeAdapter, and every repo key maps to one fixed cache path.
 */
package net.daum.android.webtoon.framework.repository.cash.campaign.list

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import net.daum.android.webtoon.framework.repository.SealedClassTypeAdapter
import net.daum.android.webtoon.framework.repository.common.local.source.FileCacheDataSource

class CampaignListLocalDataSource : FileCacheDataSource<CampaignListViewData, Unit>(), CampaignListDataSource {

	/**
	 * A new anonymous TypeToken keeps the generic element type, which erasure would otherwise
	 * drop.
	 */
	override fun getCacheDataType(): TypeToken<List<CampaignListViewData>> {
		return object : TypeToken<List<CampaignListViewData>>() {}
	}

	override fun createGson(): Gson {
		// The adapter is registered for the whole list type, so the list's sealed-class elements
		// are read and written by SealedClassTypeAdapter.
		return GsonBuilder().registerTypeAdapter(getCacheDataType().type, SealedClassTypeAdapter<CampaignListViewData>()).create()
	}

	override fun getCacheKey(repoKey: String): String {
		// repoKey is ignored, so every key reads and writes this one entry.
		return "webtoon/cash/campaign"
	}
}
