/*
 * Binds a CommonContentViewHolderData into a CommonContentItemViewBinding for a vertical-list
 * content card. Each bindData call records the layout and the data, then loads the title image
 * followed by the character and background images. It also passes the RecyclerView and position on
 * to the background view's resetScroll, and draws the colour fade, the badges and the title
 * margin. onRecycled resets the remembered layout's images. Subclasses supply onBind, which must
 * call bindData.
 */
package com.obnevik.kakaowebtoon.app.viewholder

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.jalvania.extensions.dpToPx
import com.jalvania.kakaowebtoon.databinding.CommonContentItemViewBinding
import com.jalvania.model.Item
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemViewHolder
import com.obnevik.kakaowebtoon.app.util.BadgeUtils
import com.obnevik.kakaowebtoon.framework.image.ImageManager
import com.obnevik.kakaowebtoon.framework.repository.common.CommonContentViewHolderData
import com.obnevik.kakaowebtoon.util.exception.WebtoonException

/**
 * 공통 작품 썸네일 뷰를 bind 하는 ViewHolder
 */
open class CommonContentItemViewHolder<BINDING: ViewBinding, ITEM: Item>(binding: BINDING): BaseItemViewHolder<ITEM>(binding.root) {

    val binding: BINDING = binding
    /**
     * Only bindData assigns this. onRecycled reads it, and does nothing with images before the
     * first bind.
     */
    private var bindingLayout : CommonContentItemViewBinding? = null
	/**
	 * Holds the data from the most recent bindData call. This class never clears it, including in
	 * onRecycled.
	 */
	var viewItem : CommonContentViewHolderData? = null

    override fun onBind(adapter: BaseItemAdapter<*>, item: ITEM, position: Int) {
        // Always throws, so every subclass in use has to override it.
        throw WebtoonException("Need to override this function")
    }

    override fun onRecycled() {
        super.onRecycled()
        bindingLayout?.run {
            recycledImage(this)
        }
    }

    /**
     * The same bind for callers that pass the layout binding as the first argument.
     */
    @JvmName("bindDataTo")
    fun bindData(layout: CommonContentItemViewBinding, recyclerView: RecyclerView?, position: Int, data: CommonContentViewHolderData, isEditMode: Boolean = false) =
        layout.bindData(recyclerView, position, data, isEditMode)

    fun CommonContentItemViewBinding.bindData(recyclerView: RecyclerView?, position: Int, data: CommonContentViewHolderData, isEditMode: Boolean = false) {
        bindingLayout = this
        viewItem = data

        // 타이틀 이미지 로드 후 캐릭터/배경 이미지 로드
        val loadSubImages: (Drawable?) -> Unit = {
            ImageManager.loadImageIntoImageView(data.characterImageUrl, thumbnailImageView, ImageManager.Type.WEBP)
            ImageManager.loadImageIntoImageView(data.bgImageUrl, backgroundImageView, ImageManager.Type.WEBP)
        }
        // The same lambda serves as both the error and the placeholder callback, so the sub-image
        // loads start from either path.
        ImageManager.loadImageIntoImageView(data.titleImageUrl, titleImageView, ImageManager.Type.WEBP, error = loadSubImages, placeholder = loadSubImages)

        backgroundImageView.run {
            setBackgroundColor(data.bgColor)
            // Receives the owning RecyclerView, which may be null, and this item's adapter
            // position, along with the constants 0.9f and 2.
            resetScroll(recyclerView, position, 0.9f, 2)
        }


        // The alpha steps are 255, 230, 127 and 0. For bgColor 0xFF000000 they give 0xFF000000,
        // 0xE6000000, 0x7F000000 and 0x00000000.
        val colors = intArrayOf(
            ColorUtils.setAlphaComponent(data.bgColor, 255),
            ColorUtils.setAlphaComponent(data.bgColor, 230),
            ColorUtils.setAlphaComponent(data.bgColor, 127),
            ColorUtils.setAlphaComponent(data.bgColor, 0),
        )


        gradientView.background = GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors)

        topBadgeTextListView.run {
            // The top badges are set only outside edit mode; no else branch changes their
            // visibility.
            if (!isEditMode) {
                setBadgeTypeList(BadgeUtils.convertViewDataToBadgeType(context, data.topBadgeTypeList))
            }
        }
        bottomBadgeTextListView.run {
            // A null list, an empty list or edit mode hides the bottom row with GONE.
            if (data.bottomBadgeTypeList?.isNotEmpty() == true && !isEditMode) {
                setBadgeTypeList(BadgeUtils.convertViewDataToBadgeType(context, data.bottomBadgeTypeList))
                this.visibility = View.VISIBLE
            } else {
                this.visibility = View.GONE
            }
        }

        (titleImageView.layoutParams as ConstraintLayout.LayoutParams).run {
            // This reads the bottom badge visibility just set above, so the order matters. subInfo
            // visibility comes from elsewhere: if both are GONE the margin is 10dp, otherwise it
            // is 4dp.
            val margin = if (subInfoTextView.visibility == View.GONE) {
                if (bottomBadgeTextListView.visibility == View.GONE) {
                    10
                } else {
                    4
                }
            } else {
                4
            }
            // dpToPx converts the chosen dp value to pixels before it is stored as the gone-target
            // bottom margin.
            goneBottomMargin = margin.dpToPx
            titleImageView.layoutParams = this
        }
    }

    /**
     * Resets the three image views and then calls ImageManager.clear on each one.
     */
    private fun recycledImage(it: CommonContentItemViewBinding) {
        it.run {
            titleImageView.setImageResource(0)
            thumbnailImageView.setImageResource(0)
            backgroundImageView.setImageResource(0)

            ImageManager.clear(titleImageView)
            ImageManager.clear(thumbnailImageView)
            ImageManager.clear(backgroundImageView)
        }
    }
}
