/*
 * Shows an operation-type banner in the default ad layout of a shared view provider and reports
 * the outcome as an AdResult. tryShowAd first consults AdTestMode, then checks the ad type, and
 * only then lets showOperationAd fill the views, record an impression and attach a click listener.
 * Layout, text styling and click handling branch on whether the provider is a ListAdViewProvider.
 * A click goes through handleAdClick, which logs a UserEventLog event when section and page are
 * set, reports the click through the weakly held AdClickHandler and opens the link.
 */
package com.obnevik.kakaowebtoon.app.advertisement.handler

import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.core.graphics.ColorUtils
import com.jalvania.extensions.dpToPx
import com.obnevik.kakaowebtoon.app.advertisement.factory.AdTestMode
import com.obnevik.kakaowebtoon.app.advertisement.provider.AdViewProvider
import com.obnevik.kakaowebtoon.app.advertisement.provider.ListAdViewProvider
import com.obnevik.kakaowebtoon.app.ext.loadImageWebp
import com.obnevik.kakaowebtoon.customview.setOutlineRadius
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.framework.advertisement.AdResult
import com.obnevik.kakaowebtoon.framework.advertisement.adfit.AdType
import com.obnevik.kakaowebtoon.framework.advertisement.adfit.AdvertisementData
import com.obnevik.kakaowebtoon.framework.bi.UserEventLog
import com.obnevik.kakaowebtoon.framework.bi.UserEventMeta
import com.obnevik.kakaowebtoon.framework.image.ImageManager
import com.obnevik.kakaowebtoon.util.ActivityUtils
import com.obnevik.kakaowebtoon.util.UiUtils
import com.obnevik.kakaowebtoon.util.margin
import com.obnevik.kakaowebtoon.util.toUri
import java.lang.ref.WeakReference

/**
 * Operation 광고 핸들러
 *
 * ListAdViewProvider 처리:
 * - UiUtils.checkDoubleClick()으로 더블 클릭 방지
 *
 * @param viewProvider 광고 뷰 Provider
 * @param clickHandlerRef 클릭 핸들러 참조 (WeakReference)
 * @param section 클릭 이벤트 로그 section
 * @param page 클릭 이벤트 로그 page
 * @param bannerType 배너 타입 (기본값: "big_banner")
 */
class OperationAdHandler(
    private val viewProvider: AdViewProvider,
    private val clickHandlerRef: WeakReference<AdClickHandler>,
    private val section: String? = null,
    private val page: String? = null,
    private val bannerType: String = "big_banner",
) : AdHandler {
    companion object {
        private const val TAG = "AD_OperationAdHandler"
        private const val DEBUG = false

        // Operation 광고 기본 이미지 크기
        const val DEFAULT_IMAGE_WIDTH = 600

        /**
         * Together with the width this fixes the decoded size for list thumbnails at 600 by 314
         * pixels, a ratio of about 1.91 to 1.
         */
        const val DEFAULT_IMAGE_HEIGHT = 314
    }

    override suspend fun tryShowAd(
        adData: AdvertisementData,
        isNeedAdLoad: Boolean,
    ): AdResult {
        // 테스트 모드 체크
        if (!AdTestMode.shouldProcess(this)) {
            // The test-mode set is empty by default, so this returns Skipped only after AdTestMode
            // was configured without this class; for example, configureTestMode(false, true,
            // false, false) leaves only TreviHandler enabled.
            return AdResult.Skipped("테스트 모드에서 Operation 광고 비활성화됨")
        }

        // Exceptions thrown while the views are being filled become a Failure that keeps the
        // cause; view changes made before the throw stay in place.
        return try {
            if (adData.operationType == AdType.OPERATION) {
                showOperationAd(adData)
                AdResult.Success
            } else {
                // Any other operationType is reported as a Failure without touching the views.
                AdResult.Failure(
                    AdResult.FailureReason.OTHER,
                    "Operation 광고 타입이 아님",
                )
            }
        } catch (e: Exception) {
            AdResult.Failure(
                AdResult.FailureReason.OTHER,
                "Operation 광고 표시 중 예외 발생",
                e,
            )
        }
    }

    /**
     * Operation 광고 UI 결과 표시
     *
     * 기능:
     * - contentAdLayout, treviAdLayout 숨김
     * - adDefaultLayout 가시성 설정 (VISIBLE)
     * - 배경색 / 모서리 설정
     * - 이미지 로드
     * - 제목(textField1) 설정
     * - 설명(textField2) 설정
     * - 클릭 리스너 설정
     *
     * - ListAdViewProvider: UiUtils.checkDoubleClick() 사용
     */
    private fun showOperationAd(advertisementData: AdvertisementData) {
        // contentAdLayout, treviAdLayout 숨기기
        viewProvider.contentAdLayout.visibility = View.GONE
        // All handlers share one provider, so the other ad layouts must be hidden here or they
        // would stay visible beside this banner.
        viewProvider.treviAdLayout.visibility = View.GONE

        // adDefaultLayout 표시
        viewProvider.adDefaultLayout.visibility = View.VISIBLE

        // ViewProvider 타입 확인
        val isListViewProvider = viewProvider is ListAdViewProvider

        // 배경 모서리 설정
        val backgroundView = viewProvider.backgroundView
        // List providers use an 8 radius and all other providers use 12.
        if (isListViewProvider) {
            backgroundView.setOutlineRadius(8f)
        } else {
            backgroundView.setOutlineRadius(12f)
        }

        backgroundView.setBackgroundColor(advertisementData.adBackgroundColor)

        // 이미지 로드 (ViewProvider 타입별 분기)
        if (isListViewProvider) {
            // isListViewProvider is a separate Boolean, so Kotlin cannot smart-cast viewProvider
            // and needs the explicit cast to reach the list-specific loader.
            loadImageForCommon((viewProvider as ListAdViewProvider).thumbnailImageView, advertisementData.imageUrl)
        } else {
            viewProvider.thumbnailImageView.loadImageWebp(advertisementData.imageUrl)
        }

        // 제목(textField1) 설정
        with(viewProvider.adTitleTextView) {
            visibility = View.VISIBLE
            text = advertisementData.textField1
            setTextColor(advertisementData.adTitleColor)
            if (isListViewProvider) {
                // In list providers the title is limited to one line for single-line ads and two
                // otherwise; line spacing is left unchanged there.
                maxLines = if (advertisementData.isSingleLineType) 1 else 2
            } else {
                setLineSpacing(if (KWRegion.isKorea()) (-4f).dpToPx else 0f, 1f)
            }
        }

        // 설명(textField2) 설정
        with(viewProvider.descriptionTextView) {
            text = advertisementData.textField2
            if (isListViewProvider) {
                // ListAdViewProvider: 글자색 투명도 0.8 적용 + visibility
                setTextColor(ColorUtils.setAlphaComponent(advertisementData.adTitleColor, 204))
                // The list text colour gets alpha 204, which is 255 × 0.8, so the text is 80
                // percent opaque; a null or empty description is set to GONE so it takes no space.
                visibility =
                    if (advertisementData.textField2.isNullOrEmpty()) View.GONE else View.VISIBLE
            } else {
                // 그 외: 뷰 alpha 0.8 적용 + margin
                setTextColor(advertisementData.adTitleColor)
                // Outside list providers the description gets a 5dp top margin in Korea and 11dp
                // elsewhere, and the whole view is faded instead of only the text colour.
                margin(0, (if (KWRegion.isKorea()) 5 else 11).dpToPx, 0, 0)
                alpha = 0.8f
            }
        }

        // 노출 추적
        clickHandlerRef.get()?.bannerImpression(advertisementData.cardGroupId.orEmpty(), bannerType)

        // 클릭 리스너
        if (isListViewProvider) {
            // ListAdViewProvider: UiUtils.checkDoubleClick()으로 더블 클릭 방지
            (viewProvider as ListAdViewProvider).adDefaultLayout.setOnClickListener {
                // A true result from UiUtils.checkDoubleClick ends the click before any logging,
                // tracking or navigation.
                if (UiUtils.checkDoubleClick()) return@setOnClickListener
                handleAdClick(advertisementData)
            }
        } else {
            viewProvider.adDefaultLayout.setOnClickListener {
                handleAdClick(advertisementData)
            }
        }
    }

    /**
     * Operation 광고 클릭 처리 (UserEventLog 이벤트 + 링크 이동)
     *
     * - section/page가 모두 있을 때만 UserEventLog 클릭 이벤트 발행
     */
    private fun handleAdClick(advertisementData: AdvertisementData) {
        // Without a link the click does nothing at all: no event, no bannerClick and no
        // navigation.
        val url = advertisementData.linkUrl ?: return

        // UserEventLog 이벤트 추적 (section/page가 null이 아닐 때만)
        if (section != null && page != null) {
            // The timetable section never sends a contentId; every other section passes the ad's
            // contentId, which may itself be null.
            val contentIdJson =
                if (section == "timetable") {
                    null
                } else {
                    advertisementData.contentId
                }

            // A positive adIndex is logged as a string and replaces contentId in the meta; for
            // example, adIndex 3 is sent as "3". Zero or a negative value logs contentIdJson
            // instead.
            if (advertisementData.adIndex > 0) {
                UserEventLog.event(
                    section = section,
                    page = page,
                    actionName = "banner",
                    meta =
                        UserEventMeta(
                            cardGroupId = advertisementData.cardGroupId,
                            adIndex = advertisementData.adIndex.toString(),
                            contentType = "banner",
                        ),
                    customUserAction = "click",
                )
            } else {
                UserEventLog.event(
                    section = section,
                    page = page,
                    actionName = "banner",
                    meta =
                        UserEventMeta(
                            cardGroupId = advertisementData.cardGroupId,
                            contentId = contentIdJson,
                            contentType = "banner",
                        ),
                    customUserAction = "click",
                )
            }
        }

        // If the AdClickHandler has been garbage-collected, click tracking is skipped but the link
        // still opens.
        clickHandlerRef.get()?.bannerClick(advertisementData.cardGroupId.orEmpty(), bannerType)

        // # 문자를 %23으로 인코딩
        val convertedUrl = url.replace(Regex("#"), "%23")

        // URL 이동
        val uri = convertedUrl.toUri()
        // The flags start the view intent in a new task, clear activities above an existing
        // instance and reset the task if needed.
        val intent = Intent(Intent.ACTION_VIEW, uri).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
        }
        // The context comes from the view provider, and startActivitySafe performs the launch.
        ActivityUtils.startActivitySafe(viewProvider.context, intent)
    }

    /**
     * ListAdViewProvider용 이미지 로드
     *
     * Operation 광고 기본 이미지 크기:
     * - DEFAULT_IMAGE_WIDTH = 600px, DEFAULT_IMAGE_HEIGHT = 314px
     */
    private fun loadImageForCommon(
        imageView: ImageView,
        imageUrl: String?,
    ) {
        // The image view is made visible before loading so the thumbnail shows even if a previous
        // state hid it.
        with(imageView) {
            visibility = View.VISIBLE
        }
        // The list loader requests the fixed 600 by 314 size and bypasses the memory cache; the
        // non-list path uses loadImageWebp without these options.
        ImageManager.loadImageIntoImageView(
            url = imageUrl,
            imageView = imageView,
            type = ImageManager.Type.WEBP,
            width = DEFAULT_IMAGE_WIDTH,
            height = DEFAULT_IMAGE_HEIGHT,
            skipImagesMemoryCache = true,
        )
    }
}
