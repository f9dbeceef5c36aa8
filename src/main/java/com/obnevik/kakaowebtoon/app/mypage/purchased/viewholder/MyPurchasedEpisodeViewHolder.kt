/*
 * Binds a purchased episode row: title, a dated description with its own color, a rounded
 * thumbnail and badges chosen by the episode's use type. The full and payload binds share
 * bindViews; only the full bind sets the row click listener, which passes the item to the click
 * holder.
 */
package com.obnevik.kakaowebtoon.app.mypage.purchased.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.jalvania.kakaowebtoon.databinding.MyPurchasedEpisodeViewholderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.app.ext.loadImageWebpOrPath
import com.obnevik.kakaowebtoon.app.mypage.purchased.MyPurchasedEpisodeClickHolder
import com.obnevik.kakaowebtoon.customview.setOutlineRadius
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.framework.constants.EpisodeUseType
import com.obnevik.kakaowebtoon.framework.repository.mypage.purchased.MyPurchasedEpisodeViewData

class MyPurchasedEpisodeViewHolder (parent: ViewGroup, private val clickHolder: MyPurchasedEpisodeClickHolder
) : BaseItemBindingViewHolder<MyPurchasedEpisodeViewholderBinding, MyPurchasedEpisodeViewData>(
    MyPurchasedEpisodeViewholderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
) {
    override fun onBind(adapter: BaseItemAdapter<*>, item: MyPurchasedEpisodeViewData, position: Int) {
        bindViews(item)

        binding.root.setOnClickListener {
            clickHolder.onClick(item)
        }
    }

    override fun onBind(item: MyPurchasedEpisodeViewData, position: Int, payloads: MutableList<Any>)
    {
        bindViews(item)
    }

    private fun bindViews(data: MyPurchasedEpisodeViewData)
    {
        // Possessed and free episodes count as owned, so only rentals and other use types can be
        // faded when expired.
        val isOwnedEpisode=(data.useType == EpisodeUseType.POSSESSION) || (data.useType == EpisodeUseType.FREE)

        binding.titleTextView.text = data.title
        binding.infoTextView.apply {
            text = data.descriptionDate
            setTextColor(data.descriptionDateColor)
        }

        binding.contentImageView.apply {
            setOutlineRadius(6f)
            // An expired rental is drawn at 15% opacity, while an expired possessed or free
            // episode stays fully opaque.
            alpha = if(data.isExpired && !isOwnedEpisode) 0.15f else 1f
            loadImageWebpOrPath(data.contentImageUrl)
        }

        binding.blackMask.apply {
            setOutlineRadius(6f)
        }

        //license badge
        binding.tagLicenseBadgeView.apply {
            // The license badge shows for possessed episodes and unexpired rentals; expired
            // rentals and every other use type hide it.
            visibility =  when (data.useType) {
                EpisodeUseType.RENTAL -> {
                    if (data.isExpired) View.GONE
                    else View.VISIBLE
                }
                EpisodeUseType.POSSESSION -> {
                    View.VISIBLE
                }
                else -> {
                    View.GONE
                }
            }

            // Other use types get empty text, which matches the hidden badge above.
            text = when (data.useType) {
                EpisodeUseType.RENTAL -> {
                    resources.getString(R.string.badge_rent)
                }
                EpisodeUseType.POSSESSION -> {
                    resources.getString(R.string.badge_possess)
                }
                else -> {""}
            }
        }

        //free badge
        binding.tagFreeView.apply {
            // Free episodes get this separate badge, since the license badge is hidden for them.
            visibility = if(data.useType == EpisodeUseType.FREE)
                View.VISIBLE
            else
                View.GONE
        }
    }
}
