/*
 * Connects one native ad's data to the views of a layout and keeps every connection it makes until
 * they are released together. The constructor goes through each optional view of the layout. Based
 * on the ad's content and the layout's clickable flags, it creates text, image, icon, click,
 * hidden, media or catalog bindings and collects them in one list. All click-type bindings share a
 * single ClickCondition and the same landing-page and click-notification handlers. A lifecycle
 * subscription calls binder.unbind() on ON_DESTROY, and dispose() cancels that subscription and
 * then disposes every collected binding.
 */
package com.kakao.adfit.ad

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import com.kakao.adfit.ad.NativeAd.CatalogSource
import com.kakao.adfit.ad.NativeAd.TextSource
import com.kakao.adfit.ad.NativeAd.VideoSource
import com.kakao.adfit.ad.NativeAd.VideoSourceInfo
import com.kakao.adfit.ads.media.CatalogAd
import com.kakao.adfit.ads.media.CatalogAd.CatalogAdItem
import com.kakao.adfit.ads.media.CatalogAdItemView
import com.kakao.adfit.ads.media.CatalogAdView
import com.kakao.adfit.ads.media.MediaAdView
import com.kakao.adfit.ads.media.NativeAdBinder
import com.kakao.adfit.ads.media.NativeAdLayout
import com.kakao.adfit.ads.media.NativeAdVideoPlayPolicy
import com.kakao.adfit.catalog.NativeAdClickTracker
import com.kakao.adfit.common.lifecycle.observeLifecycle
import com.kakao.adfit.core.AdEvent
import com.kakao.adfit.core.AdEventConfig
import com.kakao.adfit.core.ViewDelegate
import com.kakao.adfit.util.AdDisposable
import com.kakao.adfit.util.LifecycleListener
import com.kakao.adfit.util.ViewableTracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

internal class NativeAdViewBinder(
    val binder: NativeAdBinder,
    val layout: NativeAdLayout,
    private val lifecycle: Lifecycle,
    private val ad: NativeAd,
    imageContainer: ImageLoader2
) {
    /**
     * Every binding created in init is added here so dispose() can release them in one pass. The
     * list is cleared afterwards, so a binding is never disposed twice through this list.
     */
    private val bindings = ArrayList<AdBinding>()
    /**
     * Assigned from the container binding in init. It must be set before the media view is
     * handled, because MediaVideoBinding observes it to drive playback.
     */
    private val viewableTracker: ViewableTracker

    /**
     * One instance shared by all click, hidden and catalog bindings of this ad, including the
     * trackers of every catalog item.
     */
    private val clickCondition = ClickCondition()
    /**
     * Returns true when some listener accepted the URL. If a private ad event listener is set, it
     * always receives the URL, the result is true and the landing URL load listener is never
     * consulted. Otherwise the result is true only when landingUrlLoadListener exists and returns
     * true. A missing listener gives false.
     */
    private val openLandingPageHandler = { landingUrl: String ->
        val privateAdEventListener = binder.privateAdEventListener
        if (privateAdEventListener != null) {
            privateAdEventListener.onPrivateAdEvent(landingUrl)
            true
        } else {
            val landingUrlLoadListener = binder.landingUrlLoadListener
            landingUrlLoadListener?.onLandingUrlOpen(landingUrl) == true
        }
    }
    /**
     * Reports the click to the binder's click listener, if one is set, passing the binder itself.
     * The clicked view is ignored.
     */
    private val notifyClickHandler: (View) -> Unit = { _: View ->
        binder.adClickListener?.onAdClicked(binder)
    }

    /**
     * Subscribed as soon as the object is built. ON_DESTROY unbinds the binder, and every other
     * lifecycle event is ignored.
     */
    private val lifecycleSubscription: AdDisposable = lifecycle.observeLifecycle(object :
        LifecycleListener<Lifecycle.Event> {
        override fun onEvent(next: Lifecycle.Event) = when (next) {
            Lifecycle.Event.ON_DESTROY -> binder.unbind()
            else -> Unit
        }
    })

    /**
     * The container binding is created first so that viewableTracker is ready before the media
     * view is bound.
     */
    init {
        val containerBinding = ContainerBinding(
            layout.containerView,
            layout.name,
            lifecycle,
            ad.event,
            ad.eventConfig,
            ad.viewableCondition,
        )
        viewableTracker = containerBinding.viewableTracker
        bindings += containerBinding

        if (layout.containerViewClickable) {
            bindings += layout.containerView.createClickBinding()
        }

        layout.titleView?.let { titleView ->
            bindings += titleView.createTextBinding(ad.title)
            if (layout.titleViewClickable) {
                bindings += titleView.createClickBinding()
            }
        }

        layout.bodyView?.let { bodyView ->
            bindings += bodyView.createTextBinding(ad.body)
            if (layout.bodyViewClickable) {
                bindings += bodyView.createClickBinding()
            }
        }

        // The call-to-action button is always made clickable, while title, body and profile views
        // check their clickable flags.
        layout.callToActionButton?.let { callToActionButton ->
            bindings += callToActionButton.createTextBinding(ad.callToAction)
            bindings += callToActionButton.createClickBinding()
        }

        // The icon image is bound only when the ad has one, and adInfoIconResIds must then be
        // non-null or the !! throws. When the ad has an info URL, the icon gets a hidden binding
        // that opens adInfoUrl. Otherwise it behaves like any other click target and opens the ad
        // landing URL.
        layout.adInfoIconView?.let { iconView ->
            if (ad.hasAdInfoIcon) {
                bindings += iconView.createIconBinding(
                    ad.adInfoIcon,
                    layout.adInfoIconResIds!!,
                    imageContainer
                )
            }

            if (ad.hasAdInfoUrl) {
                bindings += iconView.createHiddenBinding()
            } else {
                bindings += iconView.createClickBinding()
            }
        }

        // profileIconResIds must be non-null whenever the layout has a profile icon view, or the
        // !! throws.
        layout.profileIconView?.let { profileIconView ->
            bindings += profileIconView.createImageBinding(
                ad.profileIcon,
                layout.profileIconResIds!!,
                imageContainer
            )
            if (layout.profileIconViewClickable) {
                bindings += profileIconView.createClickBinding()
            }
        }

        layout.profileNameView?.let { profileNameView ->
            bindings += profileNameView.createTextBinding(ad.profileName)
            if (layout.profileNameViewClickable) {
                bindings += profileNameView.createClickBinding()
            }
        }

        // An image source is bound as a still image and may be clickable. A video source gets a
        // video binding and no click binding. Any other media binds nothing, but the ad info
        // position below is still applied.
        layout.mediaAdView?.let { mediaAdView ->
            when (val media = ad.media) {
                is VideoSourceInfo -> {
                    bindings += mediaAdView.createMediaImageBinding(media, imageContainer)
                    if (layout.mediaAdViewClickable) {
                        bindings += mediaAdView.createClickBinding()
                    }
                }

                is VideoSource -> {
                    bindings += mediaAdView.createMediaVideoBinding(media, imageContainer)
                }

                else -> Unit
            }

            mediaAdView.adInfoPosition = ad.adInfoPosition

            // Visibility is read after adInfoPosition was assigned, so a hidden binding is added
            // only when that position leaves the view visible.
            if (mediaAdView.adInfoPositionView.visibility == View.VISIBLE) {
                bindings += mediaAdView.adInfoPositionView.createHiddenBinding()
            }
        }

        val catalogSource = ad.catalog
        // The takeIf lets the block run only when catalogSource is non-null, which is why the !!
        // inside cannot throw.
        layout.catalogAdView?.takeIf { catalogSource != null }
            ?.apply {
                bindings += createCatalogBinding(catalogSource!!, imageContainer)
            }
    }

    /**
     * The lifecycle subscription is disposed first, so a destroy event can no longer trigger
     * unbind while the bindings are being released.
     */
    fun dispose() {
        lifecycleSubscription.dispose()
        for (i in bindings) {
            i.dispose()
        }
        bindings.clear()
    }

    private fun TextView.createTextBinding(source: TextSource?): TextBinding =
        TextBinding(this, source)

    private fun ImageView.createImageBinding(
        source: VideoSourceInfo,
        resIds: NativeAdLayout.ImageResIds,
        imageContainer: ImageLoader2
    ): ImageResBinding = ImageResBinding(
        this,
        source,
        resIds.defaultResId,
        resIds.errorResId,
        imageContainer
    )

    private fun ImageView.createIconBinding(
        source: VideoSourceInfo,
        resIds: NativeAdLayout.ImageResIds,
        imageContainer: ImageLoader2
    ): IconBinding = IconBinding(this, source, resIds.defaultResId, resIds.errorResId, imageContainer)

    /**
     * Whatever view it is attached to, each click binding uses the container view, the ad landing
     * URL and the click event's tracking URLs.
     */
    private fun View.createClickBinding(): ClickBinding = ClickBinding(
        this,
        layout.containerView,
        ad.landingUrl,
        ad.event,
        ad.event.clickEvent.trackingUrls,
        clickCondition,
        openLandingPageHandler,
        notifyClickHandler
    )

    /**
     * Opens adInfoUrl through the same landing handler. Unlike a click binding, it takes no
     * tracking URLs and no click notification.
     */
    private fun View.createHiddenBinding(): HiddenBinding = HiddenBinding(
        this,
        ad.adInfoUrl,
        clickCondition,
        openLandingPageHandler
    )

    private fun MediaAdView.createMediaImageBinding(
        image: VideoSourceInfo,
        imageContainer: ImageLoader2
    ): MediaImageBinding = MediaImageBinding(
        this,
        image,
        ad.accessibilityDescription,
        imageContainer
    )

    /**
     * binder.videoPlayPolicy must be set before a video ad is bound, or the !! throws.
     */
    private fun MediaAdView.createMediaVideoBinding(
        video: VideoSource,
        imageContainer: ImageLoader2
    ): MediaVideoBinding = MediaVideoBinding(
        this,
        video,
        ad.accessibilityDescription,
        binder.videoPlayPolicy!!,
        ad.event,
        viewableTracker,
        imageContainer
    )

    private fun CatalogAdView.createCatalogBinding(
        source: CatalogSource,
        imageContainer: ImageLoader2
    ): CatalogAdBinding {
        return CatalogAdBinding(
            this,
            source,
            ad.profileName?.text,
            ad.eventConfig,
            clickCondition,
            openLandingPageHandler,
            notifyClickHandler
        )
    }

    /**
     * Shows an image-type media source in a MediaAdView through an ImageBinding view model.
     */
    class MediaImageBinding(
        private val mediaView: MediaAdView,
        image: VideoSourceInfo,
        accessibilityMainDescription: String?,
        imageContainer: ImageLoader2
    ): AdBinding() {

        private val viewModel: ImageBinding = ImageBinding(
            mediaView,
            image
        )

        init {
            val url = image.url
            // A cached bitmap is shown synchronously. Otherwise a new scope on Main.immediate
            // loads it, and the result is dropped if loading returns null or the binding was
            // disposed meanwhile. The scope is not kept, so disposal does not cancel the load, and
            // the isActive check alone prevents a late image.
            imageContainer.getBitmap(url)?.also { bitmap ->
                showImage(bitmap)
            } ?: CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate).launch {
                val bitmap = imageContainer.loadBitmap(url)
                if (bitmap != null && this@MediaImageBinding.isActive()) {
                    showImage(bitmap)
                }
            }
            // The view model already exists as a field, so a bitmap shown from the cache above is
            // set on it before it is attached to the view.
            mediaView.viewModel = viewModel
            mediaView.contentDescription = accessibilityMainDescription
        }

        fun showImage(image: Bitmap) {
            viewModel.setImage(BitmapDrawable(mediaView.resources, image))
        }

        /**
         * Detaching the view model leaves a later finished load nothing to draw on, since isActive
         * then fails.
         */
        override fun onDispose() {
            mediaView.viewModel = null
        }
    }

    /**
     * [CatalogAdView]에 카탈로그 광고를 바인딩한다.
     */
    class CatalogAdBinding(
        catalogAdView: CatalogAdView,
        catalogSource: CatalogSource,
        accessibilityMainDescription: String?,
        eventConfig: AdEventConfig?,
        clickCondition: ClickCondition,
        handleOpenLandingPage: (landingUrl: String) -> Boolean,
        notifyOnClick: (view: View) -> Unit
    ) : AdBinding() {

        /**
         * Holds the group of item click trackers after init and is released once in onDispose.
         */
        private var disposable: AdDisposable? = null

        init {
            // Trackers from item binds made while this binding is active are collected here. The
            // group below keeps this same list, so trackers added after init are disposed by the
            // group as well.
            val disposables = ArrayList<NativeAdClickTracker>()
            val catalogAd = CatalogAd(
                catalogSource.title,
                accessibilityMainDescription,
                catalogSource.map { item ->
                    object : CatalogAdItem(item) {
                        // The catalog view may call this at any time, including after this binding
                        // was disposed. In that case the tracker is released at once, but it is
                        // still returned to the caller.
                        override fun bind(v: CatalogAdItemView, viewDelegate: ViewDelegate): AdDisposable {
                            val disposable = NativeAdClickTracker(
                                v,
                                viewDelegate,
                                item,
                                eventConfig,
                                clickCondition,
                                handleOpenLandingPage,
                                notifyOnClick
                            )
                            // 바인딩 상태이면 나중에 함께 해제하도록 목록에 담는다.
                            if (isActive()) {
                                disposables.add(disposable)
                            } else {
                                // 상태가 바인딩 상태가 아니면 바인딩을 해제한다.
                                disposable.dispose()
                            }
                            return disposable
                        }
                    }
                }
            )
            catalogAdView.setCatalogAd(catalogAd)
            // Wraps the shared tracker list so that onDispose releases every tracker created so
            // far.
            disposable = CatalogDisposableGroup(disposables)
        }

        override fun onDispose() {
            disposable?.dispose()
            disposable = null
        }

        /**
         * 중첩된 [AdDisposable] 자식들의 바인딩을 해제하기 위한 [AdDisposable] 객체.
         */
        class CatalogDisposableGroup(private val items: ArrayList<NativeAdClickTracker>) :
            AdDisposable {

            /**
             * Makes dispose() run only once. Later calls return immediately, and the list is
             * already empty.
             */
            private var disposed = false

            fun isDisposed(): Boolean {
                return disposed
            }

            override fun dispose() {
                if (isDisposed()) {
                    return
                }

                disposed = true
                items.forEach { it.dispose() }
                items.clear()
            }
        }
    }

    /**
     * Binds a video source to a MediaAdView. It loads the thumbnail as a poster, attaches a
     * VideoPlayerBinding as the view model and lets viewability decide when the player plays.
     */
    class MediaVideoBinding(
        private val mediaView: MediaAdView,
        video: VideoSource,
        accessibilityMainDescription: String?,
        policy: NativeAdVideoPlayPolicy,
        event: AdEvent,
        viewableTracker: ViewableTracker,
        imageContainer: ImageLoader2
    ): AdBinding(),
        View.OnClickListener {

        private val player = VideoPlayerBinding(
            mediaView.context,
            mediaView,
            video,
            policy
        )

        private var viewableDisposable: AdDisposable? = null

        init {
            // The poster follows the same cache-then-load path as MediaImageBinding. A missing
            // thumbnail leaves the player without a poster.
            video.thumbnail?.let { thumbnail ->
                val url = thumbnail.url
                imageContainer.getBitmap(url)?.also { bitmap ->
                    showImage(bitmap)
                } ?: CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate).launch {
                    val bitmap = imageContainer.loadBitmap(url)
                    if (bitmap != null && this@MediaVideoBinding.isActive()) {
                        showImage(bitmap)
                    }
                }
            }

            mediaView.viewModel = player
            mediaView.setOnClickListener(this)
            mediaView.contentDescription = accessibilityMainDescription

            // There are three cases. If the policy respects viewability, each ratio update plays
            // only while the ratio reaches the tracker threshold, for example 0.6 against 0.5
            // plays and 0.4 does not. If the policy ignores viewability and the viewable event is
            // still unreported, playback is requested on every update. If it is already reported,
            // playback starts once and nothing is observed.
            if (!policy.ignoreViewableCondition) {
                viewableDisposable = viewableTracker.observe { ratio ->
                    val isViewable = ratio >= viewableTracker.threshold
                    player.updatePlayback(isViewable, event.viewableEvent.isReported)
                }
            } else if (!event.viewableEvent.isReported) {
                viewableDisposable = viewableTracker.observe { _ ->
                    player.updatePlayback(true, event.viewableEvent.isReported)

                    // Once the viewable event is reported, the observer disposes itself so further
                    // ratio updates no longer reach the player.
                    if (event.viewableEvent.isReported) {
                        viewableDisposable?.dispose()
                        viewableDisposable = null
                    }
                }
            } else {
                player.updatePlayback(true, true)
            }
        }

        fun showImage(image: Bitmap) {
            player.setPoster(BitmapDrawable(mediaView.resources, image))
        }

        /**
         * Detaches the player from the view before releasing it, then stops viewability updates so
         * none reach the released player.
         */
        override fun onDispose() {
            mediaView.viewModel = null
            player.release()
            viewableDisposable?.dispose()
            viewableDisposable = null
        }

        override fun onClick(v: View) {
        }
    }

}
