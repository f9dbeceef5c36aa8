/*
 * Binds one special item row by loading its title, background, character and decoration images,
 * and reacts to lifecycle and scroll events. onBind registers a lifecycle observer that attaches
 * the character video on resume and detaches it on pause, and onRecycled removes that observer and
 * empties every image view. While scrolling, onScrolled fades the title and labels as the row
 * nears the header guide line, and onStateScrolled stops playback and label animation.
 * onVisibleFirstChildAtStateIdle restarts the labels and, for alpha-video items, downloads the
 * video and plays it.
 */
package com.obnevik.kakaowebtoon.app.main.spacial

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.ScrollHelperRecyclerView
import androidx.recyclerview.widget.ScrollHelperRecyclerView.HolderScrollListener
import androidx.recyclerview.widget.ScrollHelperRecyclerView.ScrollStateListener
import com.jalvania.kakaowebtoon.databinding.MainSpecialItemViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.constants.ResourceType
import com.obnevik.kakaowebtoon.framework.download.WebtoonDownloadManager
import com.obnevik.kakaowebtoon.framework.image.ImageManager
import com.obnevik.kakaowebtoon.framework.image.ImageManager.Type
import com.obnevik.kakaowebtoon.framework.image.ImageManager.clear
import com.obnevik.kakaowebtoon.framework.image.ImageManager.loadImageIntoImageView
import com.obnevik.kakaowebtoon.framework.repository.main.special.MainSpecialViewData
import com.obnevik.kakaowebtoon.customview.widget.SideBySideView
import java.lang.ref.WeakReference

class SpecialItemViewHolder(
    parent: ViewGroup, private val lifecycleRef: WeakReference<Lifecycle>,
    private val recyclerViewRef: WeakReference<ScrollHelperRecyclerView>
) : BaseItemBindingViewHolder<MainSpecialItemViewHolderBinding, MainSpecialViewData>(
    MainSpecialItemViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
), ScrollStateListener, HolderScrollListener {

    companion object {
        private const val DEBUG = false
    }

    /**
     * Pixel threshold that onScrolled compares the row's adjusted bottom edge against to decide
     * when fading starts.
     */
    private val alphaGuideLineTop =
        KoinHelper.resContext.resources.getDimensionPixelSize(R.dimen.main_header_alpha_guide_line)

    /**
     * The observer removes itself on destroy, so a destroyed lifecycle no longer references this
     * holder.
     */
    private val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) {
            owner.lifecycle.removeObserver(this)
        }

        override fun onResume(owner: LifecycleOwner) {
            binding.characterView.attachVideoView()
        }

        override fun onPause(owner: LifecycleOwner) {
            binding.characterView.detachVideoView()
            binding.labelTextView.stopAnimate()
        }
    }

    override fun onBind(adapter: BaseItemAdapter<*>, item: MainSpecialViewData, position: Int) {
        // Binding needs clickHolder from MainSpecialAdapter, so any other adapter leaves the row
        // unbound.
        if (adapter !is MainSpecialAdapter) {
            return
        }

        // This is added on each bind and removed in onRecycled, so only bound rows react to resume
        // and pause.
        lifecycleRef.get()?.addObserver(lifecycleObserver)

        // load the title image, then the background image whether it succeeded or not
        loadImageIntoImageView(
            item.titleImageUrl, binding.titleImageView, Type.WEBP,
            successBlock = {
                loadImageIntoImageView(item.bgImageUrl, binding.bgImageView, Type.WEBP)
            },
            failBlock = {
                loadImageIntoImageView(item.bgImageUrl, binding.bgImageView, Type.WEBP)
            }
        )

        binding.bgImageView.resetScroll(recyclerViewRef.get(), position, 0.5f, 1)

        binding.labelTextView.setTextList(item.labels, item.labelEmphasizedIndex)

        val characterView = binding.characterView
        // Parallax is switched off on every bind, whatever a previous item set.
        characterView.useParallax = false
        // load resource
        item.characterResourceTypes?.let {
            // Only the first resource type is checked. A null or empty list skips both the
            // character setup and the initView/initVideo calls.
            if (it.isNotEmpty()) {
                when (it[0]) {
                    ResourceType.IMAGE -> {
                        loadImageIntoImageView(item.characterImageUrls?.get(0), characterView.imageView, Type.WEBP)
                    }
                    ResourceType.ALPHA_VIDEO -> {
                        // Alpha-video items also show the first character image, and they install
                        // a listener whose callbacks do nothing.
                        loadImageIntoImageView(item.characterImageUrls?.get(0), characterView.imageView, Type.WEBP)

                        characterView.videoControlListener = object : SideBySideView.VideoControlListener {
                            override fun onVideoPreStart() {

                            }

                            override fun onVideoStarted() {

                            }

                            override fun onVideoEnded() {

                            }

                            override fun onVideoStopped() {

                            }
                        }
                    }
                    else -> {}
                }
                // These calls run for any non-empty type list, including types handled by neither
                // branch.
                characterView.initView()
                characterView.initVideo(true)
            }
        }

        val decoImageView = binding.decoImageView
        // Only the first decoration URL is used. If the list is null or empty, the view keeps
        // whatever onRecycled left.
        if (!item.decoImageUrls.isNullOrEmpty()) {
            loadImageIntoImageView(item.decoImageUrls?.get(0), decoImageView, Type.WEBP)
        }

        // The item and the position are captured at bind time, so the click reports those values.
        binding.root.setOnClickListener {
            adapter.clickHolder.onImageClick(item, position)
        }
    }

    override fun onVisibleFirstChildAtStateIdle(data: Any, isChildTop: Boolean) {
        if (data !is MainSpecialViewData) {
            return
        }
        // Labels animate for every special item, and the video steps below apply only to
        // alpha-video items.
        binding.labelTextView.startAnimate()
        if (data.characterResourceTypes?.firstOrNull() != ResourceType.ALPHA_VIDEO) {
            return
        }

        val characterView = binding.characterView
        val characterVideo: String = data.characterVideoUrls?.get(0) ?: return
        // Playback needs initView from onBind to have run, so the check stops here when it has
        // not.
        if (!characterView.isInit) {
            return
        }
        // Setting playable to true here is undone by onStateScrolled when scrolling starts again.
        characterView.playable = true
        // The downloaded path is played only when the download gave no exception and the character
        // view does not report the video as ended.
        WebtoonDownloadManager.requestDownload(characterVideo) { path, exception ->
            if (exception == null && !characterView.isPlayEnd()) {
                characterView.playVideo(path)
            }
        }
    }

    override fun onScrolled(dy: Int, top: Int, bottom: Int, position: Int, isScrollUp: Boolean) {
        // Example: a height of 1000 and a bottom of 500 give 100. With a guide line of 200, the
        // alpha is 0.5. Values above the guide line keep full opacity.
        val centerPosition = bottom.toDouble() - binding.root.height * 0.4
        if (centerPosition <= alphaGuideLineTop) {
            val alpha = (centerPosition / alphaGuideLineTop.toFloat()).toFloat()
            binding.titleImageView.alpha = alpha
            binding.labelTextView.alpha = alpha
        } else {
            binding.titleImageView.alpha = 1f
            binding.labelTextView.alpha = 1f
        }
    }

    override fun onStateScrolled() {
        binding.characterView.playable = false
        binding.labelTextView.stopAnimate()
    }

    override fun onRecycled() {
        // This undoes the addObserver from onBind, so a recycled holder stops reacting to resume
        // and pause.
        lifecycleRef.get()?.removeObserver(lifecycleObserver)
        binding.characterView.recycled()
        binding.labelTextView.stopAnimate()

        // All four image views are emptied and passed to ImageManager.clear, so the next item
        // bound here starts blank.
        binding.titleImageView.setImageResource(0)
        binding.characterView.imageView.setImageResource(0)
        binding.bgImageView.setImageResource(0)
        binding.decoImageView.setImageResource(0)

        clear(binding.titleImageView)
        clear(binding.characterView.imageView)
        clear(binding.bgImageView)
        clear(binding.decoImageView)
    }
}
