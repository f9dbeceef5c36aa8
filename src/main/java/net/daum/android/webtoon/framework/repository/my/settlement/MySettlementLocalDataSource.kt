/*
 * Caches the settlement list in a file, telling the base file cache how to deserialize the list
 * and under which key to store it.
 */
package net.daum.android.webtoon.framework.repository.my.settlement

import com.google.gson.reflect.TypeToken

import net.daum.android.webtoon.framework.repository.common.local.source.FileCacheDataSource

class MySettlementLocalDataSource : FileCacheDataSource<MySettlementViewData, Unit>(), MySettlementDataSource {

    override fun getCacheDataType(): TypeToken<List<MySettlementViewData>> {
        return object : TypeToken<List<MySettlementViewData>>() {}
    }

    override fun getCacheKey(repoKey: String): String {
        // The key is fixed, so repoKey is ignored.
        return "my/settlement"
    }
}
