/*
 * Binds a GidamooBanner into its layout: the first text line and the badge list. In Korea, the
 * text goes through setEllipsizeText with the content title and ellipsis text. Elsewhere, fullText
 * is shown unchanged. The binding lives from construction until onDestroyView.
 */
package com.obnevik.kakaowebtoon.app.viewer.page.viewholder.end

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import com.jalvania.kakaowebtoon.databinding.ViewerPageEndGidamooBannerViewBinding
import com.obnevik.kakaowebtoon.app.util.BadgeUtils
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData

internal class ViewerPageEndGidamooBannerView(
    parent: ViewGroup,
) : FrameLayout(parent.context), ViewerPageEndView {

    private var _binding: ViewerPageEndGidamooBannerViewBinding? =
        ViewerPageEndGidamooBannerViewBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Non-null accessor. It throws if used after onDestroyView has cleared the binding.
     */
    val binding get() = _binding!!

    fun onBind(data: ViewerWebtoonViewData.GidamooBanner) {
        binding.gidamooBannerFirstTextView.let {
            if (KWRegion.isKorea()) {
                it.setEllipsizeText(
                    data.fullText,
                    data.contentTitle,
                    data.ellipsizeText
                )
            } else {
                it.text = data.fullText
            }
        }

        // BadgeUtils converts the view-data badge types into badge types for the list view, using
        // the view's own context.
        binding.badgeListView.let { view ->
            view.setBadgeTypeList(
                BadgeUtils.convertViewDataToBadgeType(
                    context = view.context,
                    badgeTypeList = data.badgeTypeList
                )
            )
        }
    }
    override fun onDestroyView() {
        _binding = null
    }
}
