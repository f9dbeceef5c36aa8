/*
 * Shows the first page of a special bridge: a background image, a title image and one front
 * resource picked by frontResourceType, which is a still image, an alpha video or a plain video.
 * onBind sets which front view is visible and starts the download, and the download callback
 * starts playback. After that, playback follows three signals: window attach and detach
 * (isAttached), ViewPager2 scroll state (pause on drag, playMedia on idle) and the host Lifecycle
 * through lifecycleObserver. onRecycled releases both videos and unregisters the observer, and it
 * also runs when the Lifecycle is destroyed.
 */
package com.obnevik.kakaowebtoon.app.main.spacial.bridge.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.viewpager2.widget.ScrollHelperViewPager2
import com.jalvania.kakaowebtoon.databinding.SpecialBridgeFirstPageItemViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.app.ext.loadImageWebp
import com.obnevik.kakaowebtoon.app.main.spacial.bridge.SpecialBridgeClickHolder
import com.obnevik.kakaowebtoon.customview.widget.FitHeightImageView
import com.obnevik.kakaowebtoon.customview.widget.FitWidthImageView
import com.obnevik.kakaowebtoon.customview.widget.SideBySideView
import com.obnevik.kakaowebtoon.customview.widget.gl.ShaderMovieView
import com.obnevik.kakaowebtoon.framework.constants.ResourceType
import com.obnevik.kakaowebtoon.framework.download.WebtoonDownloadManager
import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.image.ImageManager
import com.obnevik.kakaowebtoon.framework.repository.main.bridge.MainSpecialBridgeFirstPageViewData
import com.obnevik.kakaowebtoon.framework.repository.main.bridge.MainSpecialBridgeViewData
import java.lang.ref.WeakReference

class SpecialBridgeFirstPageItemViewHolder(
    parent: ViewGroup,
    private val lifecycleRef: WeakReference<Lifecycle>,
    val clickHolder: SpecialBridgeClickHolder
) : BaseItemBindingViewHolder<SpecialBridgeFirstPageItemViewHolderBinding, MainSpecialBridgeFirstPageViewData>(
    SpecialBridgeFirstPageItemViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
), ScrollHelperViewPager2.PageScrollStateChangedListener {

    /**
     * Set only by the alpha-video download callback and reset on every bind, so playMedia passes
     * null until the new download finishes.
     */
    private var curUrl: String? = null
    private var isAttached = false
    /**
     * Resume replays media only after a pause was seen, so the first onResume after a bind does
     * not start playback twice.
     */
    private var isPause = false
    /**
     * The alpha-video callback compares against this by identity, so a download that finishes
     * after the holder is rebound to another item is dropped.
     */
    private var viewItem: MainSpecialBridgeFirstPageViewData? = null

    private val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) {
            onRecycled()
            // onRecycled has already removed this observer through lifecycleRef, and
            // removeObserver ignores an observer that is not registered, so the second removal
            // does nothing.
            owner.lifecycle.removeObserver(this)
        }

        override fun onResume(owner: LifecycleOwner) {
            if (isPause) {
                isPause = false

                // onPause detached the alpha video view, so it must be attached again before
                // playMedia can restart it.
                binding.frontAlphaVideoView.attachVideoView()
                playMedia()
            }
        }

        override fun onPause(owner: LifecycleOwner) {
            isPause = true

            binding.frontAlphaVideoView.detachVideoView()
        }

        override fun onStop(owner: LifecycleOwner) {
        }
    }

    /**
     * onBind makes at most one front video visible, so the plain view is checked first and then
     * the alpha view, and only the one showing is paused.
     */
    override fun onStateDragging() {
        if (binding.frontVideoView.visibility == View.VISIBLE) {
            binding.frontVideoView.pause()
        } else if (binding.frontAlphaVideoView.visibility == View.VISIBLE) {
            binding.frontAlphaVideoView.pause()
        }
    }

    override fun onStateIdle() {
        playMedia()
    }

    override fun onRecycled() {
        // Called from adapter recycling and from the Lifecycle's onDestroy, so every step here
        // must tolerate running twice.
        lifecycleRef.get()?.removeObserver(lifecycleObserver)

        binding.frontVideoView.release()
        binding.frontVideoView.visibility = View.GONE
        binding.frontAlphaVideoView.recycled()
    }

    override fun onViewAttachedToWindow() {
        super.onViewAttachedToWindow()

        isAttached = true

        if (viewItem?.frontResourceType == ResourceType.VIDEO) {
            binding.frontVideoView.visibility = View.VISIBLE
        }

        // Reports an impression on every attach, using the position at attach time, and viewItem
        // is null if the view attaches before any bind.
        clickHolder.onViewImp(viewItem, absoluteAdapterPosition)
    }

    override fun onViewDetachedFromWindow() {
        super.onViewDetachedFromWindow()

        isAttached = false
        // A reattach without a rebind shows the plain video view again for a video item.
        binding.frontVideoView.visibility = View.GONE
    }

    override fun onBind(adapter: BaseItemAdapter<*>, item: MainSpecialBridgeFirstPageViewData, position: Int) {
        isPause = false
        curUrl = null
        viewItem = item

        binding.backgroundImageView.loadImageWebp(item.backgroundImage)

        // LifecycleRegistry ignores an observer that is already added, so a rebind without a
        // recycle does not register it twice.
        lifecycleRef.get()?.addObserver(lifecycleObserver)

        ImageManager.loadImageIntoImageView(item.titleImageUrl, binding.titleImageView, ImageManager.Type.WEBP)

        binding.frontImageView.apply {
            if (item.frontResourceType == ResourceType.IMAGE) {
                visibility = View.VISIBLE

                loadImageWebp(item.frontImage)
            } else {
                visibility = View.GONE
            }
        }

        binding.frontAlphaVideoView.apply {
            if (item.frontResourceType == ResourceType.ALPHA_VIDEO) {
                visibility = View.VISIBLE

                ImageManager.loadImageIntoImageView(item.frontVideoFirstFrame, imageView, ImageManager.Type.WEBP)

                keepEndState = true
                initView()
                initVideo(item.frontVideoLoop)
                // The callback may arrive after a rebind, and the identity check keeps a stale URL
                // from playing on the new item.
                WebtoonDownloadManager.requestDownload(item.frontVideo) { url, error ->
                    if (error == null && viewItem === item) {
                        playable = true
                        this@SpecialBridgeFirstPageItemViewHolder.curUrl = url
                        playVideo(url)
                    }
                }
            } else {
                visibility = View.GONE
            }
        }

        binding.frontVideoView.apply {
            if (item.frontResourceType == ResourceType.VIDEO) {
                visibility = View.VISIBLE

                setLifecycle(lifecycleRef.get())
                setLooping(item.frontVideoLoop)

                // The path is stored on the view before playing, so the argument-free playVideo in
                // playMedia can restart the same file after a drag or resume.
                WebtoonDownloadManager.requestDownload(item.frontVideo) { url, error ->
                    if (error == null) {
                        videoFilePath = url
                        playVideo(url)
                    }
                }
            } else {
                visibility = View.GONE
            }
        }

        // A tap anywhere on the page posts a menu toggle event rather than calling clickHolder.
        binding.root.setOnClickListener {
            EventBus.post(KWEvent.SpecialMenuToggle())
        }
    }

    private fun playMedia() {
        // A detached holder never starts playback, so a page scrolled off screen stays silent when
        // the pager goes idle.
        if (isAttached) {
            if (binding.frontVideoView.visibility == View.VISIBLE) {
                binding.frontVideoView.playVideo()
            } else if (binding.frontAlphaVideoView.visibility == View.VISIBLE) {
                binding.frontAlphaVideoView.playVideo(curUrl)
            }
        }
    }
}
