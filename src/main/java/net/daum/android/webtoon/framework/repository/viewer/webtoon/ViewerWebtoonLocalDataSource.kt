/*
 * Supplies the cache key, list type and Gson setup that FileCacheDataSource uses for viewer
 * webtoon lists, and loads downloaded alive episodes from local files. Lists are written and read
 * through ViewerClassTypeAdapter. On write, it tags each item with its runtime class name,
 * encrypts EpisodeImage URLs and clears AutoPassInfo messages. On read, it restores each subclass
 * and decrypts the URLs. getAliveData checks that the download finished and parses data.json into
 * AliveDataInfo on the io scheduler. It then builds an ordered list of AliveInfo, AliveData items
 * and a footer on the computation scheduler, with music picked per image by getBgmInfo.
 */
package net.daum.android.webtoon.framework.repository.viewer.webtoon

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.reflect.TypeToken
import io.reactivex.Single
import io.reactivex.SingleOnSubscribe
import io.reactivex.functions.Function
import java.io.File
import java.io.FileReader
import java.io.IOException
import java.lang.reflect.Type
import net.daum.android.webtoon.core.local.data.AliveDataBgmInfo
import net.daum.android.webtoon.core.local.data.AliveDataInfo
import net.daum.android.webtoon.framework.AppContextHolder
import net.daum.android.webtoon.framework.WebtoonException
import net.daum.android.webtoon.framework.logger.Logger
import net.daum.android.webtoon.framework.repository.SealedClassTypeAdapter
import com.obnevik.kakaowebtoon.framework.repository.cache.WebtoonCrypto
import net.daum.android.webtoon.framework.repository.common.local.source.FileCacheDataSource
import net.daum.android.webtoon.framework.util.StorageUtils
import net.daum.android.webtoon.framework.util.schedulers.WebtoonScheduler

class ViewerWebtoonLocalDataSource : FileCacheDataSource<ViewerWebtoonViewData, Long>(), ViewerWebtoonDataSource {
    override fun ticketUse(episodeId: Long): Single<ViewerWebtoonViewData.TicketUseResult> {
        return Single.just(null)
    }

    override fun recommendSend(episodeId: Long): Single<String> {
        return Single.just("")
    }

    override fun recommendCancel(episodeId: Long): Single<String> {
        return Single.just("")
    }

    /**
     * Keys are namespaced by viewer type, so repoKey "123" maps to "viewer/webtoon/123".
     */
    override fun getCacheKey(repoKey: String): String {
        return "viewer/webtoon/$repoKey"
    }

    override fun getCacheDataType(): TypeToken<List<ViewerWebtoonViewData>> {
        return object : TypeToken<List<ViewerWebtoonViewData>>() {}
    }

    /**
     * The adapter is registered for the whole List type, so a cached list is handled by
     * ViewerClassTypeAdapter rather than by Gson's default reflection.
     */
    override fun createGson(): Gson = GsonBuilder()
            .registerTypeAdapter(getCacheDataType().type, ViewerClassTypeAdapter())
            .create()

    /**
     * Each list item is stored as an object holding its class name and its fields, so the concrete
     * ViewerWebtoonViewData subclass survives a round trip.
     */
    class ViewerClassTypeAdapter : SealedClassTypeAdapter<ViewerWebtoonViewData>() {
        // These two property names must match between serialize and deserialize, or stored lists
        // can no longer be read.
        private val keyClassName = "type"
        private val keyClassInstance = "properties"

        override fun serialize(src: List<ViewerWebtoonViewData>, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
            val jsonArr = JsonArray()

            //EpisodeImage의 imageUrl은 암호화하고, AutoPassInfo의 텍스트는 저장하지 않음
            val newList = src.map { viewerViewData ->
                when (viewerViewData) {
                    is ViewerWebtoonViewData.EpisodeImage ->
                        viewerViewData.copy(imageUrl = WebtoonCrypto.encrypt(viewerViewData.imageUrl.orEmpty()))
                    is ViewerWebtoonViewData.AutoPassInfo ->
                        viewerViewData.copy(message = null, colorMessage = null)
                    else -> viewerViewData
                }
            }

            // Each item becomes one object such as {"type": class name, "properties": fields},
            // appended in list order.
            for (data in newList) {
                JsonObject().also {
                    // The fully qualified runtime class name is stored, so renaming or moving a
                    // subclass makes previously written entries fail in Class.forName.
                    val className = data.javaClass.name
                    it.addProperty(keyClassName, className)
                    val element = context.serialize(data)
                    it.add(keyClassInstance, element)
                    jsonArr.add(it)
                }
            }
            return jsonArr
        }

        // The cast and asJsonObject throw if the stored JSON is not an array of objects, and an
        // unknown class name makes Class.forName throw.
        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): MutableList<ViewerWebtoonViewData> {
            return ArrayList<ViewerWebtoonViewData>().also { list ->
                (json as JsonArray).forEach {
                    val jsonObject = it.asJsonObject
                    val typeName = jsonObject.get(keyClassName).asString
                    val data = context.deserialize<ViewerWebtoonViewData>(jsonObject.get(keyClassInstance), Class.forName(typeName))

                    //EpisodeImage의 imageUrl 복호화 처리
                    when (data) {
                        is ViewerWebtoonViewData.EpisodeImage -> {
                            // Decryption mirrors the encryption applied in serialize; other items
                            // are added unchanged.
                            list.add(data.copy(imageUrl = WebtoonCrypto.decrypt(data.imageUrl.orEmpty())))
                        }
                        else -> list.add(data)
                    }
                }
            }
        }
    }

    /**
     * Read at construction, so AppContextHolder must already hold a context when this class is
     * created.
     */
    private val aliveFileDirPath: String = AppContextHolder.getContext().filesDir.toString() + "/alive"

    override fun getAliveData(aliveId: Long): Single<List<ViewerWebtoonViewData>> =
            Single.create(SingleOnSubscribe<AliveDataInfo> { se ->
                if (!StorageUtils.isExistDownloadCompleteFile(aliveId)) {
                    // Without the completion marker the Single fails right away and no file is
                    // opened.
                    se.onError(WebtoonException("Download not completed : $aliveId"))
                } else {
                    val dataFileListPath = "$aliveFileDirPath/$aliveId/data.json"
                    // The AliveDataInfo parse does not go through the list adapter, which is
                    // registered only for the List type.
                    val gson = createGson() ?: Gson()
                    // The reader is opened before the try, so a missing data.json escapes it, is
                    // not logged or reported to Crashlytics, and never reaches the close in
                    // finally.
                    val fileReader = FileReader(File(dataFileListPath))
                    try {
                        se.onSuccess(gson.fromJson<AliveDataInfo>(fileReader, AliveDataInfo::class.java))
                    } catch (e: Exception) {
                        // Parse errors are logged, sent to Crashlytics, and then passed on to the
                        // subscriber.
                        Logger.error(e.message, e)
                        FirebaseCrashlytics.getInstance().recordException(e)
                        se.onError(e)
                    } finally {
                        // Close failures are ignored, so they cannot replace the result already
                        // emitted.
                        try {
                            fileReader.close()
                        } catch (e: IOException) {
                        }
                    }
                }
            })
                    .subscribeOn(WebtoonScheduler.getInstance().io())
                    .observeOn(WebtoonScheduler.getInstance().computation())
                    .map(object : Function<AliveDataInfo, List<ViewerWebtoonViewData>> {
                        override fun apply(data: AliveDataInfo): List<ViewerWebtoonViewData> {
                            val viewerWebtoonDataList = ArrayList<ViewerWebtoonViewData>()

                            val prefix = data.prefix
                            val dataDirPath = "$aliveFileDirPath/$aliveId"
                            // Only file names starting with the prefix are kept, sorted as
                            // strings, so img_10 comes before img_2. If the directory cannot be
                            // listed, the list is empty.
                            val dataFiles = File(dataDirPath).list()?.filter { fileName -> fileName.startsWith(prefix) }?.sorted() ?: listOf()

                            //AliveInfo 추가
                            viewerWebtoonDataList.add(ViewerWebtoonViewData.AliveInfo(
                                    aliveId = aliveId,
                                    aliveEpisodeTitle = data.title,
                                    webtoonId = data.webtoonId,
                                    webtoonTitle = data.webtoonTitle,
                                    shareUrl = data.getShareUrl()
                            ))

                            //AliveData 추가
                            var bgmData: AliveDataBgmInfo?
                            var bgmFilePath: String?
                            dataFiles.forEachIndexed { index, file ->
                                bgmData = getBgmInfo(data.bgm, index)
                                bgmFilePath = if (bgmData?.filename.isNullOrEmpty()) null else "file://$dataDirPath/${bgmData?.filename}"

                                // imageId is the image's position in the sorted file list, which
                                // is also the index getBgmInfo matches against.
                                viewerWebtoonDataList.add(ViewerWebtoonViewData.AliveData(
                                        imageId = index,
                                        imageFilePath = "$dataDirPath/$file",
                                        bgmFilePath = bgmFilePath
                                ))
                            }

                            //마지막 파일의 AliveData(index -1)와 ViewerFooter 추가
                            viewerWebtoonDataList.add(ViewerWebtoonViewData.AliveData(imageId = -1, imageFilePath = "$dataDirPath/${dataFiles.lastOrNull()}"))
                            // The footer is always the last item, after the trailing AliveData
                            // that repeats the last file with imageId -1.
                            viewerWebtoonDataList.add(ViewerWebtoonViewData.ViewerFooter())

                            // The list is one AliveInfo, one AliveData per file, the -1 AliveData
                            // and the footer, so three image files give six items.
                            return viewerWebtoonDataList
                        }
                    })

    /**
     * Returns the first entry whose start..end range covers the position, ends included. With
     * start 0 and end 2, positions 0, 1 and 2 match. A null list or no match returns null.
     */
    private fun getBgmInfo(bgmInfoList: List<AliveDataBgmInfo>?, positon: Int): AliveDataBgmInfo? {
        bgmInfoList?.forEach {
            // When ranges overlap, the earlier entry in the list wins.
            if (it.start <= positon && positon <= it.end) return it
        }
        return null
    }
}
