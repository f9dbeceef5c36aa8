/*
 * Wraps a video ad: builds its media source once and, when the ad has an image URL, starts loading
 * that image on a main-thread coroutine during construction. The thumbnail accessors instead key
 * the loader by the media source's info URL.
 */
package com.kakao.adfit.ad

import android.content.Context
import android.graphics.Bitmap
import com.kakao.adfit.event.AdEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class VideoAdPresenter(
    context: Context,
    video: AdModel.VideoAd,
    val listener: AdModel.VideoCallback?,
    private val event: AdEvent
) : BaseAdComponent() {

    val mediaSource = MediaModel.VideoSourceFactory.create(video)

    val isPlayable = video.image != null

    // Preloads the video's image as soon as the presenter is created
    var thumbnailLoader = ImageLoader2(context).also {
        video.image?.url?.let { url ->
            CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate).launch {
                it.load(url)
            }
        }
    }
        private set

    /**
     * Non-suspending, so it cannot wait for the preload to finish; returns null when the media
     * source has no info or no URL.
     */
    fun getThumbnail(): Bitmap? {
        val url = mediaSource.info?.url ?: return null
        return thumbnailLoader.cached(url)
    }

    suspend fun loadThumbnail(): Bitmap? {
        val url = mediaSource.info?.url ?: return null
        return thumbnailLoader.load(url)
    }

    override fun getEvent(): AdEvent? {
        return event
    }

    /**
     * Builds the presenter from an expandable ad by passing on its video and listener.
     */
    constructor(context: Context, expandable: AdModel.ExpandableAd, event: AdEvent) : this(
        context,
        expandable.video,
        expandable.listener,
        event
    )
}
