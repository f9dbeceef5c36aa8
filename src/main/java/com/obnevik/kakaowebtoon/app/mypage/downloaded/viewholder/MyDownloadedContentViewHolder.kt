/*
 * Binds one downloaded-content row: thumbnail and background images, title, an episode-count and
 * size line, an adult badge, and a select button shown in edit mode. The full onBind reads
 * editMode from its adapter and runs onBindCommon. It then hands the click holder, item and
 * position to the binding and loads both images. The payload onBind reruns only onBindCommon, so
 * it refreshes selection and text but not the images or the badge. onRecycled blanks and clears
 * both image views.
 */
package com.obnevik.kakaowebtoon.app.mypage.downloaded.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jalvania.kakaowebtoon.databinding.MyDownloadedItemContentViewBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.app.mypage.downloaded.MyDownloadedAdapter
import com.obnevik.kakaowebtoon.app.mypage.downloaded.MyDownloadedClickHolder
import com.obnevik.kakaowebtoon.app.util.ItemAnimatorHelper
import com.obnevik.kakaowebtoon.customview.setOutlineRadius
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.framework.image.ImageManager
import com.obnevik.kakaowebtoon.framework.repository.mypage.downloaded.MyDownloadedContentViewData

class MyDownloadedContentViewHolder(
    parent: ViewGroup,
    private val clickHolder: MyDownloadedClickHolder?
) :
    BaseItemBindingViewHolder<MyDownloadedItemContentViewBinding, MyDownloadedContentViewData>(
        MyDownloadedItemContentViewBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    ), ItemAnimatorHelper.NoRemoveAnimationViewHolder {

    override fun onBind(
        adapter: BaseItemAdapter<*>,
        item: MyDownloadedContentViewData,
        position: Int
    ) {
        // Hard cast: any other adapter type throws here. After this line, adapter is smart-cast,
        // so editMode below needs no further cast.
        adapter as MyDownloadedAdapter
        onBindCommon(item, adapter.editMode)

        // The binding routes the row's and the image's clicks to its holder, with the item and position.
        binding.clickHolder = clickHolder
        binding.data = item
        binding.position = position
        with(binding) {
            with(thumbnailImageView) {
                setOutlineRadius(6f)
                ImageManager.loadImageIntoImageView(
                    imageUrl = item.contentImageUrl,
                    imageView = this,
                    type = ImageManager.Type.NONE
                )
            }

            with(backgroundImageView) {
                setOutlineRadius(6f)
                // The solid color sits behind whatever the WEBP background image draws, so it
                // fills the view while bgImageUrl is still loading.
                setBackgroundColor(item.bgColor)
                ImageManager.loadImageIntoImageView(
                    imageUrl = item.bgImageUrl,
                    imageView = this,
                    type = ImageManager.Type.WEBP
                )
            }

            // Edit mode hides the badge even when the item asks for it, e.g. isAdultBadgeVisible
            // true with editMode true gives GONE.
            adultBadgeView.visibility = if(item.isAdultBadgeVisible && !adapter.editMode) View.VISIBLE else View.GONE
        }
    }

    override fun onBind(item: MyDownloadedContentViewData, position: Int, payloads: MutableList<Any>) {
        // A null or different bindingAdapter makes this cast throw; the payloads list itself is
        // not read.
        val adapter = bindingAdapter as MyDownloadedAdapter
        onBindCommon(item, adapter.editMode)
    }

    private fun onBindCommon(item: MyDownloadedContentViewData, editMode: Boolean = false) {
        with(binding) {
            with(selectButton) {
                visibility = if (editMode) View.VISIBLE else View.GONE
                isSelected = item.isSelected
            }
            titleTextView.text = item.contentTitle
            descTextView.apply {
                // The count both picks the plural form and fills its placeholder, and the size
                // string follows a pipe. For example, 3 episodes with a size of 12MB gives the
                // three-episode phrase followed by " | 12MB".
                text = "${context.resources.getQuantityString(
                    R.plurals.library_tab_possessed_episode_button,
                    item.downloadedEpisodeCount,
                    item.downloadedEpisodeCount
                )} | ${item.displayDownloadSize}"
            }
        }

    }

    override fun onRecycled() {
        with(binding) {
            // Dropping the drawables keeps a reused row from showing the previous item's images
            // before the next onBind loads new ones.
            thumbnailImageView.setImageResource(0)
            backgroundImageView.setImageResource(0)

            ImageManager.clear(thumbnailImageView)
            ImageManager.clear(backgroundImageView)
        }
    }

}
