/*
 * Declares the views an ad holder exposes, so ad-binding code can fill the title, thumbnail,
 * description, background and banner or content layouts without knowing which layout binding backs
 * them.
 */
package com.obnevik.kakaowebtoon.app.advertisement.provider

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.jalvania.trevi.ad.ui.view.TreviBannerAdView

/**
 * 광고 뷰들을 제공하기 위한 인터페이스
 */
interface AdViewProvider {
    val context: Context
    val contentAdLayout: View
    val treviAdLayout: TreviBannerAdView
    val adDefaultLayout: View
    val adTitleTextView: TextView
    val thumbnailImageView: ImageView
    val descriptionTextView: TextView
    val backgroundView: View
}
