/*
 * File-backed temporary cache for login data that passes appVersionCode 3112 to its base class and
 * lists LoginUserMeta as its only serializer class.
 */
package com.obnevik.kakaowebtoon.framework.repository.login

import com.jalvania.data.cache.FileCache
import com.jalvania.data.cache.TemporaryCacheDataSource
import kotlin.reflect.KClass

open class LoginCacheDataSource(
    fileCache: FileCache
) : TemporaryCacheDataSource(fileCache, appVersionCode = 3112) {

    override val serializerClass: List<KClass<*>>
        get() {
        return listOf(
            LoginUserMeta::class
        )
    }
}
