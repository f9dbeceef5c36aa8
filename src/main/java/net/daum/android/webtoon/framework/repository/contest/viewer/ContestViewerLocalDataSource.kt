/*
 * Caches contest viewer item lists on disk, with a file key derived from the repository key.
 * Reading and writing go through a Gson instance whose list adapter stores each item as an object
 * holding its runtime class name and its serialized fields. EpisodeImage URLs are encrypted when
 * written and decrypted when read. The recommendation calls have no local counterpart and succeed
 * at once with a constant value.
 */
package net.daum.android.webtoon.framework.repository.contest.viewer

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.reflect.TypeToken

import io.reactivex.Single

import java.lang.reflect.Type

import net.daum.android.webtoon.framework.repository.SealedClassTypeAdapter
import com.obnevik.kakaowebtoon.framework.repository.cache.WebtoonCrypto
import net.daum.android.webtoon.framework.repository.common.local.source.FileCacheDataSource

class ContestViewerLocalDataSource : FileCacheDataSource<ContestViewerViewData, Long>(), ContestViewerDataSource {
    /**
     * Every cache entry for this repository sits under the contest/viewer prefix, so a repoKey of
     * 42 maps to contest/viewer/42.
     */
    override fun getCacheKey(repoKey: String): String {
        return "contest/viewer/$repoKey"
    }

    override fun getCacheDataType(): TypeToken<List<ContestViewerViewData>> {
        return object : TypeToken<List<ContestViewerViewData>>() {}
    }

    /**
     * The adapter is registered for the whole List type, not for each element, so it handles the
     * entire cached list in a single pass.
     */
    override fun createGson(): Gson {
        return GsonBuilder()
            .registerTypeAdapter(getCacheDataType().type, ViewerClassTypeAdapter())
            .create()
    }

    /**
     * No request is made here; only the remote source really records a recommendation.
     */
    override fun recommendSend(episodeId:Long): Single<String> {
        return Single.just("")
    }

    override fun recommendCancel(episodeId:Long): Single<String> {
        return Single.just("")
    }

    /**
     * Each item is stored with its concrete class name so that the sealed subtypes can be rebuilt
     * when the list is read back.
     */
    class ViewerClassTypeAdapter : SealedClassTypeAdapter<ContestViewerViewData>() {
        private val keyClassName = "type"
        private val keyClassInstance = "properties"

        override fun serialize(
            src: List<ContestViewerViewData>,
            typeOfSrc: Type,
            context: JsonSerializationContext
        ): JsonElement {
            val resultObjects = JsonArray()

            // Image URLs are stored encrypted in the cache
            val encrySrc =
            src.map {
                if (it is ContestViewerViewData.EpisodeImage) {
                    it.copy(imageUrl = WebtoonCrypto.encrypt(it.imageUrl.orEmpty()))
                } else {
                    it
                }
            }

            // Each element becomes an object of the form {type: class name, properties: fields},
            // and the objects keep their list order.
            encrySrc.forEach { objData ->
                val classObject = JsonObject().apply {
                    val className = objData.javaClass.name
                    addProperty(keyClassName, className)
                    add(keyClassInstance, context.serialize(objData))
                }
                resultObjects.add(classObject)
            }
            return resultObjects
        }

        override fun deserialize(
            json: JsonElement,
            typeOfT: Type,
            context: JsonDeserializationContext
        ): List<ContestViewerViewData> {
            val list = mutableListOf<ContestViewerViewData>()
            // The cached JSON must be an array; any other shape fails the cast and throws.
            for (objData in json as JsonArray) {
                val jsonObjType = objData.asJsonObject
                val className: String = jsonObjType[keyClassName].asString
                val jsonObjInst = jsonObjType[keyClassInstance]
                // The stored name is resolved by reflection, so renaming or moving a subtype makes
                // older cache files fail with ClassNotFoundException.
                val theClass = Class.forName(className)
                val decrySrc = context.deserialize<ContestViewerViewData>(jsonObjInst, theClass)
                // This reverses the encryption done in serialize; other subtypes are returned
                // exactly as they were read.
                if (decrySrc is ContestViewerViewData.EpisodeImage) {
                    list.add(decrySrc.copy(imageUrl = WebtoonCrypto.decrypt(decrySrc.imageUrl.orEmpty())))
                } else
                list.add(decrySrc)
            }
            return list
        }
    }
}
