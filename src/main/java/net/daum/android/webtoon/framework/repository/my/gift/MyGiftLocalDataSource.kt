/*
 * Stores the gift list in the file cache, under one fixed cache key whatever repository key is
 * passed in.
 */
package net.daum.android.webtoon.framework.repository.my.gift

import com.google.gson.reflect.TypeToken
import net.daum.android.webtoon.framework.repository.common.local.source.FileCacheDataSource

open class MyGiftLocalDataSource : FileCacheDataSource<MyGiftViewData, Unit>(), MyGiftDataSource {

    override fun getCacheDataType(): TypeToken<List<MyGiftViewData>> = object : TypeToken<List<MyGiftViewData>>() {}

    /**
     * Every repoKey maps to this same path, so only one gift list can be cached at a time.
     */
    override fun getCacheKey(repoKey: String): String = "webtoon/my/gift"

}
