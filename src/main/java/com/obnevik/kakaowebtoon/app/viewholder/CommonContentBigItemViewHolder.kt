/*
 * Binds one large content card. Subclasses must override onBind and call bindData with the layout
 * binding; that records the binding and data, chains the image loads, and sets up the gradient,
 * badges, description and keyword chip. onRecycled uses the recorded binding to clear all three
 * image views. Keyword taps reach the overridable onKeywordClick hook.
 */
package com.obnevik.kakaowebtoon.app.viewholder

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.jalvania.kakaowebtoon.databinding.CommonContentBigItemViewBinding
import com.jalvania.model.Item
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemViewHolder
import com.obnevik.kakaowebtoon.app.util.BadgeUtils
import com.obnevik.kakaowebtoon.customview.layout.RoundRectTextListView
import com.obnevik.kakaowebtoon.framework.image.ImageManager
import com.obnevik.kakaowebtoon.framework.repository.common.CommonContentBigViewHolderData
import com.obnevik.kakaowebtoon.util.UiUtils
import com.obnevik.kakaowebtoon.util.exception.WebtoonException

/**
 * The constructor binding is only the item root; bindData may be given a different
 * CommonContentBigItemViewBinding.
 */
open class CommonContentBigItemViewHolder<BINDING : ViewBinding,ITEM : Item>(val binding: BINDING) :
    BaseItemViewHolder<ITEM>(binding.root) {

    /**
     * This is set only inside bindData, so recycling a holder that was never bound clears nothing.
     */
    private var bindingLayout: CommonContentBigItemViewBinding? = null
    /**
     * This holds the data from the most recent bindData call, for subclasses to read.
     */
    protected var viewItem: CommonContentBigViewHolderData? = null

    /**
     * This always throws. A subclass that forgets to override it fails on its first bind.
     */
    override fun onBind(adapter: BaseItemAdapter<*>, item: ITEM, position: Int) {
        throw WebtoonException("Need to override this function")
    }

    override fun onRecycled() {
        super.onRecycled()
        // This clears the layout bound last, and only that one.
        bindingLayout?.recycledImage()
    }

    /**
     * The same bind for callers that pass the layout binding as the first argument.
     */
    @JvmName("bindDataTo")
    fun bindData(layout: CommonContentBigItemViewBinding, recyclerView: RecyclerView?, position: Int, data: CommonContentBigViewHolderData, isEditMode: Boolean = false) =
        layout.bindData(recyclerView, position, data, isEditMode)

    /**
     * The last call wins: the layout and data are overwritten, and a new keyword listener replaces
     * the old one.
     */
    fun CommonContentBigItemViewBinding.bindData(recyclerView: RecyclerView?, position: Int, data: CommonContentBigViewHolderData, isEditMode: Boolean = false) {
        bindingLayout = this
        viewItem = data
        // once the title image has been handled, load the character and background images
        val function: (Drawable) -> Unit = { _: Drawable ->
            ImageManager.loadImageIntoImageView(
                data.characterImageUrl,
                thumbnailImageView, ImageManager.Type.WEBP)
            ImageManager.loadImageIntoImageView(
                data.bgImageUrl,
                backgroundImageView, ImageManager.Type.WEBP)
        }
        // The same callback is passed for success and for error. Character and background images
        // start only after the title load finishes, whether it succeeds or fails.
        ImageManager.loadImageIntoImageView(
            data.titleImageUrl,
            titleImageView, ImageManager.Type.WEBP, loadSuccess = function, loadError = function)


        // The plain color fills the view until the background image is drawn over it.
        backgroundImageView.setBackgroundColor(data.bgColor)
        backgroundImageView.resetScroll(recyclerView, position, 0.9f)

        // set gradient view
        val gradientColors = intArrayOf(
            ColorUtils.setAlphaComponent(data.bgColor, 0xFF),
            ColorUtils.setAlphaComponent(data.bgColor, 0xE6),
            ColorUtils.setAlphaComponent(data.bgColor, 0x7F),
            ColorUtils.setAlphaComponent(data.bgColor, 0x00)
        )
        // setAlphaComponent replaces bgColor's own alpha. For 0x80123456 the gradient runs from
        // 0xFF123456 at the bottom, through 0xE6 and 0x7F, to 0x00123456 at the top.
        val gradientDrawable = GradientDrawable(
            GradientDrawable.Orientation.BOTTOM_TOP,
            gradientColors
        )
        gradientView.background = gradientDrawable

        // Badges show only when the list is non-empty and edit mode is off. A null or empty list,
        // or edit mode, removes the view with GONE.
        if (!data.topBadgeTypeList.isNullOrEmpty() && !isEditMode) {
            topBadgeTextListView.setBadgeTypeList(BadgeUtils.convertViewDataToBadgeType(
                topBadgeTextListView.context,
                data.topBadgeTypeList
            ))
            topBadgeTextListView.visibility = View.VISIBLE
        } else {
            topBadgeTextListView.visibility = View.GONE
        }

        // This follows the same rule as the top badges: it is hidden when the list is empty or in
        // edit mode.
        if (!data.bottomBadgeTypeList.isNullOrEmpty() && !isEditMode) {
            bottomBadgeTextListView.setBadgeTypeList(BadgeUtils.convertViewDataToBadgeType(
                bottomBadgeTextListView.context,
                data.bottomBadgeTypeList
            ))
            bottomBadgeTextListView.visibility = View.VISIBLE
        } else {
            bottomBadgeTextListView.visibility = View.GONE
        }

        // set description
        subInfoTextView.visibility = if (data.subInfo.isNullOrEmpty()) View.GONE else View.VISIBLE
        // The text is set only when the view is shown, so a hidden view keeps the previous bind's
        // text.
        if (subInfoTextView.visibility != View.GONE) {
            subInfoTextView.text = data.subInfo
        }

        // set hashtag
        contentKeywordRectTextListView.visibility =
            if (data.seoKeywords.isNullOrEmpty()) View.GONE else View.VISIBLE
        if (contentKeywordRectTextListView.visibility != View.GONE) {
            // Only the first keyword is passed, through take(1), even when more are present.
            contentKeywordRectTextListView.setTextList(data.seoKeywords?.take(1), true, 2)
            contentKeywordRectTextListView.setOnItemClickListener(
                object : RoundRectTextListView.OnItemClickListener {
                    override fun onItemClick(tagPosition: Int, keyword: String) {
                        // When checkDoubleClick returns true, the tap is dropped and
                        // onKeywordClick is not called.
                        if (UiUtils.checkDoubleClick()) return
                        onKeywordClick(keyword, data)
                    }
                })
        }
    }

    /**
     * The placeholder resources are reset, then ImageManager clears each view, so a reused holder
     * does not show the old card's images.
     */
    private fun CommonContentBigItemViewBinding.recycledImage() {
        titleImageView.setImageResource(0)
        thumbnailImageView.setImageResource(0)
        backgroundImageView.setImageResource(0)

        ImageManager.clear(titleImageView)
        ImageManager.clear(thumbnailImageView)
        ImageManager.clear(backgroundImageView)
    }

    /**
     * The default does nothing; subclasses override it to act on a tapped keyword.
     */
    open fun onKeywordClick(keyWordText: String, data: CommonContentBigViewHolderData) {}
}
