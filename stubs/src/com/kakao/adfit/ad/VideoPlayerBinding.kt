// Stand-in for the AdFit SDK's video binding of a media view (com.kakao.adfit.ad.VideoPlayerBinding).
// There is no ad video to play: the view shows the poster and stays idle.
package com.kakao.adfit.ad

import android.content.Context
import android.graphics.drawable.Drawable
import com.kakao.adfit.ads.media.MediaAdView
import com.kakao.adfit.ads.media.NativeAdVideoPlayPolicy

class VideoPlayerBinding(
    context: Context,
    private val mediaView: MediaAdView,
    val video: NativeAd.VideoSource,
    private val policy: NativeAdVideoPlayPolicy
) : MediaAdView.ViewModel {
    private var poster: Drawable? = null

    fun setPoster(drawable: Drawable?) {
        poster = drawable
        if (mediaView.viewModel === this) mediaView.mainImageView.setImageDrawable(drawable)
    }

    /** Whether the video should play now; without a player it stays on the poster. */
    fun updatePlayback(isViewable: Boolean, isReported: Boolean) {
    }

    fun release() {
        poster = null
    }

    override fun onBind(view: MediaAdView) {
        view.mainImageView.setImageDrawable(poster)
    }

    override fun onUnbind(view: MediaAdView) {
    }
}
