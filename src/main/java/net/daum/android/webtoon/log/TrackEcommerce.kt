/*
 * Maps the three payment-complete page labels to a logging section and a page name. Both functions
 * compare the exact string and return "error" for any other input.
 */
package net.daum.android.webtoon.log

/**
 * 결제/구매(Ecommerce) 로깅 페이지
 */
object TrackEcommerce {
    const val HOME_PAYMENT_COMPLETE = "웹툰홈 결제완료"
    const val VIEWER_PAYMENT_COMPLETE = "뷰어 결제완료"
    const val AUTOPASS_PAYMENT_COMPLETE = "오토패스 결제완료"

    fun getSection(trackPage : String) : String {
        return when(trackPage) {
            HOME_PAYMENT_COMPLETE -> Section.HOME
            // Viewer and autopass payments share the VIEWER section. Only getPageName tells them
            // apart, giving "autopass" instead of "webtoon".
            VIEWER_PAYMENT_COMPLETE, AUTOPASS_PAYMENT_COMPLETE -> Section.VIEWER
            else -> "error"
        }
    }

    fun getPageName(trackPage : String) : String {
        return when(trackPage) {
            HOME_PAYMENT_COMPLETE -> PageName.TYPE_WEBTOON
            VIEWER_PAYMENT_COMPLETE -> PageName.TYPE_WEBTOON
            AUTOPASS_PAYMENT_COMPLETE -> PageName.TYPE_AUTOPASS
            else -> "error"
        }
    }
}
