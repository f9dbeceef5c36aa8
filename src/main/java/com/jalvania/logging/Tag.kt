/*
 * Holds constant tag strings that can be passed as the tag argument to Logger.
 */
package com.jalvania.logging

object Tag {

    const val DEFAULT = "WEBTOON-DEFAULT"

    const val MVI = "WEBTOON-MVI"

    const val LIFECYCLE = "WEBTOON-LIFECYCLE"

    const val WEB_VIEW = "WEBTOON-WEB_VIEW"

    const val LOGIN = "WEBTOON-LOGIN"
}
