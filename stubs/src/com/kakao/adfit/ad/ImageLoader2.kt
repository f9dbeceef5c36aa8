// Stand-in for the AdFit SDK's ad image preparer (com.kakao.adfit.ad.ImageLoader2): fetches the
// images of an ad before it is shown and keeps them for its views.
package com.kakao.adfit.ad

import android.content.Context
import android.graphics.Bitmap
import com.kakao.adfit.core.ImageLoaderHolder
import com.kakao.adfit.core.ImageResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.single

class ImageLoader2(context: Context) {
    private val loader = ImageLoaderHolder.get(context).loader()

    fun getBitmap(url: String): Bitmap? = loader.cachedBitmap(url)

    suspend fun loadBitmap(url: String): Bitmap? =
        (loader.loadImage(url).single() as? ImageResult.Success)?.bitmap

    /** One value: whether the ad's main image (if it has one) could be fetched. */
    fun prepare(nativeAd: NativeAd): Flow<Boolean> = flow {
        val url = when (val media = nativeAd.media) {
            is NativeAd.VideoSourceInfo -> media.url
            is NativeAd.VideoSource -> media.thumbnail?.url
            else -> null
        }
        emit(url.isNullOrEmpty() || loadBitmap(url) != null)
    }
}
