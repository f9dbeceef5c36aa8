/*
 * Adapts the viewer page-end ad binding to AdViewProvider. Each getter maps an interface view to a
 * binding view and reads the binding on every access. The extra template property hands back the
 * same contentAdLayout view, typed for template-based ad code.
 */
package com.obnevik.kakaowebtoon.app.advertisement.provider

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.kakao.adfit.ads.media.NativeAdTemplateLayout
import com.jalvania.kakaowebtoon.databinding.ViewerPageEndAdViewHolderBinding
import com.jalvania.trevi.ad.ui.view.TreviBannerAdView

/**
 * ViewerPageEndAdViewHolderBinding용 AdViewProvider 구현
 * 레이아웃 뷰들을 AdViewProvider 인터페이스로 제공
 */
class PageEndAdViewProvider(
    private val binding: ViewerPageEndAdViewHolderBinding
) : AdViewProvider {
    
    override val context: Context get() = binding.root.context
    override val contentAdLayout: View get() = binding.contentAdLayout
    override val treviAdLayout: TreviBannerAdView get() = binding.treviAdLayout
    override val adDefaultLayout: View get() = binding.adDefaultLayout
    override val adTitleTextView: TextView get() = binding.adTitleTextView
    override val thumbnailImageView: ImageView get() = binding.thumbnailImageView
    override val descriptionTextView: TextView get() = binding.descriptionTextView
    /**
     * The background role maps to the binding's adLayout, not to a dedicated color view as in the
     * list layout.
     */
    override val backgroundView: View get() = binding.adLayout
    
    // PageEndAd 전용 추가 속성
    val adfitTemplateLayout: NativeAdTemplateLayout get() = binding.contentAdLayout
}
