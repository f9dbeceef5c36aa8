package com.obnevik.kakaowebtoon.app.main.recommend

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import com.jalvania.kakaowebtoon.databinding.MainRecommendItemViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.app.util.BadgeUtils
import com.obnevik.kakaowebtoon.customview.widget.BgRectangleView
import com.obnevik.kakaowebtoon.framework.image.ImageManager
import com.obnevik.kakaowebtoon.framework.repository.main.recommend.MainRecommendViewData
import com.obnevik.kakaowebtoon.util.UiUtils
import java.lang.ref.WeakReference

/**
 * A card of the recommended list: the title's background, title image, character (a still, or
 * its movie while the card shows), decoration, description and badges between two slanted frames.
 * The frames open apart when the card leads into the title's home or an event; the clip path of
 * that transition follows their slanted edges.
 */
class RecommendItemViewHolder(
    parent: ViewGroup,
    private val lifecycleRef: WeakReference<Lifecycle>,
    private val clickHolder: RecommendClickHolder?,
) : BaseItemBindingViewHolder<MainRecommendItemViewHolderBinding, MainRecommendViewData>(
    MainRecommendItemViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
) {
    companion object {
        /**
         * Slant of the frames' inner edges, in degrees.
         */
        private const val DIAGONAL_DEGREE = 8f
    }

    private var data: MainRecommendViewData.RecommendData? = null

    init {
        // The left frame fills up to its slanted edge, the right one from its slanted edge on.
        binding.leftBgView.setDiagonalValue(BgRectangleView.DiagonalType.DIAGONAL_TYPE_RIGHT, DIAGONAL_DEGREE)
        binding.rightBgView.setDiagonalValue(BgRectangleView.DiagonalType.DIAGONAL_TYPE_LEFT, DIAGONAL_DEGREE)
    }

    override fun onBind(adapter: BaseItemAdapter<*>, item: MainRecommendViewData, position: Int) {
        val data = item as? MainRecommendViewData.RecommendData ?: return
        this.data = data

        binding.bgImageView.setBackgroundColor(data.bgColor)
        ImageManager.loadImageIntoImageView(data.bgImageUrl, binding.bgImageView, ImageManager.Type.WEBP)
        ImageManager.loadImageIntoImageView(data.titleImageUrl, binding.titleImageView, ImageManager.Type.WEBP)
        ImageManager.loadImageIntoImageView(data.decoImageUrl, binding.decoImageView, ImageManager.Type.WEBP)
        binding.characterView.initView()
        ImageManager.loadImageIntoImageView(data.characterImageUrl, binding.characterView.imageView, ImageManager.Type.WEBP)

        binding.descTextView.text = data.description
        binding.adultBadgeView.visibility = if (data.adult) View.VISIBLE else View.GONE
        binding.badgeListView.setBadgeTypeList(BadgeUtils.convertViewDataToBadgeType(binding.root.context, data.badgeTypeList))

        // The title's promotion video is not played in the list.
        binding.promotionVideoView.visibility = View.GONE
        binding.soundButton.visibility = View.GONE

        binding.recommendContainerLayout?.setOnClickListener {
            if (!UiUtils.checkDoubleClick()) {
                clickHolder?.onClick(this, data)
            }
        }
    }

    override fun onViewAttachedToWindow() {
        super.onViewAttachedToWindow()
        val data = data ?: return
        clickHolder?.onViewImp(this, data)
        // The character movie plays only while the card is on screen and the screen resumed.
        val movieUrl = data.characterMovieUrl
        if (!movieUrl.isNullOrEmpty() && lifecycleRef.get()?.currentState?.isAtLeast(Lifecycle.State.RESUMED) == true) {
            binding.characterView.playable = true
            binding.characterView.initVideo(isLooping = true)
            binding.characterView.playVideo(movieUrl)
        }
    }

    override fun onViewDetachedFromWindow() {
        super.onViewDetachedFromWindow()
        binding.characterView.stop()
    }

    override fun onRecycled() {
        super.onRecycled()
        binding.characterView.recycled()
        ImageManager.clear(binding.bgImageView)
        ImageManager.clear(binding.titleImageView)
        ImageManager.clear(binding.decoImageView)
        ImageManager.clear(binding.characterView.imageView)
    }

    /**
     * The entry animation of the list: at [progress] 1 the card's content sits [itemOffset] lower
     * and hidden, at 0 in place.
     */
    fun contentShowTransition(progress: Float, itemOffset: Float) {
        binding.recommendContainerLayout?.translationY = itemOffset * progress
        binding.recommendContainerLayout?.alpha = 1f - progress
    }

    /**
     * Moves the two frames apart by [offset] (0 to 1) of [frameTransX] each way, so the picture
     * between them opens up during a transition.
     */
    fun openFrameForTransition(offset: Float, frameTransX: Float) {
        binding.leftBgView.translationX = -frameTransX * offset
        binding.rightBgView.translationX = frameTransX * offset
        binding.leftOutlineView?.translationX = -frameTransX * offset
        binding.rightOutlineView?.translationX = frameTransX * offset
    }

    /**
     * The window between the two slanted frames, as the four corners a clip path takes (top-left,
     * bottom-left, bottom-right, top-right, x then y), in the coordinates of [viewLeft],
     * [viewTop] and [viewBottom], with the frames moved apart by [frameTransX].
     */
    fun getDiagonalPathNodes(viewLeft: Float, viewTop: Float, viewBottom: Float, frameTransX: Float): FloatArray {
        val leftEdge = binding.leftBgView.getDiagonalTopBottomPoint()
        val rightEdge = binding.rightBgView.getDiagonalTopBottomPoint()
        val leftOrigin = viewLeft + binding.leftBgView.left
        return floatArrayOf(
            leftOrigin + leftEdge.x - frameTransX, viewTop,
            leftOrigin + leftEdge.y - frameTransX, viewBottom,
            leftOrigin + rightEdge.y + frameTransX, viewBottom,
            leftOrigin + rightEdge.x + frameTransX, viewTop,
        )
    }
}
