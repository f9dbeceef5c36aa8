/*
 * Bundles the container FrameLayout, its clickability flag and the TalkMediaAdView that a
 * TalkNativeAdBinder binds an ad into. The binder is kept as a tag on the container view rather
 * than in a field, so any layout wrapping the same view sees the same binder. Setting adUnitId
 * rebuilds the debug name, and the Builder requires a media view before build succeeds.
 */
package com.kakao.adfit.ads.talk

import android.widget.FrameLayout
import com.kakao.adfit.ads.R

/**
 * [TalkNativeAdBinder]에 바인딩할 광고 레이아웃입니다.
 */
public class TalkNativeAdLayout(
    public val containerView: FrameLayout,
    public val containerViewClickable: Boolean = false,
    public val mediaAdView: TalkMediaAdView,
) {

    /**
     * A tag of any other type reads as null. Only module code can set it.
     */
    public var binder: TalkNativeAdBinder?
        get() {
            val binder = containerView.getTag(R.id.adfit_binder)
            return if (binder is TalkNativeAdBinder) binder else null
        }
        internal set(binder) {
            containerView.setTag(R.id.adfit_binder, binder)
        }

    internal var adUnitId: String? = null
        set(value) {
            // The name changes only when the id changes, and a null id shows as unknown.
            if (field != value) {
                field = value
                name = "TalkNativeAdLayout(\"${value ?: "unknown"}\")@${containerView.hashCode()}"
            }
        }

    internal var name: String = "TalkNativeAdLayout@${containerView.hashCode()}"
        private set

    public fun closeExpandableAdView() {
        // Does nothing when no binder is stored on the container.
        this.binder?.closeExpandableAdView()
    }

    /**
     * [TalkNativeAdLayout]을 생성하는 빌더입니다.
     */
    public class Builder(private val containerView: FrameLayout) {
        private var containerViewClickable: Boolean = false
        private var mediaAdView: TalkMediaAdView? = null

        public fun setContainerViewClickable(clickable: Boolean): Builder {
            this.containerViewClickable = clickable
            return this
        }

        public fun setMediaAdView(mediaAdView: TalkMediaAdView): Builder {
            this.mediaAdView = mediaAdView
            return this
        }

        public fun build(): TalkNativeAdLayout {
            // build throws IllegalArgumentException if setMediaAdView was never called.
            // Clickability defaults to false.
            val mediaAdView = requireNotNull(this.mediaAdView) { "TalkMediaAdView is null" }
            return TalkNativeAdLayout(
                containerView = this.containerView,
                containerViewClickable = this.containerViewClickable,
                mediaAdView = mediaAdView,
            )
        }
    }
}
