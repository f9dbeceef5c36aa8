package com.obnevik.kakaowebtoon.app.viewholder

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.ColorUtils
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.ScrollHelperRecyclerView
import com.jalvania.kakaowebtoon.databinding.CommonContentLongWideItemViewHolderBinding
import com.jalvania.model.Item
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemViewHolder
import com.obnevik.kakaowebtoon.app.util.BadgeUtils
import com.obnevik.kakaowebtoon.framework.download.WebtoonDownloadManager
import com.obnevik.kakaowebtoon.framework.image.ImageManager
import com.obnevik.kakaowebtoon.framework.pref.CommonPref
import com.obnevik.kakaowebtoon.framework.repository.common.CommonContentLongWideViewHolderData
import com.obnevik.kakaowebtoon.util.UiUtils
import com.obnevik.kakaowebtoon.util.exception.WebtoonException
import java.lang.ref.WeakReference

/**
 * 공통 작품 롱와이드 배너(배경, 캐릭터 영상, 프로모션 영상, 타이틀, 설명)를 bind 하는 ViewHolder
 *
 * Subclasses override onBind and call bindData. When the list comes to rest with this row first,
 * the promotion video plays if the item has one, else the character movie. Both stop while the list
 * scrolls or the lifecycle pauses.
 */
open class CommonContentLongWideItemViewHolder protected constructor(
    val binding: CommonContentLongWideItemViewHolderBinding,
    protected val lifecycleRef: WeakReference<Lifecycle>
) : BaseItemViewHolder<Item>(binding.root), ScrollHelperRecyclerView.ScrollStateListener {

    constructor(parent: ViewGroup, lifecycleRef: WeakReference<Lifecycle>) : this(
        CommonContentLongWideItemViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false),
        lifecycleRef
    )

    /**
     * The item of the last bindData; subclasses may set it themselves.
     */
    var viewItem: Item? = null

    /**
     * Off for rows that are not in a parallax list (e.g. a pager): the background is then not
     * scrolled against the list.
     */
    open val useParallaxScroll: Boolean = true

    private val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onResume(owner: LifecycleOwner) {
            binding.characterView.attachVideoView()
        }

        override fun onPause(owner: LifecycleOwner) {
            binding.characterView.detachVideoView()
            binding.promotionVideoView.pause()
        }

        override fun onDestroy(owner: LifecycleOwner) {
            owner.lifecycle.removeObserver(this)
        }
    }

    override fun onBind(adapter: BaseItemAdapter<*>, item: Item, position: Int) {
        // Subclasses must override onBind and call bindData from it.
        throw WebtoonException("Need to override this function")
    }

    /**
     * The placement (section key) the row was last bound with, when the host list passes one.
     */
    var placement: String? = null

    /**
     * Items that do not carry the long-wide fields are left unbound.
     */
    fun bindData(binding: CommonContentLongWideItemViewHolderBinding, recyclerView: ViewGroup?, position: Int, item: Item, placement: String? = null) {
        val data = item as? CommonContentLongWideViewHolderData ?: return
        viewItem = item
        this.placement = placement
        lifecycleRef.get()?.let {
            it.addObserver(lifecycleObserver)
            binding.promotionVideoView.setLifecycle(it)
        }

        binding.run {
            // 타이틀 이미지 로드 후 캐릭터/배경 이미지 로드
            val loadSubImages: (Drawable?) -> Unit = {
                ImageManager.loadImageIntoImageView(data.characterImageUrl, characterView.imageView, ImageManager.Type.WEBP)
                ImageManager.loadImageIntoImageView(data.bgImageUrl, backgroundImageView, ImageManager.Type.WEBP)
            }
            if (data.titleImageUrl.isNullOrEmpty()) {
                // Without a title image the title is drawn as text.
                titleImageView.visibility = View.GONE
                titleTextView.visibility = View.VISIBLE
                titleTextView.text = data.contentTitle
                loadSubImages(null)
            } else {
                titleImageView.visibility = View.VISIBLE
                titleTextView.visibility = View.GONE
                ImageManager.loadImageIntoImageView(data.titleImageUrl, titleImageView, ImageManager.Type.WEBP, error = loadSubImages, placeholder = loadSubImages)
            }

            backgroundImageView.setBackgroundColor(data.bgColor)
            if (useParallaxScroll) {
                backgroundImageView.resetScroll(recyclerView as? RecyclerView, position, 0.9f)
            }

            // Opaque at the bottom, fading to clear at the top, in the item's colour.
            gradientView.background = GradientDrawable(
                GradientDrawable.Orientation.BOTTOM_TOP,
                intArrayOf(
                    ColorUtils.setAlphaComponent(data.bgColor, 0xFF),
                    ColorUtils.setAlphaComponent(data.bgColor, 0xE6),
                    ColorUtils.setAlphaComponent(data.bgColor, 0x7F),
                    ColorUtils.setAlphaComponent(data.bgColor, 0x00)
                )
            )
            gradientBottomView.setBackgroundColor(data.bgColor)

            descriptionTextView.visibility = if (data.subInfo.isNullOrEmpty()) View.GONE else View.VISIBLE
            descriptionTextView.text = data.subInfo

            lastModifiedDateTextView.visibility = if (data.lastModifiedDate.isNullOrEmpty()) View.GONE else View.VISIBLE
            lastModifiedDateTextView.text = data.lastModifiedDate

            if (!data.bottomBadgeTypeList.isNullOrEmpty()) {
                bottomBadgeTextListView.setBadgeTypeList(BadgeUtils.convertViewDataToBadgeType(bottomBadgeTextListView.context, data.bottomBadgeTypeList))
                bottomBadgeTextListView.visibility = View.VISIBLE
            } else {
                bottomBadgeTextListView.visibility = View.GONE
            }

            val hasPromotionVideo = !data.promotionVideoUrl.isNullOrEmpty()
            promotionVideoView.visibility = if (hasPromotionVideo) View.VISIBLE else View.GONE
            promotionGradientView.visibility = if (hasPromotionVideo) View.VISIBLE else View.GONE
            soundImageButton.visibility = if (hasPromotionVideo) View.VISIBLE else View.GONE
            promotionVideoTitle.visibility = if (hasPromotionVideo && !data.promotionVideoTitle.isNullOrEmpty()) View.VISIBLE else View.GONE
            promotionVideoTitle.text = data.promotionVideoTitle
            promotionVideoDescription.visibility = if (hasPromotionVideo && !data.promotionVideoDescription.isNullOrEmpty()) View.VISIBLE else View.GONE
            promotionVideoDescription.text = data.promotionVideoDescription
            promotionVideoView.onVideoStartedListener = {
                onPromotionVideoStart(viewItem)
            }

            soundImageButton.isSelected = CommonPref.get().promotionSoundOnOff
            soundImageButton.setOnClickListener {
                if (UiUtils.checkDoubleClick()) return@setOnClickListener
                val soundOn = !it.isSelected
                it.isSelected = soundOn
                CommonPref.get().promotionSoundOnOff = soundOn
                onSoundButtonClick(viewItem, soundOn)
                // The running video is restarted with the new sound setting.
                if (promotionVideoView.videoFilePath != null) {
                    promotionVideoView.playVideo(null, soundOn)
                }
            }

            characterView.useParallax = false
            characterView.initView()
            if (!data.characterMovieUrl.isNullOrEmpty()) {
                characterView.initVideo(true)
            }
        }
    }

    /**
     * Plays the promotion video of the bound item if it has one, else its character movie.
     */
    override fun onVisibleFirstChildAtStateIdle(data: Any, isChildTop: Boolean) {
        val item = viewItem as? CommonContentLongWideViewHolderData ?: return
        val promotionVideoUrl = item.promotionVideoUrl
        if (!promotionVideoUrl.isNullOrEmpty()) {
            val videoView = binding.promotionVideoView
            WebtoonDownloadManager.requestDownload(promotionVideoUrl) { path, exception ->
                if (exception == null) {
                    videoView.playVideo(path, CommonPref.get().promotionSoundOnOff)
                }
            }
            return
        }
        val characterView = binding.characterView
        if (item.characterMovieUrl.isNullOrEmpty() || !characterView.isInit) return
        characterView.playable = true
        WebtoonDownloadManager.requestDownload(item.characterMovieUrl) { path, exception ->
            if (exception == null && !characterView.isPlayEnd()) {
                characterView.playVideo(path)
            }
        }
    }

    override fun onStateScrolled() {
        binding.characterView.playable = false
        binding.promotionVideoView.pause()
    }

    override fun onViewDetachedFromWindow() {
        super.onViewDetachedFromWindow()
        binding.promotionVideoView.pause()
    }

    override fun onRecycled() {
        super.onRecycled()
        lifecycleRef.get()?.removeObserver(lifecycleObserver)
        binding.run {
            characterView.releaseView()
            promotionVideoView.reset()
            titleImageView.setImageResource(0)
            characterView.imageView.setImageResource(0)
            backgroundImageView.setImageResource(0)

            ImageManager.clear(titleImageView)
            ImageManager.clear(characterView.imageView)
            ImageManager.clear(backgroundImageView)
        }
    }

    /**
     * Called after the sound button switched the promotion sound on or off.
     */
    open fun onSoundButtonClick(item: Item?, clickState: Boolean) {}

    /**
     * Called when the promotion video of the bound item starts playing.
     */
    open fun onPromotionVideoStart(item: Item?) {}
}
