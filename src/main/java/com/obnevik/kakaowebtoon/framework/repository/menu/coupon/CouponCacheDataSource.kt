/*
 * Provides a temporary file-backed cache for coupon data and registers the coupon meta and view
 * data classes as its serializable types.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.coupon

import com.jalvania.data.cache.FileCache
import com.jalvania.data.cache.TemporaryCacheDataSource
import kotlin.reflect.KClass

open class CouponCacheDataSource(fileCache: FileCache
) : TemporaryCacheDataSource(fileCache, 3112) {

    /**
     * Both types that CouponRepository stores as model and meta appear in this list.
     */
    override val serializerClass: List<KClass<*>>
        get() {
        return listOf(CouponMeta::class, CouponViewData::class)
    }

}
