/*
 * Builds absolute URLs for web pages by appending fixed path-and-query constants to a host from
 * KWHostInfo. Most pages use KWHostInfo.webViewServer. The customized-ad and personal-information
 * terms switch both host and path on KWRegion.isKorBuild(). A few builders fill a %s placeholder
 * with an id or space value. The cash receipt URL also gets a theme query read from a boolean
 * resource.
 */
package com.obnevik.kakaowebtoon.env.common

import android.content.Context
import com.obnevik.kakaowebtoon.env.R

object KWUrl {
    /**
     * Reads is_dark_mode through the given context, so the resource configuration active for that
     * context decides between "dark" and "light".
     */
    private fun getThemeValue(context: Context) = if (context.resources.getBoolean(R.bool.is_dark_mode)) "dark" else "light"
    /**
     * Uses "&" when the url already has a query and "?" otherwise. For example, "/a?id=1" becomes
     * "/a?id=1&theme=dark".
     */
    private fun addThemeQuery(context: Context, url: String) = "$url${if (url.contains("?")) "&" else "?"}theme=${getThemeValue(context)}"

    //약관
    private const val PATH_TERMS_CUSTOMIZED_AD = "/privacy/targetad?service=kakaowebtoon&isTabMode=true&isHeaderMode=true&isFooterMode=true"
    private const val PATH_TERMS_CUSTOMIZED_AD_GLOBAL = "/more/customer-center/service-information/policy/advertisement?space=10"
    /**
     * When isKorBuild() is true, the Korean-build path goes on getEntWebServer(). Otherwise the
     * global path goes on webViewServer.
     */
    fun getUrlTermsCustomizedAd() =
        if (KWRegion.isKorBuild()) KWHostInfo.getEntWebServer() + PATH_TERMS_CUSTOMIZED_AD
        else KWHostInfo.webViewServer + PATH_TERMS_CUSTOMIZED_AD_GLOBAL

    private const val PATH_TERMS_PERSONAL = "/privacy/policy?service=kakaowebtoon&isTabMode=true&isHeaderMode=true&isFooterMode=true"
    private const val PATH_TERMS_PERSONAL_GLOBAL = "/more/customer-center/service-information/policy/personal-information?space=10"
    /**
     * Same host and path switch as getUrlTermsCustomizedAd.
     */
    fun getUrlTermsPersonal() =
        if (KWRegion.isKorBuild()) KWHostInfo.getEntWebServer() + PATH_TERMS_PERSONAL
        else KWHostInfo.webViewServer + PATH_TERMS_PERSONAL_GLOBAL

    private const val PATH_TERMS_USE = "/more/customer-center/service-information/policy/terms?space=10"
    fun getUrlTermsUse() = KWHostInfo.webViewServer + PATH_TERMS_USE

    private const val PATH_TERMS_PERSONAL_SHORT = "/more/customer-center/service-information/policy/personal-information-short?type=auth&space=10"
    fun getUrlTermsPersonalShort() = KWHostInfo.webViewServer + PATH_TERMS_PERSONAL_SHORT

    private const val PATH_TERMS_PERSONAL_THIRD_PARTY = "/more/customer-center/service-information/policy/personal-third-party?type=marketing&space=10"
    fun getUrlTermsPersonalThirdParty() = KWHostInfo.webViewServer + PATH_TERMS_PERSONAL_THIRD_PARTY

    private const val PATH_TERMS_YOUTH = "/more/customer-center/service-information/policy/youth?space=10"
    fun getUrlTermsYouth() = KWHostInfo.webViewServer + PATH_TERMS_YOUTH

    private const val PATH_TERMS_OPERATIONAL = "/more/customer-center/service-information/policy/management?space=10"
    fun getUrlTermsOperational() = KWHostInfo.webViewServer + PATH_TERMS_OPERATIONAL

    private const val PATH_TERMS_PAYMENT = "/more/customer-center/service-information/policy/paid-terms?space=10"
    fun getUrlTermsPayment() = KWHostInfo.webViewServer + PATH_TERMS_PAYMENT

    private const val PATH_TERMS_LIMIT_14 = "/more/customer-center/service-information/policy/limit-14?space=10"
    fun getUrlTermsLimit14() = KWHostInfo.webViewServer + PATH_TERMS_LIMIT_14

    private const val PATH_BUSINESS_INFO = "/more/customer-center/service-information/business?space=10"
    fun getUrlBusinessInfo() = KWHostInfo.webViewServer + PATH_BUSINESS_INFO

    private const val PATH_FAQ = "/webview/notice?type=faq&space=%s"
    /**
     * space fills the %s in the query and defaults to PARAM_SPACE_VALUE, so urlFaq(3) ends in
     * "type=faq&space=3".
     */
    fun urlFaq(space: Int = PARAM_SPACE_VALUE) = KWHostInfo.webViewServer + String.format(PATH_FAQ, space)

    private const val PATH_INQUIRY = "/more/customer-center/inquiry?space=10"
    private const val PATH_INQUIRY_ASK_RIGHT = "/more/customer-center/inquiry?askType=right"
    fun getUrlInquiry() = KWHostInfo.webViewServer + PATH_INQUIRY
    fun getUrlInquiryAskRight() = KWHostInfo.webViewServer + PATH_INQUIRY_ASK_RIGHT

    private const val PATH_RIGHTS_REPORT = "/more/customer-center/right-report?space=10"
    fun getUrlRightsReport() = KWHostInfo.webViewServer + PATH_RIGHTS_REPORT
    /**
     * Same page as getUrlRightsReport but without the space query. PATH_NO_SPACE_RIGHTS_REPORT is
     * a const and is inlined, so declaring it further down is fine.
     */
    fun getUrlNoSpaceRightsReport() = KWHostInfo.webViewServer + PATH_NO_SPACE_RIGHTS_REPORT

    //link-page
    fun getObneVikNovelLink(originalId: Long, contentId: Long) = "https://link-page.example/open/content?series_id=$originalId&referrer=utm_source%3Dkakao_webtoon%26utm_medium%3Dcontent%26utm_campaign%3D$contentId"

    private const val PATH_DAUM_WEBTOON_CASH_HISTORY = "/more/daum-cash-history"
    fun getUrlDaumWebtoonCashHistory() = KWHostInfo.webViewServer + PATH_DAUM_WEBTOON_CASH_HISTORY

    private const val PATH_JOIN_US = "/joinus"
    fun getUrlJoinUs() = KWHostInfo.webViewServer + PATH_JOIN_US

    private const val PATH_CASH_RECEIPT = "/more/added-cash-receipt?id=%s&space=10"
    /**
     * creditId fills the id placeholder before the theme is added, and a null creditId is
     * formatted as the text "null". Example: "abc" in dark mode ends in
     * "?id=abc&space=10&theme=dark".
     */
    fun urlCashReceipt(context: Context, creditId: String?) = KWHostInfo.webViewServer + addThemeQuery(context, PATH_CASH_RECEIPT.format(creditId))

    private const val PATH_CONTENT_NOTICE = "/webview/notice?type=content&id=%s&space=10"
    /**
     * contentId fills the id placeholder, and the query keeps space=10.
     */
    fun urlContentNotice(contentId: Long) = KWHostInfo.webViewServer + String.format(PATH_CONTENT_NOTICE, contentId)

    /**
     * Default space for urlFaq.
     */
    const val PARAM_SPACE_VALUE = 10
    private const val PATH_NO_SPACE_RIGHTS_REPORT = "/more/customer-center/right-report"
}
