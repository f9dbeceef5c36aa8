/*
 * Shows one page of a special bridge pager as a front layer and a back layer. Each layer can be a
 * still image, an alpha video or a plain video. Playback starts or pauses as the page is dragged,
 * attached or detached, or as the host lifecycle changes. onBind chooses the visible views for
 * each layer from the item's resource types, loads first frames and requests video downloads; each
 * download callback stores the file and calls playMedia. A lifecycle observer, added on every
 * bind, detaches, stops, replays or releases the video views as the owner moves through its
 * states.
 */
package com.obnevik.kakaowebtoon.app.main.spacial.bridge.viewholder

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.viewpager2.widget.ScrollHelperViewPager2
import com.jalvania.kakaowebtoon.databinding.SpecialBridgeNPageItemViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.app.main.spacial.bridge.SpecialBridgeClickHolder
import com.obnevik.kakaowebtoon.framework.constants.ResourceType
import com.obnevik.kakaowebtoon.framework.download.WebtoonDownloadManager
import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.image.ImageManager
import com.obnevik.kakaowebtoon.framework.repository.main.bridge.MainSpecialBridgeNPageViewData
import java.lang.ref.WeakReference

/**
 * The Lifecycle is held weakly, so the observer and the plain video views get it only while it is
 * still reachable. The page-scroll callbacks pause video while the pager is dragged and resume it
 * when the pager is idle.
 */
class SpecialBridgeNPageItemViewHolder(parent: ViewGroup, private val lifecycleRef: WeakReference<Lifecycle>, val clickHolder: SpecialBridgeClickHolder) : BaseItemBindingViewHolder<SpecialBridgeNPageItemViewHolderBinding, MainSpecialBridgeNPageViewData>(SpecialBridgeNPageItemViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)), ScrollHelperViewPager2.PageScrollStateChangedListener {

    /**
     * Compared by identity in the alpha-video download callbacks, so a late download for an
     * earlier item does not reach the reused views.
     */
    private var viewItem: MainSpecialBridgeNPageViewData? = null

    /**
     * Paths of downloaded alpha videos, passed to playVideo. Reset to null on every bind and set
     * only when that item's download succeeds.
     */
    private var curFrontUrl: String? = null
    private var curBackUrl: String? = null
    /**
     * Gates playMedia, so downloads that finish while the page is off screen do not start
     * playback.
     */
    private var isAttached = false
    /**
     * Lets onResume reattach and replay only after a pause was actually seen. Cleared on bind so a
     * fresh item does not inherit it.
     */
    private var isPause = false
    /**
     * Kept from bind so that detaching can restore the back poster's visibility without the item.
     */
    private var backResourceType: ResourceType = ResourceType.IMAGE

    /**
     * Added on each bind with the same instance. The androidx registry ignores an observer that is
     * already present, so it is not registered twice.
     */
    private val lifecycleObserver = object : DefaultLifecycleObserver {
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
            // Only the alpha views are stopped here. The plain video views are handed the
            // lifecycle in onBind instead.
            binding.frontAlphaVideoView.stop()
            binding.backAlphaVideoView.stop()
        }

        override fun onDestroy(owner: LifecycleOwner) {
            // Releases the plain video views, then unregisters itself so the destroyed lifecycle
            // keeps no reference to this holder.
            releaseView()

            owner.lifecycle.removeObserver(this)
        }
    }

    /**
     * For each layer, pauses whichever view is showing, checking the plain video first as
     * playMedia does. For example, a front ALPHA_VIDEO leaves frontVideoView GONE, so
     * frontAlphaVideoView is the one paused.
     */
    override fun onStateDragging() {
        binding.frontVideoView.also {
            if (it.visibility == View.VISIBLE) {
                it.pause()
            } else {
                if (binding.frontAlphaVideoView.visibility == View.VISIBLE) {
                    binding.frontAlphaVideoView.pause()
                }
            }
        }
        binding.backVideoView.also {
            if (it.visibility == View.VISIBLE) {
                it.pause()
            } else {
                if (binding.backAlphaVideoView.visibility == View.VISIBLE) {
                    binding.backAlphaVideoView.pause()
                }
            }
        }
    }

    /**
     * Resumes through playMedia, which still does nothing unless the view is attached.
     */
    override fun onStateIdle() {
        playMedia()
    }

    /**
     * Touches only the plain video views; the alpha views are reset through recycled() in
     * onRecycled and on detach.
     */
    private fun releaseView() {
        binding.frontVideoView.also {
            it.release()
            it.visibility = View.GONE
        }
        binding.backVideoView.also {
            it.release()
            it.visibility = View.GONE
        }
    }

    /**
     * Removes each drawable before clearing the image load, for both alpha first-frame images and
     * both still images. It also recycles and hides the alpha views.
     */
    override fun onRecycled() {
        binding.frontAlphaVideoView.also {
            it.imageView.also {
                it.setImageResource(0)
                ImageManager.clear(it)
            }

            it.recycled()
            it.visibility = View.GONE
        }
        binding.backAlphaVideoView.also {
            it.imageView.also {
                it.setImageResource(0)
                ImageManager.clear(it)
            }

            it.recycled()
            it.visibility = View.GONE
        }

        binding.frontImageView.also {
            it.setImageResource(0)
            ImageManager.clear(it)
        }

        binding.backImageView.also {
            it.setImageResource(0)
            ImageManager.clear(it)
        }
    }

    override fun onViewAttachedToWindow() {
        super.onViewAttachedToWindow()

        isAttached = true

        // Runs on every attach, so a page that scrolls out and back reports an impression again,
        // with its current adapter position.
        clickHolder.onViewImp(viewItem, absoluteAdapterPosition)
    }

    override fun onBind(adapter: BaseItemAdapter<*>, item: MainSpecialBridgeNPageViewData, position: Int) {
        // State is reset and viewItem is assigned before any download is requested, so the
        // identity checks in the callbacks compare against this item.
        isPause = false
        viewItem = item
        curFrontUrl = null
        curBackUrl = null
        this.backResourceType = item.backResourceType
        lifecycleRef.get()?.addObserver(lifecycleObserver)

        val frontImageView = binding.frontImageView
        if (item.frontResourceType == ResourceType.IMAGE) {
            frontImageView.visibility = View.VISIBLE
            ImageManager.loadImageIntoImageView(item.frontImage, frontImageView, ImageManager.Type.WEBP)
        } else {
            frontImageView.visibility = View.GONE
        }

        val frontAlphaVideoView = binding.frontAlphaVideoView
        if (item.frontResourceType == ResourceType.ALPHA_VIDEO) {
            frontAlphaVideoView.visibility = View.VISIBLE
            ImageManager.loadImageIntoImageView(item.frontVideoFirstFrame, frontAlphaVideoView.imageView, ImageManager.Type.WEBP)
            frontAlphaVideoView.initView()
            frontAlphaVideoView.initVideo(item.frontVideoLoop)
            frontAlphaVideoView.playable = true
            // Ignored on error, or when the holder has since been bound to another item.
            WebtoonDownloadManager.requestDownload(item.frontVideo) { url, e ->
                if (e == null && viewItem === item) {
                    frontAlphaVideoView.playable = true
                    curFrontUrl = url

                    playMedia()
                }
            }
        } else {
            frontAlphaVideoView.visibility = View.GONE
        }

        val frontVideoView = binding.frontVideoView
        if (item.frontResourceType == ResourceType.VIDEO) {
            frontVideoView.visibility = View.VISIBLE
            frontVideoView.setLifecycle(lifecycleRef.get())
            frontVideoView.setLooping(item.frontVideoLoop)

            // On success, sets the file path and asks for playback; playMedia still needs the view
            // attached.
            WebtoonDownloadManager.requestDownload(item.frontVideo) { url, e ->
                if (e == null) {
                    frontVideoView.videoFilePath = url

                    playMedia()
                }
            }
        } else {
            frontVideoView.visibility = View.GONE
        }

        // Acts as a poster for a back VIDEO (its first frame) and as the content for a back IMAGE.
        // It is hidden for ALPHA_VIDEO, because the alpha view loads its own first frame.
        binding.backImageView.apply {
            visibility = when (item.backResourceType) {
                ResourceType.VIDEO -> {
                    ImageManager.loadImageIntoImageView(item.backVideoFirstFrame, this, ImageManager.Type.WEBP, isAutoReleaseWhenDetachedFromWindow = true)
                    View.VISIBLE
                }
                ResourceType.IMAGE -> {
                    ImageManager.loadImageIntoImageView(item.backImage, this, ImageManager.Type.WEBP, isAutoReleaseWhenDetachedFromWindow = true)
                    View.VISIBLE
                }
                else -> View.GONE
            }
        }

        val backAlphaVideoView = binding.backAlphaVideoView
        if (item.backResourceType == ResourceType.ALPHA_VIDEO) {
            backAlphaVideoView.visibility = View.VISIBLE
            ImageManager.loadImageIntoImageView(item.backVideoFirstFrame, backAlphaVideoView.imageView, ImageManager.Type.WEBP, isAutoReleaseWhenDetachedFromWindow = true)
            backAlphaVideoView.initView()
            backAlphaVideoView.initVideo(item.backVideoLoop)
            backAlphaVideoView.playable = true
            WebtoonDownloadManager.requestDownload(item.backVideo) { url, e ->
                if (e == null && viewItem === item) {
                    backAlphaVideoView.playable = true
                    curBackUrl = url

                    playMedia()
                }
            }
        } else {
            backAlphaVideoView.visibility = View.GONE
        }

        val backVideoView = binding.backVideoView
        if (item.backResourceType == ResourceType.VIDEO) {
            backVideoView.visibility = View.VISIBLE
            backVideoView.setLifecycle(lifecycleRef.get())
            // Once the video has rendered, the poster is hidden. The change is posted to the main
            // looper so it runs on the UI thread whatever thread calls the listener.
            backVideoView.onFirstSurfaceUpdateListener = {
                Handler(Looper.getMainLooper()).post {
                    binding.backImageView.visibility = View.GONE
                }
            }
            backVideoView.setLooping(item.backVideoLoop)
            WebtoonDownloadManager.requestDownload(item.backVideo) { url, e ->
                if (e == null) {
                    backVideoView.videoFilePath = url

                    playMedia()
                }
            }
        } else {
            backVideoView.visibility = View.GONE
        }

        // Tapping anywhere on the page posts a menu toggle event.
        binding.root.setOnClickListener {
            EventBus.post(KWEvent.SpecialMenuToggle())
        }
    }

    /**
     * For each layer, plays the plain video if it is visible, else the alpha video with its stored
     * path, which may still be null. Nothing plays while detached.
     */
    private fun playMedia() {
        if (isAttached) {
            binding.frontVideoView.also {
                if (it.visibility == View.VISIBLE) {
                    it.playVideo()
                } else {
                    if (binding.frontAlphaVideoView.visibility == View.VISIBLE) {
                        binding.frontAlphaVideoView.playVideo(curFrontUrl)
                    }
                }
            }
            binding.backVideoView.also {
                if (it.visibility == View.VISIBLE) {
                    it.playVideo()
                } else {
                    if (binding.backAlphaVideoView.visibility == View.VISIBLE) {
                        binding.backAlphaVideoView.playVideo(curBackUrl)
                    }
                }
            }
        }
    }


    override fun onViewDetachedFromWindow() {
        super.onViewDetachedFromWindow()

        isAttached = false
        // Shows the back poster again, since the first-surface callback may have hidden it, so the
        // next attach shows the poster before the video renders.
        binding.backImageView.visibility = when (backResourceType) {
            ResourceType.VIDEO, ResourceType.IMAGE -> View.VISIBLE
            else -> View.GONE
        }

        binding.frontVideoView.also {
        }
        // Both alpha views are recycled on every detach.
        binding.frontAlphaVideoView.recycled()

        binding.backVideoView.also {

        }
        binding.backAlphaVideoView.recycled()
    }
}
