/*
 * Caches viewer leaguetoon items as files through FileCacheDataSource, under keys prefixed with
 * viewer/leaguetoon/. A custom Gson adapter reads and writes each list. The adapter tags every
 * item with its runtime class name so that each subtype of ViewerLeaguetoonViewData is rebuilt as
 * the same type. It encrypts EpisodeImage URLs on write and decrypts them on read. The local
 * source does not serve recommendation or score calls: recommend returns an empty string, and both
 * score calls fail with WebtoonException.
 */
package net.daum.android.webtoon.framework.repository.viewer.leaguetoon

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.reflect.TypeToken

import io.reactivex.Single
import net.daum.android.webtoon.framework.WebtoonException

import java.lang.reflect.Type

import net.daum.android.webtoon.framework.constant.ContentType
import net.daum.android.webtoon.framework.repository.SealedClassTypeAdapter
import com.obnevik.kakaowebtoon.framework.repository.cache.WebtoonCrypto
import net.daum.android.webtoon.framework.repository.common.local.source.FileCacheDataSource

class ViewerLeaguetoonLocalDataSource : FileCacheDataSource<ViewerLeaguetoonViewData, Long>(), ViewerLeaguetoonDataSource {

    /**
     * Namespaces the entry per repository key, so repoKey "123" maps to "viewer/leaguetoon/123".
     */
    override fun getCacheKey(repoKey: String) = "viewer/leaguetoon/$repoKey"

    override fun getCacheDataType() = object : TypeToken<List<ViewerLeaguetoonViewData>>() {}

    /**
     * The adapter is registered for the exact List<ViewerLeaguetoonViewData> type from
     * getCacheDataType, so it handles the whole cached list rather than single items.
     */
    override fun createGson() = GsonBuilder()
        .registerTypeAdapter(getCacheDataType().type, ViewerClassTypeAdapter())
        .create()

    override fun recommendSend(episodeId: Long): Single<String> {
        return Single.just("")
    }

    override fun getScoreData(contentId: Long, contentType: ContentType): Single<ViewerLeaguetoonViewData.ScoreData> {
        return Single.error(WebtoonException("getScoreData error"))
    }

    override fun sendScoreData(contentId: Long, contentType: ContentType, score: Int): Single<ViewerLeaguetoonViewData.ScoreData> {
        return Single.error(WebtoonException("sendScoreData error"))
    }

    // Stores each item with its concrete class name; episode image URLs are kept encrypted in the cache.
    class ViewerClassTypeAdapter : SealedClassTypeAdapter<ViewerLeaguetoonViewData>() {
        override fun serialize(src: List<ViewerLeaguetoonViewData>, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
            val arr = JsonArray()
            // Encryption is applied to data-class copies, so the caller's items keep their plain
            // URLs; a null imageUrl is encrypted as an empty string.
            src.map {
                when (it) {
                    is ViewerLeaguetoonViewData.EpisodeImage -> it.copy(imageUrl = WebtoonCrypto.encrypt(it.imageUrl.orEmpty()))
                    else -> it
                }
            }.forEach { baseClass ->
                val jsonObject = JsonObject()
                // Each array entry is an object holding the class name under "type" and the
                // serialized fields under "properties"; deserialize reads both keys back.
                jsonObject.addProperty(keyClassName, baseClass.javaClass.name)
                jsonObject.add(keyClassInstance, context.serialize(baseClass))
                arr.add(jsonObject)
            }
            return arr
        }

        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): List<ViewerLeaguetoonViewData> {
            return (json as JsonArray).map {
                val jdata = it.asJsonObject
                val jtype = jdata.get(keyClassName)
                // Class.forName loads the stored name, so renaming or moving a subclass stops
                // older cache entries from loading.
                context.deserialize<ViewerLeaguetoonViewData>(jdata.get(keyClassInstance), Class.forName(jtype.asString))
            }.map {
                // Decryption runs after the concrete type is rebuilt and undoes the encryption
                // that serialize applied only to EpisodeImage.
                when (it) {
                    is ViewerLeaguetoonViewData.EpisodeImage -> it.copy(imageUrl = WebtoonCrypto.decrypt(it.imageUrl.orEmpty()))
                    else -> it
                }
            }
        }

        private val keyClassName = "type"
        private val keyClassInstance = "properties"
    }
}
