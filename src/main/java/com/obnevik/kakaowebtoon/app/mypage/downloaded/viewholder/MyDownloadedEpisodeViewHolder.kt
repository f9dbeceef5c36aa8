/*
 * Binds one downloaded episode row: content image, license and free tags, title, a dated info line
 * and selection markers. The full onBind runs onBindCommon and hands the click holder and item to
 * the binding. It then derives the image dimming, the badge text and visibility, and the edit-mode
 * overlay color from the item's useType and isExpired. The payload onBind reruns only
 * onBindCommon. Edit mode comes from bindingAdapter through a safe cast and defaults to off.
 */
package com.obnevik.kakaowebtoon.app.mypage.downloaded.viewholder

import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.jalvania.extensions.colorFromId
import com.jalvania.kakaowebtoon.databinding.MyDownloadedEpisodeViewholderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.app.ext.loadImageWebpOrPath
import com.obnevik.kakaowebtoon.app.mypage.downloaded.MyDownloadedDetailAdapter
import com.obnevik.kakaowebtoon.app.mypage.downloaded.MyDownloadedEpisodeClickHolder
import com.obnevik.kakaowebtoon.customview.setOutlineRadius
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.framework.constants.EpisodeUseType
import com.obnevik.kakaowebtoon.framework.repository.mypage.downloaded.MyDownloadedEpisodeViewData

class MyDownloadedEpisodeViewHolder(
    parent: ViewGroup,
    private val clickHolder: MyDownloadedEpisodeClickHolder
) :
    BaseItemBindingViewHolder<MyDownloadedEpisodeViewholderBinding, MyDownloadedEpisodeViewData>(
        MyDownloadedEpisodeViewholderBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    ) {

    override fun onBind(
        adapter: BaseItemAdapter<*>,
        item: MyDownloadedEpisodeViewData,
        position: Int
    ) {
        // Shadows the adapter parameter; edit mode is read from bindingAdapter, and a missing or
        // different adapter means off.
        val adapter = bindingAdapter as? MyDownloadedDetailAdapter
        val isEditMode = adapter?.isEditMode ?: false
        onBindCommon(item)
        // The binding routes the row's click to its holder, with the item.
        binding.clickHolder = clickHolder
        binding.data = item

        // True for POSSESSION or FREE, so only expired items of other use types count as lapsed
        // for the dimming and overlay color below.
        val isNotExpiredOrNotRent =
            item.useType == EpisodeUseType.POSSESSION || item.useType == EpisodeUseType.FREE

        with(binding) {
            with(contentImageView) {
                loadImageWebpOrPath(item.contentImageUrl)
                setOutlineRadius(6f)
                // E.g. an expired RENTAL drops to 0.15 alpha, while a POSSESSION item stays at 1.0
                // even when isExpired is set.
                alpha = if (item.isExpired && !isNotExpiredOrNotRent) 0.15f else 1.0f
            }
            blackMask.setOutlineRadius(6f)

            tagLicenseBadgeView.run {
                // RENTAL and GIDAMOO show the badge only until expiry, POSSESSION always shows it,
                // and FREE or any other type hides it.
                visibility = when (item.useType) {
                    EpisodeUseType.RENTAL, EpisodeUseType.GIDAMOO -> {
                        if (item.isExpired) View.GONE else View.VISIBLE
                    }

                    EpisodeUseType.POSSESSION -> View.VISIBLE
                    else -> {
                        View.GONE
                    }
                }
                // The text mirrors the visibility cases; the empty string for other types goes on
                // a hidden badge.
                text = when (item.useType) {
                    EpisodeUseType.RENTAL, EpisodeUseType.GIDAMOO -> {
                        this.resources.getString(R.string.badge_rent)
                    }

                    EpisodeUseType.POSSESSION -> {
                        this.resources.getString(R.string.badge_possess)
                    }

                    else -> {
                        ""
                    }
                }
            }
            tagFreeView.run {
                visibility = if (item.useType == EpisodeUseType.FREE) View.VISIBLE else View.GONE
            }
            selectView.run {
                setOutlineRadius(6f)
                // Outside edit mode the background is left as it was, so a row keeps the drawable
                // from an earlier edit-mode bind or from its layout.
                if (isEditMode) {
                    // Lapsed rows get the black_alpha_15 color and all others get black_alpha_70.
                    background = if (item.isExpired && !isNotExpiredOrNotRent) ColorDrawable(
                        resources.colorFromId(R.color.black_alpha_15)
                    )
                    else ColorDrawable(
                        resources.colorFromId(R.color.black_alpha_70)
                    )
                }
            }
            titleTextView.text = item.title
            infoTextView.text = item.descriptionDate
            infoTextView.setTextColor(item.descriptionDateColor)


        }
    }

    override fun onBind(item: MyDownloadedEpisodeViewData, position: Int, payloads: MutableList<Any>) {
        onBindCommon(item)
    }

    private fun onBindCommon(item: MyDownloadedEpisodeViewData) {
        val adapter = bindingAdapter as? MyDownloadedDetailAdapter
        val isEditMode = adapter?.isEditMode ?: false

        with(binding) {
            // Selection alone decides whether the overlay shows; its color is set only in the full
            // onBind.
            selectView.isVisible = item.isSelected

            selectImageView.apply {
                visibility = if (isEditMode) View.VISIBLE else View.GONE
                isSelected = item.isSelected
            }
        }
    }

}
