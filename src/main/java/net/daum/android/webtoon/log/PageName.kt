/*
 * Lowercase string constants used as page names and page types in logging.
 * TrackEcommerce.getPageName returns TYPE_WEBTOON or TYPE_AUTOPASS from here.
 */
package net.daum.android.webtoon.log

object PageName {
    const val MAIN_TOP = "top"
    const val MAIN_PICK = "pick"
    const val MAIN_GIDAMOO = "gidamoo"
    const val MAIN_COMPLETE = "complete"
    const val MAIN_SERIES = "series"

    const val MY_CABINET = "cabinet"
    const val MY_RECENT = "recent"
    const val MY_CASH = "my_cash"
    const val MY_GIFT = "gift"
    const val MY_INFO = "my_info"
    const val MY_SETTLEMENT = "settlement"
    const val PUSH_CAMPAIGN = "campaign"

    const val CRM_THEME = "theme"

    const val SETTING = "setting"

    const val COMMENT_LIST = "commentlist"
    const val COMMENT_DETAIL = "commentdetail"

    const val SEARCH_RESULT = "searchresult"

    /**
     * HOME_ENTRY and VIEWER_ENTRY share "entrywebtoon". HOME_WEBTOON, VIEWER_WEBTOON and
     * TYPE_WEBTOON share "webtoon". HOME_LEAGUE and VIEWER_LEAGUE share "leaguetoon". A logged
     * value alone cannot show which of these constants produced it.
     */
    const val HOME_ENTRY = "entrywebtoon"
    const val HOME_WEBTOON = "webtoon"
    const val HOME_LEAGUE = "leaguetoon"
    const val NEW_WEBTOON = "newwebtoon"

    const val VIEWER_ENTRY = "entrywebtoon"
    const val VIEWER_WEBTOON = "webtoon"
    const val VIEWER_LEAGUE = "leaguetoon"


    const val COLLECTION_LIST = "collectionlist"
    const val COLLECTION = "collection"

    const val MAJOR_LEAGUE = "majorleague"
    const val LEAGUE = "league"
 
    const val CASH_DETAIL = "cashdetail"

    const val CASH_TREVI = "trevi"

    /**
     * Same value as PUSH_CAMPAIGN.
     */
    const val CASH_CAMPAIGN = "campaign"
    const val BANNER = "banner"

    const val HOME_POPUP = "home_popup"

    const val TYPE_WEBTOON = "webtoon"
    const val TYPE_AUTOPASS = "autopass"


    /**
     * Genre values are plain lowercase words.
     */
    const val GENRE_COMIC = "comic"
    const val GENRE_DRAMA = "drama"
    const val GENRE_ROMANCE = "romance"
    const val GENRE_ACTION = "action"
    const val GENRE_THRILLER = "thriller"
    const val GENRE_FANTASY = "fantasy"



}
