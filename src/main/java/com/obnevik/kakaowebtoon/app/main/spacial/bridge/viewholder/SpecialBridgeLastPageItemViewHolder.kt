/*
 * Shows the last page of a special bridge pager as two stacked layers, front and back, each
 * showing a static image, a plain video or an alpha video chosen by the bound item's resource
 * types. onBind picks the visible view for each layer, loads first-frame images and requests video
 * downloads; download callbacks and scroll, lifecycle and attach events all start playback through
 * playMedia. A host lifecycle observer detaches, reattaches and stops the alpha video views, while
 * the plain video views get the lifecycle through setLifecycle. The fields below are shared state
 * between these callbacks, so playback only starts once the view is attached to the window.
 */
package com.obnevik.kakaowebtoon.app.main.spacial.bridge.viewholder

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.viewpager2.widget.ScrollHelperViewPager2

import com.jalvania.kakaowebtoon.databinding.SpecialBridgeLastPageItemViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.app.ext.loadImageWebp
import com.obnevik.kakaowebtoon.app.main.spacial.bridge.SpecialBridgeClickHolder
import com.obnevik.kakaowebtoon.framework.constants.ResourceType
import com.obnevik.kakaowebtoon.framework.download.WebtoonDownloadManager
import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.image.ImageManager
import com.obnevik.kakaowebtoon.framework.repository.main.bridge.MainSpecialBridgeLastPageViewData

import java.lang.ref.WeakReference

class SpecialBridgeLastPageItemViewHolder(
    parent: ViewGroup,
    private val lifecycleRef: WeakReference<Lifecycle>,
    val clickHolder: SpecialBridgeClickHolder
) :
    BaseItemBindingViewHolder<SpecialBridgeLastPageItemViewHolderBinding, MainSpecialBridgeLastPageViewData>(
        SpecialBridgeLastPageItemViewHolderBinding.inflate(
            LayoutInflater.from(
                parent.context
            ), parent, false
        )
    ), ScrollHelperViewPager2.PageScrollStateChangedListener {
    /**
     * Downloaded alpha-video locations; reset to null on each bind and filled by download
     * callbacks, so playMedia passes null until the matching download succeeds.
     */
    private var curBackUrl: String? = null
    private var curFrontUrl: String? = null
    /**
     * Item currently bound; alpha-video download callbacks compare against it by identity to
     * ignore results that arrive after the holder has been rebound to another item.
     */
    private var viewItem: MainSpecialBridgeLastPageViewData? = null
    /**
     * Set on host pause so onResume only restarts media that this observer actually paused.
     */
    private var isPause = false
    /**
     * Gate for playMedia: true between attach and detach, so idle-scroll or download callbacks do
     * nothing while the page is off-window.
     */
    private var isAttached = false

    /**
     * Kept after bind so onViewDetachedFromWindow can restore the back placeholder image.
     */
    private var backResourceType = ResourceType.IMAGE

    /**
     * One observer instance, registered on the bound lifecycle from onBind on every bind.
     */
    private val lifecycleObserver: DefaultLifecycleObserver = object : DefaultLifecycleObserver {
        // Only the plain video views are released here; the observer then unregisters itself.
        override fun onDestroy(owner: LifecycleOwner) {
            releaseView()
            owner.lifecycle.removeObserver(this)
        }

        // Alpha views are reattached before playMedia, which still returns early if the holder is
        // detached.
        override fun onResume(owner: LifecycleOwner) {
            if (isPause) {
                isPause = false
                binding.frontAlphaVideoView.attachVideoView()
                binding.backAlphaVideoView.attachVideoView()
                playMedia()
            }
        }

        override fun onPause(owner: LifecycleOwner) {
            isPause = true
            binding.frontAlphaVideoView.detachVideoView()
            binding.backAlphaVideoView.detachVideoView()
        }

        override fun onStop(owner: LifecycleOwner) {
            binding.frontAlphaVideoView.stop()
            binding.backAlphaVideoView.stop()
        }
    }

    /**
     * Pauses media while the pager is dragged; front and back are handled separately, and in each
     * layer the plain video view wins over the alpha view if both were visible.
     */
    override fun onStateDragging() {
        if (binding.frontVideoView.isVisible) {
            binding.frontVideoView.pause()
        } else if (binding.frontAlphaVideoView.isVisible) {
            binding.frontAlphaVideoView.pause()
        }
        if (binding.backVideoView.isVisible) {
            binding.backVideoView.pause()
        } else if (binding.backAlphaVideoView.isVisible) {
            binding.backAlphaVideoView.pause()
        }
    }

    /**
     * Resumes whatever playMedia finds visible once scrolling settles.
     */
    override fun onStateIdle() {
        playMedia()
    }

    private fun releaseView() {
        binding.apply {
            frontVideoView.apply {
                release()
                isVisible = false
            }
            backVideoView.apply {
                release()
                isVisible = false
            }
        }
    }

    /**
     * Clears every image and video view so a reused holder shows nothing from the previous item
     * until onBind loads the new one.
     */
    override fun onRecycled() {
        binding.apply {
            frontVideoView.apply {
                release()
                isVisible = false
            }
            frontAlphaVideoView.apply {
                imageView.setImageResource(0)
                ImageManager.clear(imageView)
                recycled()
                isVisible = false
            }
            backVideoView.apply {
                release()
                isVisible = false
            }
            backAlphaVideoView.apply {
                imageView.setImageResource(0)
                ImageManager.clear(imageView)
                recycled()
                isVisible = false
            }
            frontImageView.setImageResource(0)
            backImageView.setImageResource(0)
            ImageManager.clear(frontImageView)
            ImageManager.clear(backImageView)
        }
    }

    override fun onViewAttachedToWindow() {
        super.onViewAttachedToWindow()
        isAttached = true
        // Reports an impression with the current item and adapter position each time the page
        // enters the window.
        clickHolder.onViewImp(viewItem, absoluteAdapterPosition)
    }

    override fun onBind(
        adapter: BaseItemAdapter<*>,
        item: MainSpecialBridgeLastPageViewData,
        position: Int
    ) {
        // Per-bind state is reset before any view work so stale URLs or a pause flag from the
        // previous item cannot leak into playback.
        isPause = false
        viewItem = item
        curFrontUrl = null
        curBackUrl = null
        backResourceType = item.backResourceType
        lifecycleRef.get()?.addObserver(lifecycleObserver)

        binding.apply {
            frontImageView.apply {
                // Exactly one front view is made visible for a given front resource type; the
                // other two are hidden.
                val isVisible = item.frontResourceType == ResourceType.IMAGE
                this.isVisible = isVisible
                if (isVisible) {
                    loadImageWebp(item.frontImage)
                }
            }
            frontAlphaVideoView.apply {
                val isVisible = item.frontResourceType == ResourceType.ALPHA_VIDEO
                this.isVisible = isVisible
                if (isVisible) {
                    // The first frame is shown in the alpha view's own image view while the video
                    // downloads.
                    ImageManager.loadImageIntoImageView(item.frontVideoFirstFrame, imageView, ImageManager.Type.WEBP)
                    initView()
                    initVideo(item.frontVideoLoop)
                    this.playable = true
                    // The front callback calls playVideo directly instead of playMedia, so
                    // isAttached is not checked on this path.
                    WebtoonDownloadManager.requestDownload(item.frontVideo) { url, e ->
                        if (e == null && viewItem === item) {
                            this.playable = true
                            curFrontUrl = url
                            playVideo(url)
                        }
                    }
                }
            }
            frontVideoView.apply {
                val isVisible = item.frontResourceType == ResourceType.VIDEO
                this.isVisible = isVisible
                if (isVisible) {
                    setLifecycle(lifecycleRef.get())
                    setLooping(item.frontVideoLoop)

                    // The downloaded path is stored on the view so a later playVideo call from
                    // playMedia can start without arguments.
                    WebtoonDownloadManager.requestDownload(item.frontVideo) { path, e ->
                        if (e == null) {
                            this.videoFilePath = path
                            playVideo(path)
                        }
                    }
                }
            }
            backImageView.apply {
                // The back image is shown for IMAGE and, as a first-frame placeholder, for VIDEO;
                // for any other type it is GONE. Example: a VIDEO back shows backVideoFirstFrame
                // here until the surface listener below hides it.
                this.visibility = when (item.backResourceType) {
                    ResourceType.IMAGE -> {
                        loadImageWebp(item.backImage)
                        View.VISIBLE
                    }
                    ResourceType.VIDEO -> {
                        loadImageWebp(item.backVideoFirstFrame)
                        View.VISIBLE
                    }
                    else -> {
                        View.GONE
                    }
                }
            }
            backAlphaVideoView.apply {
                val isVisible = item.backResourceType == ResourceType.ALPHA_VIDEO
                this.isVisible = isVisible
                if (isVisible) {
                    ImageManager.loadImageIntoImageView(item.backVideoFirstFrame, imageView, ImageManager.Type.WEBP)
                    initView()
                    initVideo(item.backVideoLoop)
                    this.playable = true
                    // On success the URL is stored and playMedia starts playback, which waits for
                    // attachment.
                    WebtoonDownloadManager.requestDownload(item.backVideo) { url, e ->
                        if (e == null && viewItem === item) {
                            this.playable = true
                            curBackUrl = url
                            playMedia()
                        }
                    }
                }
            }
            backVideoView.apply {
                val isVisible = item.backResourceType == ResourceType.VIDEO
                this.isVisible = isVisible
                if (isVisible) {
                    setLifecycle(lifecycleRef.get())
                    // Hide the first-frame placeholder once the video surface has rendered
                    this.onFirstSurfaceUpdateListener = {
                        Handler(Looper.getMainLooper()).post {
                            backImageView.isVisible = false
                        }
                    }
                    setLooping(item.backVideoLoop)

                    // Success routes through playMedia, so a page downloaded while off-window
                    // starts playing later on attach-and-idle or resume instead.
                    WebtoonDownloadManager.requestDownload(item.backVideo) { path, e ->
                        if (e == null) {
                            this.videoFilePath = path
                            playMedia()
                        }
                    }
                }
            }
            root.setOnClickListener {
                // Any tap on the page asks for the special menu to be shown.
                EventBus.post(KWEvent.SpecialMenuToggle(true))
            }
        }
    }

    /**
     * Front and back layers are started separately; alpha views get the stored URL, which stays
     * null until their download has finished.
     */
    private fun playMedia() {
        if (!isAttached) {
            return
        }
        binding.apply {
            if (frontVideoView.isVisible) {
                frontVideoView.playVideo()
            } else if (frontAlphaVideoView.isVisible) {
                frontAlphaVideoView.playVideo(curFrontUrl)
            }
            if (backVideoView.isVisible) {
                backVideoView.playVideo()
            } else if (backAlphaVideoView.isVisible) {
                backAlphaVideoView.playVideo(curBackUrl)
            }
        }
    }

    override fun onViewDetachedFromWindow() {
        super.onViewDetachedFromWindow()
        isAttached = false
        binding.apply {
            // Restores the back placeholder the surface listener may have hidden, so a VIDEO back
            // again shows its first frame when the page returns; alpha types keep it hidden.
            backImageView.isVisible = when (backResourceType) {
                ResourceType.IMAGE -> true
                ResourceType.VIDEO -> true
                else -> false
            }
            frontVideoView.apply {
            }
            // Alpha views are recycled on every detach; the plain video views are left as they
            // are.
            frontAlphaVideoView.apply {
                recycled()
            }

            backVideoView.apply {
            }
            backAlphaVideoView.apply {
                recycled()
            }
        }
    }
}
