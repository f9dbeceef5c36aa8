// Stand-in for the AdFit SDK's media image model (com.kakao.adfit.ad.ImageBinding): the image a
// media view shows.
package com.kakao.adfit.ad

import android.graphics.drawable.Drawable
import com.kakao.adfit.ads.media.MediaAdView

class ImageBinding(
    private val adView: MediaAdView,
    val image: NativeAd.VideoSourceInfo
) : MediaAdView.ViewModel {

    var drawable: Drawable? = null
        set(value) {
            field = value
            if (adView.viewModel === this) adView.mainImageView.setImageDrawable(value)
        }

    fun setImage(drawable: Drawable?) {
        this.drawable = drawable
    }

    override fun onBind(view: MediaAdView) {
        view.mainImageView.setImageDrawable(drawable)
    }

    override fun onUnbind(view: MediaAdView) {
    }
}
