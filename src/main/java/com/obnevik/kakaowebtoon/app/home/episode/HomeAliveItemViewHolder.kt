/*
 * Binds one alive-section row of the episode home list. It rounds the image frame and the animated
 * image and fixes the frame's aspect ratio at bind time. It then loads the animated image with a
 * thumbnail, shows the title, and forwards taps on the whole row to the click holder owned by
 * HomeEpisodeAdapter.
 */
package com.obnevik.kakaowebtoon.app.home.episode

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import com.jalvania.kakaowebtoon.databinding.HomeAliveItemViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.customview.setOutlineRadius
import com.obnevik.kakaowebtoon.framework.image.ImageManager
import com.obnevik.kakaowebtoon.framework.repository.home.episode.HomeEpisodeViewData

/**
 * alive 영역
 */
class HomeAliveItemViewHolder(parent: ViewGroup) :
    BaseItemBindingViewHolder<HomeAliveItemViewHolderBinding, HomeEpisodeViewData.AliveInfo>(
        HomeAliveItemViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    ) {

    override fun onBind(adapter: BaseItemAdapter<*>, item: HomeEpisodeViewData.AliveInfo, position: Int) {

        // The cast throws ClassCastException if this holder is bound from any adapter other than
        // HomeEpisodeAdapter; it is needed to reach episodeClickHolder.
        val episodeAdapter = adapter as HomeEpisodeAdapter

        binding.run {
            // 圆角处理
            aliveImageLayout.setOutlineRadius(6f)
            gifImageView.setOutlineRadius(6f)

            // 动态修改下比例
            val set = ConstraintSet()
            set.clone(aliveLayout)
            // "H,353:76" derives the height from the width, so a frame 353 px wide gets 76 px of
            // height; cloning aliveLayout first keeps its other constraints, and applyTo writes
            // the changed set back.
            set.setDimensionRatio(aliveImageLayout.id, "H,353:76")
            set.applyTo(aliveLayout)

            ImageManager.loadImageIntoImageView(
                gifUrl = item.gifImageUrl,
                imageView = gifImageView,
                type = ImageManager.Type.NONE,
                thumbnailUrl = item.thumbnailImageUrl,
                isTransitionAnim = true
            )

            aliveTitleTextView.text = item.title

            // The listener is replaced on every bind, so a recycled holder reports the item it
            // currently shows, not an earlier one.
            root.setOnClickListener {
                episodeAdapter.episodeClickHolder.onAliveClick(item)
            }
        }
    }
}
