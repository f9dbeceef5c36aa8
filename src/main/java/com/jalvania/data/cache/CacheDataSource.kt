/*
 * Contract for a cache of Model lists grouped under a string repoKey. The suspend calls add,
 * replace or remove data for one key and return a List<Model>, or return metas, data or clear a
 * key. The plain calls set a CacheDuration, test one Model, check a list against classes, or reset
 * data.
 */
package com.jalvania.data.cache

import com.jalvania.data.DataSource
import com.jalvania.model.Model

interface CacheDataSource : DataSource {
    fun changeCacheDuration(cacheDuration: CacheDuration)

    fun conditionCheck(data: Model): Boolean

    fun resetAllData()

    fun resetData(repoKey: String)

    fun checkCacheData(cacheData: List<Model>, clazzs: List<Class<out Model>>): Boolean

    suspend fun addOrUpdateAndGetData(repoKey: String, modelList: List<Model>): List<Model>

    suspend fun replaceAndGetData(repoKey: String, modelList: List<Model>): List<Model>

    suspend fun removeAndGetData(repoKey: String, dataClassList: List<Class<out Model>>): List<Model>

    suspend fun getAllMetas(): List<Model>

    suspend fun getData(repoKey: String): List<Model>

    suspend fun clearData(repoKey: String)
}
