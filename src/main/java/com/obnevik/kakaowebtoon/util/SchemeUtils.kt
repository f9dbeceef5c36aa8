package com.obnevik.kakaowebtoon.util

import android.net.Uri

object SchemeUtils {
    const val URL_SCHEME = "kakaowebtoon://"
    const val KAKAOWEBTOON_SCHEME = "kakaowebtoon"
    const val HOST_HTTP = "http"
    const val HOST_HTTPS = "https"
    /**
     * Both web hosts are matched case-insensitively by suffix in isRequiredLoginBeforeMove, so
     * their subdomains also count as app links.
     */
    const val HOST_APP_LINK = "webtoon.kakao.com"
    const val HOST_GLOBAL_APP_LINK = "kakaowebtoon.com"
    
    const val PATH_LINK_APP = "/linkapp"
    
    const val HOST_MAIN = "main"
    const val HOST_EVENT = "event"
    const val HOST_HOME = "content"
    const val HOST_HOME_PURCHASE = "purchase"
    const val HOST_HOME_REFUND = "refund"
    const val HOST_HOME_TICKET_HISTORY = "ticket-history"
    
    /**
     * This has the same value as HOST_MAIN_GIDAMOO, and HOST_MENU_CASH_PURCHASE likewise equals
     * HOST_CASH_ADD, so matching on the string cannot tell these pairs apart.
     */
    const val HOST_MAIN_TAB_GIDAMOO_PLUS = "waitfree"
    
    const val HOST_MAIN_FREE_PUBLISH = "free-today"
    
    const val HOST_MAIN_GIFT = "gift"
    const val HOST_MAIN_GIFT_TAB_TICKET = "tickets"
    const val HOST_MAIN_GIFT_TAB_EVENT = "event"
    
    const val HOST_SETTING = "setting"
    
    const val HOST_MAIN_GIDAMOO = "waitfree"
    const val HOST_MAIN_GIDAMOO_TAB_NEW = "new"
    const val HOST_MAIN_GIDAMOO_TAB_POP = "pop"
    
    const val HOST_MAIN_MY_PAGE = "my-page"
    const val HOST_MAIN_MY_PAGE_TAB_LIKE = "like"
    const val HOST_MAIN_MY_PAGE_TAB_OWN = "own"
    
    const val HOST_MAIN_RANKING = "ranking"
    const val HOST_MAIN_SCHEDULE = "original-webtoon"
    const val HOST_MAIN_SCHEDULE_2 = "original-novel"
    const val HOST_MAIN_SCHEDULE_TAB_NEW = "new"
    const val HOST_MAIN_SCHEDULE_TAB_COMPLETE = "complete"

    const val HOST_MAIN_SCHEDULE_TAB_DAY_MON = "mon"
    const val HOST_MAIN_SCHEDULE_TAB_DAY_TUE = "tue"
    const val HOST_MAIN_SCHEDULE_TAB_DAY_WED = "wed"
    const val HOST_MAIN_SCHEDULE_TAB_DAY_THU = "thu"
    const val HOST_MAIN_SCHEDULE_TAB_DAY_FRI = "fri"
    const val HOST_MAIN_SCHEDULE_TAB_DAY_SAT = "sat"
    const val HOST_MAIN_SCHEDULE_TAB_DAY_SUN = "sun"
    
    const val HOST_MY_NEWS = "my-news"
    const val HOST_NEWS = "notification"
    const val HOST_WAIT_FOR_FREE_NEWS = "waitfree-notification"
    const val HOST_NEWS_TAB_MY_NEWS = "my-news"
    const val HOST_NEWS_TAB_WAITFREE = "waitfree"
    const val HOST_NEWS_TAB_NOTICE = "notice"
    const val HOST_MY_PAGE_DOWNLOAD = "my-page-download"
    
    const val HOST_LOTTERY = "luckydraw"
    const val HOST_RAFFLE = "raffle"
    
    const val HOST_CASH_FRIENDS = "cashfriends"

    const val HOST_CASH_ADD = "cash-purchase"
    const val HOST_AUTO_CASH_ADD = "auto-cash-purchase"

    const val HOST_MENU = "more"
    const val HOST_MENU_CASH_PURCHASE = "cash-purchase"
    const val HOST_MENU_COUPON_REGISTER = "coupon-register"
    const val HOST_MENU_MY_INFORMATION = "my-information"
    const val HOST_MENU_SETTING = "setting"
    const val HOST_MENU_CASH_HISTORY = "cash-history"
    const val HOST_MENU_TICKET_HISTORY = "ticket-history"
    const val HOST_MENU_CUSTOMER_CENTER = "customer-center"

    const val HOST_VIEWER = "viewer"
    const val HOST_REPLY = "reply"

    const val HOST_CS = "cs"
    const val HOST_CS_INQUIRY = "inquiry"

    const val HOST_NOTICE = "notice"
    const val HOST_TERMS_USE = "host_terms_use"
    const val HOST_TERMS_PERSONAL = "host_terms_personal"
    const val HOST_BUSINESSINFO = "businessinfo"
    const val URI_PARAMETER = "?data=%s"

    /**
     * A null or empty host is treated as "main", so a link without a host reports "main".
     */
    fun ensureHostFromUri(data: Uri): String {
        return if (data.host.isNullOrEmpty()) HOST_MAIN else (data.host ?: "")
    }

    fun removeLinkAppPath(url: String): String {
        var result = url
        val index = result.indexOf(PATH_LINK_APP)
        if (index != -1) {
            result = result.substring(index + PATH_LINK_APP.length)
        }
        return result
    }

    /**
     *  Prefixes the url with "kakaowebtoon://" unless it already starts with it;
     *  a leading "/" is dropped first.
     */
    fun makeScheme(url: String?): String? {
        if (url.isNullOrEmpty()) {
            return null
        }

        return when {
            url.startsWith(URL_SCHEME) -> url

            url.startsWith("/") -> {
                val data = url.substring(1)
                    "$URL_SCHEME$data"
            }

            else -> {
                "$URL_SCHEME$url"
            }
        }
    }

    /* "kakaowebtoon" 에 기반한 Uri */
    fun getKakaoWebtoonUri(url: String?): Uri? {
        val scheme = makeScheme(url) ?: return null
        val uri = Uri.parse(scheme)

        return if (uri.host.isNullOrEmpty()) {
            Uri.parse("${KAKAOWEBTOON_SCHEME}://${HOST_MAIN}${scheme.replace("${KAKAOWEBTOON_SCHEME}://", "")}")
        } else {
            uri
        }
    }

    fun isLandingToHome(uri: String): Boolean {
        // A failure while parsing the link or reading its host counts as not landing on home.
        return try {
            ensureHostFromUri(Uri.parse(uri)) == HOST_HOME
        } catch (e: RuntimeException) {
            false
        }
    }

    fun isRequiredLoginBeforeMove(uri: Uri): Boolean {
        val host = ensureHostFromUri(uri)
        val path = uri.path ?: ""

        // A branch that returns decides the result on its own; a menu link without path segments
        // falls through to the app-link check below.
        when (host) {
            HOST_CASH_ADD,
            HOST_AUTO_CASH_ADD, 
            /** 래플은 언제나 로그인이 필요함 */
            HOST_RAFFLE, 
            HOST_LOTTERY -> {
                return true
            }

            HOST_NEWS -> {
                val tab = uri.getQueryParameter("tab")
                // A missing tab also requires login, because null differs from "notice".
                return tab != HOST_NEWS_TAB_NOTICE //notice탭 제외
            }

            HOST_MENU -> {
                val segments = uri.pathSegments
                if (segments.isNotEmpty()) {
                    val routed = uri.pathSegments[0]
                    if (routed != null) {
                        return when (routed) {
                            HOST_MENU_MY_INFORMATION,
                            HOST_MENU_CASH_PURCHASE,
                            HOST_MENU_CASH_HISTORY,
                            HOST_WAIT_FOR_FREE_NEWS,
                            HOST_MY_NEWS,
                            HOST_MENU_TICKET_HISTORY,
                            HOST_MENU_COUPON_REGISTER -> true
                            else -> false
                        }
                    }
                }
            }

            HOST_HOME -> {
                return when (uri.pathSegments.lastOrNull()) {
                    HOST_HOME_PURCHASE,
                    HOST_HOME_REFUND,
                    HOST_HOME_TICKET_HISTORY,
                    -> true
                    else ->
                        false
                }
            }
        }

        if (host.endsWith(HOST_APP_LINK, true) || host.endsWith(HOST_GLOBAL_APP_LINK, true)) {
            if (path.startsWith(PATH_LINK_APP)) {
                val scheme = makeScheme(removeLinkAppPath(uri.toString())) ?: return false
                return isRequiredLoginBeforeMove(Uri.parse(scheme))
            }
        }

        return false
    }

    fun getContentIdForHome(data: Uri): String? {
        val segments = data.pathSegments
        return if (segments.size == 2) segments[1] else null
    }
}
