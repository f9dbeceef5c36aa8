/*
 * Fetches feature settings from the server through FeatureInteractor and turns the API responses
 * into FeatureViewData. It has two paths. getDefaultDaInfo serves a cached DAInfo and starts a
 * background refresh whose subscription writes the cache fields on the computation scheduler.
 * getInitialData returns a Single that the caller subscribes to. That Single flattens the named
 * sections of the response into one list. A failed response becomes an error carrying
 * WebtoonException.
 */
package net.daum.android.webtoon.framework.repository.main.feature

import android.annotation.SuppressLint
import android.util.Log

import io.reactivex.Single

import net.daum.android.webtoon.core.remote.ApiResponse
import net.daum.android.webtoon.core.remote.data.AppInfo
import net.daum.android.webtoon.core.remote.data.FeatureApiData
import net.daum.android.webtoon.core.remote.data.FeatureDAInfo
import net.daum.android.webtoon.core.remote.data.ImageApiData
import net.daum.android.webtoon.framework.WebtoonException
import net.daum.android.webtoon.framework.repository.ImageViewData
import net.daum.android.webtoon.framework.repository.common.remote.interactor.FeatureInteractor
import net.daum.android.webtoon.framework.util.DateUtils
import net.daum.android.webtoon.framework.util.schedulers.WebtoonScheduler

object FeatureHelper {
    private val TAG = "MainHelper"
    private val DEBUG = false
    
    /**
     * Stays null until the first refresh finishes. It is read on the caller's thread but written
     * from the computation-scheduler callback in getAndroidDaInfoAsync.
     */
    private var defaultDaInfo: FeatureViewData.DAInfo? = null
    private var defaultDaLastTimeMillis: Long = 0

    // Returns the cached info; when it is missing or older than a minute, a refresh starts in the background
    fun getDefaultDaInfo(): FeatureViewData.DAInfo? {
        if (DEBUG) Log.e(TAG, "getDefaultDaInfo() call")

        // While the cache is still null, every call starts another request. The first call
        // therefore returns null and only triggers the fetch.
        if (defaultDaInfo == null || !DateUtils.isInOneMinute(defaultDaLastTimeMillis)) {
            val info = defaultDaInfo
            getAndroidDaInfoAsync()
            // Stamping the time before the request finishes stops a stale-but-present cache from
            // starting a second refresh within the next minute. It does not throttle calls made
            // while the cache is null.
            defaultDaLastTimeMillis = System.currentTimeMillis()
            return info
        } else {
            if (DEBUG) Log.e(TAG, "Return Exist Data")
            return defaultDaInfo
        }
    }

    @SuppressLint("CheckResult")
    private fun getAndroidDaInfoAsync() {
        if (DEBUG) Log.e(TAG, "getAndroidDaInfoAsync() call")

        // Nothing keeps the result. On failure the old cached value and timestamp stay as they
        // were, and the error is logged only when DEBUG is true.
        FeatureInteractor().getDaAndroidInfo()
            .observeOn(WebtoonScheduler.getInstance().computation())
            .flatMap { featureApiDataInfo ->
                when (featureApiDataInfo) {
                    is ApiResponse.ApiSuccess -> {
                        val result = featureApiDataInfo.result
                        // Only the first item of the first section is used. If the result, the
                        // section, the item or its data is missing, an empty DAInfo() is cached
                        // instead of an error.
                        val daInfo: FeatureDAInfo? = result?.firstOrNull()?.items?.firstOrNull()?.data
                        daInfo?.run {
                            Single.just(FeatureViewData.DAInfo(
                                listOnoff = listOnoff,
                                listLink = listLink,
                                listImage = listImage,
                                listTitle = listTitle,
                                listSubTitle = listSubTitle,
                                viewerOnoff = viewerOnoff,
                                viewerLink = viewerLink,
                                viewerImage = viewerImage,
                                viewerTitle = viewerTitle,
                                viewerSubTitle = viewerSubTitle
                            ))
                        } ?:
                        Single.just(FeatureViewData.DAInfo())
                    }
                    is ApiResponse.ApiFailure -> Single.error(WebtoonException("HomeWebtoonRemoteDataSource getViewerData error"))
                }
            }
            .map { daInfo ->
                defaultDaInfo = daInfo
                // Stamping again at completion restarts the one-minute window from the moment
                // fresh data arrived. The map yields Unit, which the empty success handler
                // ignores.
                defaultDaLastTimeMillis = System.currentTimeMillis()
            }
            .subscribe({ }, { if (DEBUG) Log.e(TAG, "getAndroidDaInfoAsync error", it) })
    }

    @SuppressLint("CheckResult")
    fun getInitialData(): Single<List<FeatureViewData>> {
        if (DEBUG) Log.e(TAG, "getInitialData call")
        
        // Each section is dispatched on its name, and sections with unknown names are skipped.
        // Entries are appended in section order, then item order.
        return FeatureInteractor().getInitialData()
                .observeOn(WebtoonScheduler.getInstance().computation())
                .flatMap { featureApiDataInfo ->
                    when (featureApiDataInfo) {
                        is ApiResponse.ApiSuccess -> {
                            val result: List<FeatureApiData<AppInfo>>? = featureApiDataInfo.result
                            // A successful response with a null result still fails, with a
                            // WebtoonException that has no message.
                            result?.let {
                                val list: MutableList<FeatureViewData> = mutableListOf<FeatureViewData>()

                                result.forEach {
                                    when (it.name) {
                                        "version"-> {
                                            it.items?.mapNotNull { it.data }?.forEach {/*AppInfo*/
                                                list.add(FeatureViewData.Version(it.version, it.forceUpdate, it.forceVersion))
                                            }
                                        }
                                        "tab-label" -> {
                                            var order = 0
                                            // The sequence is lazy, so mapNotNull and forEach run
                                            // per element. The captured order therefore belongs to
                                            // the item being added. Example: for orders 1 (data
                                            // null) and 2, order becomes 1 and then 2, and one
                                            // label is added with order 2.
                                            it.items?.asSequence()?.mapNotNull {
                                                order = it.order
                                                it.data
                                            }?.forEach {
                                                // An expired label still adds a blank TabLabel
                                                // rather than being dropped, so every item with data
                                                // yields one entry.
                                                if (DateUtils.isPastDate(it.endDate, "yyyy-MM-dd HH:mm:ss")) {
                                                    list.add(FeatureViewData.TabLabel())
                                                } else {
                                                    list.add(FeatureViewData.TabLabel(it.title, it.message, order))
                                                }
                                            }
                                        }
                                        "app-popup" -> {
                                            var order:Long = 0
                                            it.items?.asSequence()?.mapNotNull {
                                                // The popup is keyed by the item id, captured the
                                                // same lazy way as order above.
                                                order = it.id
                                                it.data
                                            }?.filter { it.display }?.forEach {/*AppInfo*/
                                                list.add(FeatureViewData.MainPopup(order, ImageViewData(it.image ?: ImageApiData()), it.name, it.title, it.message, it.link, it.isOutlink))
                                            }
                                        }
                                        "error-popup" -> {
                                            it.items?.mapNotNull { it.data }?.filter { it.display }?.forEach { info ->/*AppInfo*/
                                                info.platform?.filter { "android" == it }?.forEach {
                                                    list.add(FeatureViewData.ErrorPopup(info.title, info.message, info.notice, info.forceEnd))
                                                }
                                            }
                                        }
                                        else-> { }
                                    }
                                }
                                Single.just(list)
                            } ?: Single.error(WebtoonException())
                        }
                        is ApiResponse.ApiFailure -> Single.error(WebtoonException("HomeWebtoonRemoteDataSource getViewerData error"))
                    }
                }
    }
}
