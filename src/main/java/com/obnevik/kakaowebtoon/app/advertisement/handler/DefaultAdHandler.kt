package com.obnevik.kakaowebtoon.app.advertisement.handler

import android.content.Intent
import android.view.View
import com.jalvania.extensions.dpToPx
import com.obnevik.kakaowebtoon.app.advertisement.provider.AdViewProvider
import com.obnevik.kakaowebtoon.customview.setOutlineRadius
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.framework.advertisement.AdResult
import com.obnevik.kakaowebtoon.framework.advertisement.adfit.AdvertisementData
import com.obnevik.kakaowebtoon.framework.image.ImageManager
import com.obnevik.kakaowebtoon.util.ActivityUtils
import com.obnevik.kakaowebtoon.util.margin
import com.obnevik.kakaowebtoon.util.toUri
import java.lang.ref.WeakReference

/**
 * Default (Fallback 배너) 광고 핸들러
 *
 * @param viewProvider 광고 뷰 Provider
 * @param clickHandlerRef 클릭 핸들러 참조 (WeakReference)
 * @param bannerType 배너 타입 (기본값: "big_banner")
 */
class DefaultAdHandler(
    private val viewProvider: AdViewProvider,
    private val clickHandlerRef: WeakReference<AdClickHandler>,
    private val bannerType: String = "big_banner",
) : AdHandler {
    companion object {
        private const val TAG = "AD_DefaultAdHandler"
        private const val DEBUG = false
    }

    /**
     * Never returns Skipped, and isNeedAdLoad is not read. Any exception thrown while binding
     * views becomes Failure(OTHER) carrying that exception.
     */
    override suspend fun tryShowAd(
        adData: AdvertisementData,
        isNeedAdLoad: Boolean,
    ): AdResult =
        try {
            showDefaultAd(adData)
            AdResult.Success
        } catch (e: Exception) {
            AdResult.Failure(
                AdResult.FailureReason.OTHER,
                "Default 광고 표시 중 예외 발생",
                e,
            )
        }

    /**
     * Default (Fallback) 광고 표시
     *
     * 기능:
     * - contentAdLayout, treviAdLayout 숨김
     * - adDefaultLayout 가시성 설정 (VISIBLE)
     * - 배경 색상 / 모서리 설정
     * - 썸네일 이미지 로드
     * - 제목(textField1) / 설명(textField2) 설정
     * - 클릭 시 링크 이동
     */
    private fun showDefaultAd(advertisementData: AdvertisementData) {
        // contentAdLayout, treviAdLayout 숨기기
        viewProvider.contentAdLayout.visibility = View.GONE
        // The three layouts share one slot, so only adDefaultLayout may stay visible.
        viewProvider.treviAdLayout.visibility = View.GONE

        // adDefaultLayout 가시성 설정
        viewProvider.adDefaultLayout.visibility = View.VISIBLE

        // 배경 색상 / 모서리 설정 (서버 데이터 기반)
        with(viewProvider.backgroundView) {
            setOutlineRadius(12f)
            setBackgroundColor(advertisementData.adBackgroundColor)
        }

        // 썸네일 이미지 로드
        ImageManager.loadImageIntoImageView(
            url = advertisementData.imageUrl,
            imageView = viewProvider.thumbnailImageView,
            type = ImageManager.Type.WEBP,
        )

        // 제목 설정
        with(viewProvider.adTitleTextView) {
            text = advertisementData.textField1
            setTextColor(advertisementData.adTitleColor)
            // In Korea, line spacing is tightened by 4dp converted to px. The multiplier 1f keeps
            // the font's own spacing.
            setLineSpacing(if (KWRegion.isKorea()) (-4f).dpToPx else 0f, 1f)
        }

        // 설명 설정
        with(viewProvider.descriptionTextView) {
            text = advertisementData.textField2
            setTextColor(advertisementData.adTitleColor)
            // Top margin is 5dp in Korea and 11dp elsewhere. Alpha 0.8 dims the whole view, not
            // only the text colour.
            margin(0, (if (KWRegion.isKorea()) 5 else 11).dpToPx, 0, 0)
            alpha = 0.8f
        }

        // An impression is reported on every bind, before any click. If the click handler has been
        // collected, nothing is reported.
        clickHandlerRef.get()?.bannerImpression(advertisementData.cardGroupId.orEmpty(), bannerType)

        // 클릭 리스너 추가 (# 문자를 %23으로 인코딩 후 링크 이동)
        viewProvider.adDefaultLayout.setOnClickListener {
            // Without a link the tap does nothing, and no click is reported.
            val url = advertisementData.linkUrl ?: return@setOnClickListener
            clickHandlerRef.get()?.bannerClick(advertisementData.cardGroupId.orEmpty(), bannerType)

            // Every '#' is escaped, so a fragment stays part of the URI passed on. For example,
            // "a?b=1#c" becomes "a?b=1%23c".
            val convertedUrl = url.replace(Regex("#"), "%23")
            val uri = convertedUrl.toUri()
            val intent = Intent(Intent.ACTION_VIEW, uri)
            // Opens the link as a new task, clearing any matching activities above it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
            ActivityUtils.startActivitySafe(viewProvider.context, intent)
        }
    }
}
