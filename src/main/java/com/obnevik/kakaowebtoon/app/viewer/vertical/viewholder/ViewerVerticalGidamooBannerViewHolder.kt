/*
 * Binds a banner row from view data with no click handling. Under the Korea region, the text view
 * gets the full text together with the content title and an ellipsize string through
 * setEllipsizeText. In every other region, fullText is shown unchanged. The badge list is rebuilt
 * on each bind from the item's badge types via BadgeUtils, using the badge view's own context.
 */
package com.obnevik.kakaowebtoon.app.viewer.vertical.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.jalvania.kakaowebtoon.databinding.ViewerVerticalGidamooBannerViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.app.util.BadgeUtils
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData

class ViewerVerticalGidamooBannerViewHolder(parent: ViewGroup): BaseItemBindingViewHolder<ViewerVerticalGidamooBannerViewHolderBinding, ViewerWebtoonViewData.GidamooBanner>(
    ViewerVerticalGidamooBannerViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent , false)) {

    override fun onBind(adapter: BaseItemAdapter<*>, item: ViewerWebtoonViewData.GidamooBanner, position: Int) {
        binding.gidamooBannerFirstTextView.apply {
            // Checked on every bind, so the region decides which text path applies each time.
            if (KWRegion.isKorea()) {
                setEllipsizeText(
                    fixedText = item.fullText,
                    replaceText = item.contentTitle,
                    ellipsizeText = item.ellipsizeText
                )
            } else {
                text = item.fullText
            }
        }

        // Overwrites the whole badge list each bind, so a recycled row never keeps badges from an
        // earlier item.
        binding.badgeListView.setBadgeTypeList(BadgeUtils.convertViewDataToBadgeType(binding.badgeListView.context, item.badgeTypeList))
    }
}
