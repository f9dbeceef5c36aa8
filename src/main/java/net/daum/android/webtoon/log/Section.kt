/*
 * Lowercase section values for logging. TrackEcommerce.getSection maps payment-complete pages onto
 * HOME and VIEWER.
 */
package net.daum.android.webtoon.log

object Section {
    const val MAIN = "main"
    const val COMMENT = "comment"
    const val SEARCH = "search"
    const val MORE_PAGE = "morepage"
    const val VIEWER = "viewer"
    const val RANK_LIST = "rank"
    const val RANK_GENRE_LIST = "genrerank"
    const val COLLECTION = "collection"
    const val SIDE = "side"
    const val PUSH = "push"
    const val MY = "my"
    const val SETTING = "setting"
    const val CRM = "crm"

    const val HOME = "home"
    const val CASH = "cash"

}
