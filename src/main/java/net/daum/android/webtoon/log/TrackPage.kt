/*
 * Holds the Korean screen labels used as page keys for logging and turns each label into two
 * English log keys: a page name and a section. Callers pass one of the constants below to
 * getPageName and getSection. Both functions match the whole string exactly, and both return
 * "error" for any other input, including an empty string. Page names repeat across sections, so a
 * log entry needs the section and the page name together to identify a screen.
 */
package net.daum.android.webtoon.log

/**
 * Every value here is a match key in both functions. Keep the values distinct, because a `when`
 * takes the first branch that matches, so a repeated label would always resolve to the earlier
 * constant.
 */
object TrackPage {
    const val MAIN_PICK = "메인_pick"
    const val MAIN_SERIES = "메인_연재"
    const val MAIN_COMPLETE = "메인_완결"
    const val MAIN_TOP = "메인_top"
    const val MAIN_GIDAMOO = "메인_기다무"

    const val HOME_WEBTOON = "웹툰홈"
    const val HOME_LEAGUE = "리그홈"
    const val HOME_ENTRY = "공모전홈"

    const val MORE_PAGE_COLLECTION_LIST = "추천 컬렉션 리스트"
    const val MORE_PAGE_MAJOR_LEAGUE = "1부 리그 승급 리스트"
    const val MORE_PAGE_NEW_WEBTOON = "NEW 웹툰 리스트"

    const val COLLECTION = "컬렉션"

    const val RANK_LIST_SERIES = "랭킹 리스트 연재"
    const val RANK_LIST_COMPLETE = "랭킹 리스트 완결"
    const val RANK_LIST_COMIC = "랭킹 리스트 코믹"
    const val RANK_LIST_GIDAMOO = "랭킹 리스트 기다무"
    const val RANK_LIST_LEAGUE = "랭킹 리스트 리그"
    const val RANK_LIST_ROMANCE = "랭킹 리스트 순정"
    const val RANK_LIST_DRAMA = "랭킹 리스트 드라마"
    const val RANK_LIST_ACTION = "랭킹 리스트 액션"
    const val RANK_LIST_THRILLER = "랭킹 리스트 스릴러"
    const val RANK_LIST_FANTASY = "랭킹 리스트 판타지"

    const val SEARCH_RESULT = "검색결과"

    const val COMMENT_DETAIL = "댓글 상세페이지"
    const val COMMENT_LIST = "댓글 리스트"

    const val MY_RECENT = "최근본작품"
    const val MY_CABINET = "찜한작품"
    const val MY_SETTLEMENT = "결제내역"
    const val MY_CASH = "보유캐시"
    const val MY_GIFT = "선물함"
    const val SETTING = "설정"

    const val CASH_DETAIL = "캐시 상세페이지"

    const val CASH_TREVI = "캐시 리스트 트레비"
    const val CASH_CAMPAIGN = "캐시 리스트 캠페인"

    // crm 작품홈 팝업
    const val CRM_HOME_POPUP = "CRM 작품홈 팝업"
    // crm 테마 테마 페이지
    const val CRM_THEME = "CRM 테마페이지"

    // 뷰어 페이지
    const val VIEWER_WEBTOON = "웹툰뷰어"
    const val VIEWER_LEAGUE = "리그뷰어"
    const val VIEWER_CONTEST = "공모전뷰어"

    /**
     * Because the match is exact, a label with extra spaces or different text falls through to
     * "error". Several labels share a page name. MAIN_SERIES and RANK_LIST_SERIES both give
     * "series", and MAIN_GIDAMOO and RANK_LIST_GIDAMOO both give "gidamoo".
     */
    fun getPageName(trackPage: String): String = when (trackPage) {
        MAIN_PICK -> "pick"
        MAIN_SERIES -> "series"
        MAIN_COMPLETE -> "complete"
        MAIN_TOP -> "top"
        MAIN_GIDAMOO -> "gidamoo"

        HOME_WEBTOON -> "webtoon"
        HOME_LEAGUE -> "leaguetoon"
        HOME_ENTRY -> "entrywebtoon"

        MORE_PAGE_COLLECTION_LIST -> "collectionlist"
        MORE_PAGE_MAJOR_LEAGUE -> "majorleague"
        MORE_PAGE_NEW_WEBTOON -> "newwebtoon"

        COLLECTION -> "collection"

        RANK_LIST_SERIES -> "series"
        RANK_LIST_COMPLETE -> "complete"
        RANK_LIST_COMIC -> "comic"
        RANK_LIST_GIDAMOO -> "gidamoo"
        RANK_LIST_LEAGUE -> "league"
        RANK_LIST_ROMANCE -> "romance"
        RANK_LIST_DRAMA -> "drama"
        RANK_LIST_ACTION -> "action"
        RANK_LIST_THRILLER -> "thriller"
        RANK_LIST_FANTASY -> "fantasy"

        SEARCH_RESULT -> "searchresult"

        COMMENT_DETAIL -> "commentdetail"
        COMMENT_LIST -> "commentlist"

        MY_RECENT -> "recent"
        MY_CABINET -> "cabinet"
        MY_SETTLEMENT -> "settlement"
        MY_CASH -> "my_cash"
        MY_GIFT -> "gift"
        SETTING -> "setting"
        CASH_DETAIL -> "cashdetail"

        CASH_TREVI -> "trevi"
        CASH_CAMPAIGN -> "campaign"

        CRM_HOME_POPUP -> "home_popup"
        CRM_THEME -> "theme"

        // These repeat the home page names. For example, HOME_LEAGUE and VIEWER_LEAGUE both yield
        // "leaguetoon", and only getSection tells them apart: "home" versus "viewer".
        VIEWER_WEBTOON -> "webtoon"
        VIEWER_LEAGUE -> "leaguetoon"
        VIEWER_CONTEST -> "entrywebtoon"
        else -> "error"
    }

    /**
     * A new constant needs a branch here and in getPageName, or one of the two keys comes out as
     * "error".
     */
    fun getSection(trackPage: String): String {
        return when (trackPage) {
            MAIN_PICK -> "main"
            MAIN_SERIES -> "main"
            MAIN_COMPLETE -> "main"
            MAIN_TOP -> "main"
            MAIN_GIDAMOO -> "main"

            HOME_WEBTOON -> "home"
            HOME_LEAGUE -> "home"
            HOME_ENTRY -> "home"

            MORE_PAGE_COLLECTION_LIST -> "morepage"
            MORE_PAGE_MAJOR_LEAGUE -> "morepage"
            MORE_PAGE_NEW_WEBTOON -> "morepage"

            COLLECTION -> "collection"

            // The ranking lists split into two sections. Series, complete, gidamoo and league go
            // to "rank". Comic, romance, drama, action, thriller and fantasy go to "genrerank". So
            // RANK_LIST_DRAMA logs as section "genrerank" with page "drama".
            RANK_LIST_SERIES -> "rank"
            RANK_LIST_COMPLETE -> "rank"
            RANK_LIST_COMIC -> "genrerank"
            RANK_LIST_GIDAMOO -> "rank"
            RANK_LIST_LEAGUE -> "rank"
            RANK_LIST_ROMANCE -> "genrerank"
            RANK_LIST_DRAMA -> "genrerank"
            RANK_LIST_ACTION -> "genrerank"
            RANK_LIST_THRILLER -> "genrerank"
            RANK_LIST_FANTASY -> "genrerank"

            SEARCH_RESULT -> "search"

            COMMENT_DETAIL -> "comment"
            COMMENT_LIST -> "comment"

            MY_RECENT -> "my"
            MY_CABINET -> "my"
            MY_SETTLEMENT -> "my"
            MY_CASH -> "my"
            MY_GIFT -> "my"
            // SETTING is listed with the MY_ labels but gets its own section "setting" instead of
            // "my".
            SETTING -> "setting"
            CASH_DETAIL -> "cash"

            CASH_TREVI -> "cash"
            CASH_CAMPAIGN -> "cash"

            // CRM_HOME_POPUP logs as section "crm" with page "home_popup".
            CRM_HOME_POPUP -> "crm"
            CRM_THEME -> "crm"

            VIEWER_WEBTOON -> "viewer"
            VIEWER_LEAGUE -> "viewer"
            VIEWER_CONTEST -> "viewer"
            else -> "error"
        }
    }
}
