/*
 * Turns the raw advertisement fields a view exposes into one AdvertisementData for display.
 * getAdType picks a source. The operation fields win when both title and url are present.
 * Otherwise it falls back to the external ad, the default ad or nothing. getAdvertisementData
 * calls getAdType and copies the matching text, link, image, colors and layout flag into the DTO.
 * Card group, content and index pass through unchanged.
 */
package com.obnevik.kakaowebtoon.framework.advertisement.adfit

interface AdvertisementViewData {
    val title: String?
    val subtitle: String?
    val thumbnailImage: String?
    val url: String?
    val backgroundColor: Int
    val titleColor: Int
    val externalAd: Boolean
    val status: Boolean
    val defaultAdThumbnailImage: String?
    val defaultAdTitle: String?
    val defaultAdSubtitle: String?
    val defaultAdUrl: String?
    val defaultAdBackgroundColor: Int
    val defaultAdTitleColor: Int
    val cardGroupId: String?
    val contentId: String?
    val itemId: String?
    val adIndex: Int

    fun getAdType(): AdType {
        // Operation content is chosen only when both title and url are non-empty; e.g. title "A"
        // with url "" falls through to the fallback checks.
        return if (title.isNullOrEmpty() || url.isNullOrEmpty()) {
            // With externalAd set, the type is AD even if defaultAdTitle is empty.
            if (this.externalAd) {
                AdType.AD
            } else {
                // Without an external ad, a default ad needs a non-empty defaultAdTitle; otherwise
                // nothing is shown.
                if (defaultAdTitle.isNullOrEmpty()) {
                    AdType.NONE
                } else {
                    AdType.DEFAULT
                }

            }
        } else {
            AdType.OPERATION
        }
    }

    /**
     * @param isViewerAd 뷰어 광고이면 부제 유무와 관계없이 한 줄 형태로 표시
     */
    fun getAdvertisementData(isViewerAd: Boolean = false): AdvertisementData {
        val adType = this.getAdType();
        return when (adType) {
            AdType.OPERATION -> {
                // isSingleLineType is true for viewer ads or when subtitle is non-empty; e.g.
                // isViewerAd false with a null subtitle gives false.
                AdvertisementData(
                    operationType = getAdType(),
                    textField1 = title,
                    textField2 = subtitle,
                    imageUrl = thumbnailImage,
                    linkUrl = url,
                    adBackgroundColor = backgroundColor,
                    adTitleColor = titleColor,
                    isSingleLineType = isViewerAd || subtitle.isNullOrEmpty().not(),
                    cardGroupId = cardGroupId,
                    contentId = contentId,
                    adIndex = adIndex,
                )
            }
            AdType.AD -> {
                // AD reuses the default ad fields and always sets single-line. It leaves
                // adTitleColor at the DTO default of black.
                AdvertisementData(
                    operationType = getAdType(),
                    textField1 = defaultAdTitle,
                    textField2 = defaultAdSubtitle,
                    imageUrl = defaultAdThumbnailImage,
                    linkUrl = defaultAdUrl,
                    adBackgroundColor = defaultAdBackgroundColor,
                    isSingleLineType = true,
                    cardGroupId = cardGroupId,
                    contentId = contentId,
                    adIndex = adIndex,
                )
            }
            AdType.DEFAULT -> {
                AdvertisementData(
                    operationType = getAdType(),
                    textField1 = defaultAdTitle,
                    textField2 = defaultAdSubtitle,
                    imageUrl = defaultAdThumbnailImage,
                    linkUrl = defaultAdUrl,
                    adBackgroundColor = defaultAdBackgroundColor,
                    adTitleColor = defaultAdTitleColor,
                    isSingleLineType = isViewerAd || defaultAdSubtitle.isNullOrEmpty().not(),
                    cardGroupId = cardGroupId,
                    contentId = contentId,
                    adIndex = adIndex,
                )
            }
            AdType.NONE -> {
                // NONE yields a DTO with only the type set; all texts and links stay null.
                AdvertisementData(operationType = getAdType())
            }
        }
    }
}
