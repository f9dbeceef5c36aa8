/*
 * Adapts the list ad item binding to AdViewProvider by mapping each interface view to a view of
 * the binding. It adds a media view and an info-icon view that only callers holding this concrete
 * type can reach. Every getter reads the binding on each access instead of keeping its own
 * reference.
 */
package com.obnevik.kakaowebtoon.app.advertisement.provider

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.kakao.adfit.ads.media.MediaAdView
import com.jalvania.kakaowebtoon.databinding.AdItemViewHolderBinding
import com.jalvania.trevi.ad.ui.view.TreviBannerAdView

/**
 * AdItemViewHolderBinding용 AdViewProvider 구현
 * 레이아웃 뷰들을 AdViewProvider 인터페이스로 제공
 */
class ListAdViewProvider(
    private val binding: AdItemViewHolderBinding
) : AdViewProvider {
    
    /**
     * Context comes from the binding root, so it is the context the layout was inflated with.
     */
    override val context: Context get() = binding.root.context
    override val contentAdLayout: View get() = binding.adContentLayout
    override val treviAdLayout: TreviBannerAdView get() = binding.treviAdLayout
    override val adDefaultLayout: View get() = binding.adDefaultContentLayout
    override val adTitleTextView: TextView get() = binding.titleTextView
    override val thumbnailImageView: ImageView get() = binding.adDefaultImageView
    override val descriptionTextView: TextView get() = binding.descriptionTextView
    override val backgroundView: View get() = binding.bgColorView
    
    // ListAd 전용 추가 속성
    val adfitMediaView: MediaAdView get() = binding.adfitMediaView
    val adInfoIconView: ImageView get() = binding.adInfoIconView
}
