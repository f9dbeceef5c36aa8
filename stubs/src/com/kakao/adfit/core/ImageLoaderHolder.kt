// Stand-in for the AdFit SDK's shared image loader and report dispatcher
// (com.kakao.adfit.core.ImageLoaderHolder). Images load over HTTP into a small memory cache; with no
// ad network, reports are not sent.
package com.kakao.adfit.core

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.LruCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import java.net.URL

class ImageLoaderHolder private constructor() {

    class Loader internal constructor() {
        private val cache = LruCache<String, Bitmap>(16)

        fun cachedBitmap(url: String): Bitmap? = cache.get(url)

        /** One result: the image, or a failure. */
        fun loadImage(url: String): Flow<ImageResult> = flow {
            val bitmap = cache.get(url) ?: runCatching {
                URL(url).openStream().use { BitmapFactory.decodeStream(it) }
            }.getOrNull()
            if (bitmap != null) {
                cache.put(url, bitmap)
                emit(ImageResult.Success(bitmap))
            } else {
                emit(ImageResult.Failure)
            }
        }.flowOn(Dispatchers.IO)
    }

    private val loader = Loader()

    fun loader(): Loader = loader

    /** Sends queued click reports; with no ad network there is nowhere to send them. */
    fun dispatch(pending: List<AdEventPayload.AdEvent>, event: AdEventPayload.AdEvent, extra: Any?) {
    }

    companion object {
        private val instance = ImageLoaderHolder()

        @JvmStatic
        fun get(context: Context): ImageLoaderHolder = instance
    }
}
