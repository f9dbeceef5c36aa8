/*
 * Grid adapter for purchased episodes: every view type gets an episode holder, whose image height
 * is computed once from the parent's width and then cached.
 */
package com.obnevik.kakaowebtoon.app.mypage.purchased

import android.view.ViewGroup

import com.jalvania.kakaowebtoon.databinding.MyPurchasedEpisodeViewholderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemViewHolder
import com.obnevik.kakaowebtoon.app.mypage.purchased.viewholder.MyPurchasedEpisodeViewHolder
import com.obnevik.kakaowebtoon.framework.repository.mypage.purchased.MyPurchasedDetailViewData

internal class MyPurchasedDetailAdapter(private val clickHolder: MyPurchasedEpisodeClickHolder, private val spanCount : Int) : BaseItemAdapter<MyPurchasedDetailViewData>() {

    private var imageHeight = 0

    override fun onCreateVH(parent: ViewGroup, viewType: Int): BaseItemViewHolder<*> {
        val holder = MyPurchasedEpisodeViewHolder(parent, clickHolder)
        if (imageHeight == 0) {
            // Inner width is divided by the column count in integer math before scaling, e.g. 1080
            // wide, 24 padding each side, 3 columns: 1032/3 = 344, times 0.64 gives 220.
            imageHeight = ((parent.measuredWidth - parent.paddingStart - parent.paddingEnd) / spanCount * 0.64).toInt()
        }
        (holder.binding as MyPurchasedEpisodeViewholderBinding).contentImageView.layoutParams.height = imageHeight
        return holder
    }
}
