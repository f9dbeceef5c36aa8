/*
 * Adapts the viewer vertical ad moment binding to AdViewProvider, using the same view mapping as
 * the page-end provider, with each getter reading the binding on access.
 */
package com.obnevik.kakaowebtoon.app.advertisement.provider

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.kakao.adfit.ads.media.NativeAdTemplateLayout
import com.jalvania.kakaowebtoon.databinding.ViewerVerticalAdMomentViewHolderBinding
import com.jalvania.trevi.ad.ui.view.TreviBannerAdView

class ViewerAdViewProvider(
    private val binding: ViewerVerticalAdMomentViewHolderBinding
) : AdViewProvider {
    
    override val context: Context get() = binding.root.context
    override val contentAdLayout: View get() = binding.contentAdLayout
    override val treviAdLayout: TreviBannerAdView get() = binding.treviAdLayout
    override val adDefaultLayout: View get() = binding.adDefaultLayout
    override val adTitleTextView: TextView get() = binding.adTitleTextView
    override val thumbnailImageView: ImageView get() = binding.thumbnailImageView
    override val descriptionTextView: TextView get() = binding.descriptionTextView
    override val backgroundView: View get() = binding.adLayout

    /**
     * Returns the very view that contentAdLayout returns, typed as NativeAdTemplateLayout so
     * template ad code can use it without a cast.
     */
    val adfitTemplateLayout: NativeAdTemplateLayout get() = binding.contentAdLayout
}
