/*
 * Binds the header card of the home info list: a rounded translucent background, a row of badges,
 * and one inflated row per artist. The label width comes from the adapter, so every artist type
 * label gets the same width and the names line up.
 */
package com.obnevik.kakaowebtoon.app.home.info

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.jalvania.kakaowebtoon.databinding.HomeInfoHeaderItemViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.app.util.BadgeUtils
import com.obnevik.kakaowebtoon.customview.setMaterialDrawable
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.framework.repository.home.info.HomeInfoHeaderViewData

class HomeInfoHeaderItemViewHolder(parent: ViewGroup, private val titleAreaWidth: Int) :
    BaseItemBindingViewHolder<HomeInfoHeaderItemViewHolderBinding, HomeInfoHeaderViewData>(
        HomeInfoHeaderItemViewHolderBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    ) {

    override fun onBind(adapter: BaseItemAdapter<*>, item: HomeInfoHeaderViewData, position: Int) {

        binding.apply {
            root.setMaterialDrawable(
                12f,
                ContextCompat.getColor(root.context, R.color.white_alpha_10)
            )

            badgeTextListView.apply {
                setBadgeTypeList(
                    BadgeUtils.convertViewDataToBadgeType(context, item.badgeTypeList)
                )
            }

            // Holders are reused, so the previous item's artist rows are cleared first; without
            // this, rows would pile up across binds.
            artistLayout.removeAllViews()
            // A null artistList leaves the layout empty.
            item.artistList?.forEach { artistData ->
                val view = LayoutInflater.from(artistLayout.context)
                    .inflate(com.jalvania.kakaowebtoon.R.layout.home_info_artist_text_view, null, false)
                val type = view.findViewById<TextView>(com.jalvania.kakaowebtoon.R.id.author)
                type?.apply {
                    text = artistData.type
                    // Fixed width from the constructor, e.g. 54dp in px, so the names start at the
                    // same offset in every row.
                    layoutParams.width = titleAreaWidth
                }
                val name = view.findViewById<TextView>(com.jalvania.kakaowebtoon.R.id.authorText)
                name.text = artistData.name
                artistLayout.addView(view)
            }
        }
    }
}
