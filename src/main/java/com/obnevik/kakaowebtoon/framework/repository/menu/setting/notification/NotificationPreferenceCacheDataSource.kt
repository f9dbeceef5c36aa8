/*
 * Sets up a temporary file-backed cache by passing the given file cache and 3112 to its parent;
 * its only serializer class is NotificationPreferenceViewData.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.setting.notification

import com.jalvania.data.cache.FileCache
import com.jalvania.data.cache.TemporaryCacheDataSource
import kotlin.reflect.KClass

class NotificationPreferenceCacheDataSource(fileCache: FileCache) :
    TemporaryCacheDataSource(fileCache, 3112) {

    override val serializerClass: List<KClass<*>>
        get() {
        return listOf(
            NotificationPreferenceViewData::class
        )
    }
}
