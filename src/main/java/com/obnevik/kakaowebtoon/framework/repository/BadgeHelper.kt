/*
 * Turns server badge data into display models and lookup maps for the UI. convertBadgeType is the
 * main path: it first adds badges built from Additional (ranking, colored label, custom strings),
 * then maps each Badge by type and title to a localized string and color resources, drops the
 * adult badge unless the preference allows it, and sorts by order. mergeWeekdaysTitles collapses
 * several WEEKDAYS badges into one. getBadgeMap and getBadgeAdult build title→imageUrl maps that
 * the has* checks query by key. Strings come from KoinHelper.getResContext(), and the
 * adult-display preference is read live in convertBadgeType but cached once in displayAdultBadge
 * for the map builders.
 */
package com.obnevik.kakaowebtoon.framework.repository

import androidx.core.content.ContextCompat
import com.jalvania.extensions.stringColorToInt
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.common.KWPeriodDuration
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.constants.BadgeType
import com.obnevik.kakaowebtoon.framework.pref.CommonPref
import com.obnevik.kakaowebtoon.serverapi.data.common.Additional
import com.obnevik.kakaowebtoon.serverapi.data.common.Badge

object BadgeHelper {

    /**
     * Keys the has* checks look up in a title→imageUrl map such as the one getBadgeMap builds;
     * KEY_ADULT matches the "19" title that getBadgeMap and getBadgeAdult filter on.
     */
    private const val KEY_ADULT: String = "19"
    private const val KEY_NEW: String = "new"
    private const val KEY_NEW_SEASON: String = "season"
    private const val KEY_UP: String = "up"
    private const val KEY_REST: String = "EPISODES_NOT_PUBLISHING"

    /**
     * Each has* check is false for a null map or an absent key; a key whose value is "" (a badge
     * without imageUrl) still counts as present, since only null is tested.
     */
    fun hasAdultBadge(badgeMap: Map<String, String>?) = badgeMap?.get(KEY_ADULT) != null

    fun hasUpBadge(badgeMap: Map<String, String>?) = badgeMap?.get(KEY_UP) != null

    fun hasNewBadge(badgeMap: Map<String, String>?) = badgeMap?.get(KEY_NEW) != null

    fun hasRestBadge(badgeMap: Map<String, String>?) = badgeMap?.get(KEY_REST) != null

    fun hasNewSeasonBadge(badgeMap: Map<String, String>?) = badgeMap?.get(KEY_NEW_SEASON) != null

    /**
     * Returns the input unchanged when it is null, empty or has fewer than two WEEKDAYS badges.
     * Otherwise it replaces them with one badge whose title joins their short day names with ", ",
     * placed where the first WEEKDAYS badge was. Example: [TYPE, WEEKDAYS(MON), NEW,
     * WEEKDAYS(thu)] becomes [TYPE, WEEKDAYS(badge_mon + ", " + badge_thu), NEW]. Titles match
     * case-insensitively; an unrecognised title adds an empty segment.
     */
    fun mergeWeekdaysTitles(badges: List<Badge>?): List<Badge>? {
        if (badges.isNullOrEmpty()) return badges
        val weekdays = badges.filter {
            it.type == "WEEKDAYS"
        }
        val resContext = KoinHelper.getResContext()
        if (weekdays.size < 2) return badges

        val title = weekdays.joinToString(separator = ", ") {
            when(it.title?.uppercase()) {
                "MON" -> resContext.getString(R.string.badge_mon)
                "TUE" -> resContext.getString(R.string.badge_tue)
                "WED" -> resContext.getString(R.string.badge_wed)
                "THU" -> resContext.getString(R.string.badge_thu)
                "FRI" -> resContext.getString(R.string.badge_fri)
                "SAT" -> resContext.getString(R.string.badge_sat)
                "SUN" -> resContext.getString(R.string.badge_sun)
                else -> ""
            }
        }
        // The merged badge is built from title and type only.
        val mergedBadge = Badge(
            title = title,
            type = "WEEKDAYS"
        )
        // Every element before the first WEEKDAYS badge survives the filter, so this index is
        // never past the end of the filtered list and add() stays in range.
        val index = badges.indexOfFirst { it.type == "WEEKDAYS" }
        val result = badges.filter {
            it.type != "WEEKDAYS"
        }.toMutableList().apply {
            add(index, mergedBadge)
        }
        return result
    }

    /**
     * Builds the wait-for-free-plus badge: text (or common_gidamu_plus when null) is used as a
     * String.format pattern with interval as its argument. recharged picks yellow_dark/grey_1c
     * colors, otherwise grey_88/white. In separateUiMode the badge itself gets the common badge
     * colors and the state colors move to the icon; otherwise white and grey_1c are passed
     * positionally together with the two state colors.
     */
    private fun getTextWithGidamooBadge(
        interval: Int,
        text: String? = null,
        separateUiMode: Boolean = false,
        recharged: Boolean = true
    ): BadgeType.TextWithGidamoo {
        val resContext = KoinHelper.getResContext()
        val value = text ?: resContext.getText(R.string.common_gidamu_plus).toString()
        val textColor = if (recharged) {
            R.color.grey_1c
        } else {
            R.color.white
        }
        val backgroundColor = if (recharged) {
            R.color.yellow_dark
        } else {
            R.color.grey_88
        }
        // Shadows the text parameter; formatting uses the default locale.
        val text = String.format(value, interval)

        return if (separateUiMode) {
            BadgeType.TextWithGidamoo(
                text = text,
                bgColor = R.color.common_badge_bg_color,
                textColor = R.color.common_badge_text_color,
                iconBgColor = textColor,
                iconColor = backgroundColor
            )
        } else {
            BadgeType.TextWithGidamoo(
                text,
                R.color.white,
                R.color.grey_1c,
                textColor,
                backgroundColor
            )
        }
    }
    /**
     * Badges from additional come first, then those from badgeList; the combined list is sorted by
     * order only when badgeList is non-empty, otherwise the additional-only list is returned in
     * insertion order. sortedBy is stable, so badges with equal order keep their insertion order.
     */
    fun convertBadgeType(
        badgeList: List<Badge>?,
        additional: Additional? = null,
        separateUiMode: Boolean = false
    ): List<BadgeType> {
        val resContext = KoinHelper.getResContext()

        val badges = ArrayList<BadgeType>()
        additional?.let { additional ->
            additional.subLabel?.takeIf { it.isNotEmpty() }?.let { subLabel ->
                val order =
                    additional.label?.toIntOrNull() ?: 0 // 1만 처리함.
                // Only a label that parses to 1 gets the highlighted red_dark/white_alpha_70
                // style; a null or non-numeric label becomes order 0 and gets
                // grey_1c/white_alpha_50.
                val bg = if (order == 1)
                    R.color.red_dark
                else
                    R.color.grey_1c
                val textColor = if (order == 1)
                    R.color.white_alpha_70
                else
                    R.color.white_alpha_50

                badges.add(BadgeType.Ranking(order, subLabel, textColor, bg))
            }

            val colorLabel = additional.label
            // The colored label needs the type flag, a non-empty label and a non-empty background
            // color. Unlike the other badges it carries resolved color ints: white via
            // ContextCompat and the background parsed from the string by stringColorToInt.
            if (additional.isColoredLabelType) {
                if (!colorLabel.isNullOrEmpty()) {
                    additional.labelBackgroundColor?.takeIf { it.isNotEmpty() }?.let { colorCode ->
                        val txt = ContextCompat.getColor(resContext, R.color.white)
                        val bg = colorCode.stringColorToInt()
                        badges.add(BadgeType.TextWithColor(colorLabel, bg, txt))
                    }
                }
            }

            // Each custom badge string becomes a black/white Text badge with order 99, which
            // sorting places after badges with lower order.
            additional.customBadges?.forEach { customeBage ->
                badges.add(BadgeType.Text(customeBage, R.color.black, R.color.white, 99))
            }
        }

        if (!badgeList.isNullOrEmpty()) {
            val badgeTypeList = badgeList.map { badge ->
                val type = badge.type ?: ""
                val tempTitle = badge.title ?: ""
                val title = tempTitle.uppercase()
                // Display text is resolved from the upper-cased title; unknown titles are shown as is
                val text = when (title) {
                    "WAIT_FOR_FREE_PLUS_TIMER" -> R.string.common_gidamu_plus
                    "WAIT_FOR_FREE_PLUS" -> R.string.common_gidamu_plus
                    "WAIT_FOR_FREE_PLUS_EXTENDED" -> R.string.common_gidamu_plus_long
                    "SEASON" -> R.string.badge_new_season
                    "SEASON_COMPLETED" -> R.string.badge_completed_season
                    "END_OF_SEASON" -> R.string.badge_completed_season
                    "MON" -> R.string.badge_mon_long
                    "TUE" -> R.string.badge_tue_long
                    "WED" -> R.string.badge_wed_long
                    "THU" -> R.string.badge_thu_long
                    "FRI" -> R.string.badge_fri_long
                    "SAT" -> R.string.badge_sat_long
                    "SUN" -> R.string.badge_sun_long
                    "NEW" -> R.string.badge_new
                    "ALIVE" -> R.string.badge_alive
                    "BRAND" -> R.string.badge_brand
                    "EVENT" -> R.string.recomm_label_event
                    "FREE_PUBLISHING" -> R.string.common_ongoing_free
                    "STOP_SELLING" -> R.string.badge_not_available
                    "EPISODES_PUBLISHING" -> R.string.badge_ongoing
                    "COMPLETED" -> R.string.badge_completed
                    "EPISODES_NOT_PUBLISHING" -> R.string.badge_hiatus
                    else -> 0
                }.let{ res ->
                    if (res != 0) resContext.getText(res).toString() else tempTitle
                }
                // AGE_LIMIT titles "15" and "12" have no string entry, so their text is the raw
                // title; "19" becomes BadgeType.Adult, which the filter below may remove.
                when (type) {
                    "AGE_LIMIT" -> {
                        when (tempTitle) {
                            "15" -> BadgeType.Text(text, R.color.mint, R.color.white)
                            "12" -> BadgeType.Text(text, R.color.green, R.color.white)
                            "19" -> BadgeType.Adult
                            else -> BadgeType.UnknownBadge(type, tempTitle)
                        }
                    }
                    "TYPE" -> BadgeType.Text(text, R.color.pink, R.color.white)
                    "WEEKDAYS" -> BadgeType.Text(text, R.color.white, R.color.black)
                    "NEW" -> BadgeType.Text(text, R.color.red, R.color.white)
                    "INFO" -> {
                        // The plain WAIT_FOR_FREE variants are icon-only and use grey colors only
                        // when recharged is explicitly false, so a missing value shows the
                        // recharged colors. The PLUS variants pass recharged == true, so a missing
                        // value shows the not-recharged colors. Their interval is the hours of the
                        // duration KWPeriodDuration.parse returns, or 0 when value, interval or
                        // the parse result is null.
                        when (tempTitle) {
                            "WAIT_FOR_FREE" -> {
                                if (badge.value?.recharged == false) {
                                    BadgeType.IconWithGidamoo(R.color.grey_88, R.color.white)
                                } else {
                                    BadgeType.IconWithGidamoo(
                                        R.color.yellow_dark,
                                        R.color.grey_1c
                                    )
                                }
                            }
                            "WAIT_FOR_FREE_TIMER" -> {
                                if (badge.value?.recharged == false) {
                                    BadgeType.IconWithGidamoo(R.color.grey_88, R.color.white)
                                } else {
                                    BadgeType.IconWithGidamoo(
                                        R.color.yellow_dark,
                                        R.color.grey_1c
                                    )
                                }
                            }
                            "WAIT_FOR_FREE_PLUS_TIMER" -> {
                                getTextWithGidamooBadge(
                                    badge.value?.interval?.let { interval ->
                                        KWPeriodDuration.parse(interval)
                                    }?.hours ?: 0,
                                    text = text,
                                    separateUiMode = separateUiMode,
                                    recharged = badge.value?.recharged == true
                                )
                            }

                            "WAIT_FOR_FREE_PLUS_EXTENDED" -> {
                                getTextWithGidamooBadge(
                                    badge.value?.interval?.let { interval ->
                                        KWPeriodDuration.parse(interval)
                                    }?.hours ?: 0,
                                    text = text,
                                    separateUiMode = separateUiMode,
                                    recharged = badge.value?.recharged == true
                                )
                            }

                            "WAIT_FOR_FREE_PLUS" -> {
                                getTextWithGidamooBadge(
                                    badge.value?.interval?.let { interval ->
                                        KWPeriodDuration.parse(interval)
                                    }?.hours ?: 0,
                                    text = text,
                                    separateUiMode = separateUiMode,
                                    recharged = badge.value?.recharged == true
                                )
                            }

                            "FREE_PUBLISHING" ->
                                BadgeType.Text(
                                    text,
                                    R.color.yellow_dark,
                                    R.color.grey_1c,
                                    1
                                )
                            "EVENT" ->
                                BadgeType.Text(
                                    text,
                                    R.color.purple,
                                    R.color.white
                                )
                            else -> BadgeType.UnknownBadge(type, tempTitle)
                        }
                    }
                    "STATUS" -> {
                        when (tempTitle) {
                            "STOP_SELLING" ->
                                BadgeType.Text(
                                    text,
                                    R.color.grey_09_dark,
                                    R.color.white
                                )
                            "COMPLETED" ->
                                BadgeType.Text(
                                    text,
                                    R.color.blue_dark,
                                    R.color.white
                                )
                            "SEASON_COMPLETED" ->
                                BadgeType.Text(
                                    text,
                                    R.color.blue_dark,
                                    R.color.white
                                )
                            "END_OF_SEASON" ->
                                BadgeType.Text(
                                    text,
                                    R.color.blue_dark,
                                    R.color.white
                                )
                            "EPISODES_PUBLISHING" ->
                                BadgeType.Text(
                                    text,
                                    R.color.red_dark,
                                    R.color.white
                                )
                            "EPISODES_NOT_PUBLISHING" ->
                                BadgeType.Text(
                                    text,
                                    R.color.grey_09_dark,
                                    R.color.white
                                )
                            else -> BadgeType.UnknownBadge(type, tempTitle)
                        }
                    }
                    "UP" -> {
                        // The title "up" has no entry in the string table, so text is the raw
                        // title and is upper-cased here, giving "UP".
                        BadgeType.Text(
                            text.uppercase(),
                            R.color.red_dark,
                            R.color.white
                        )
                    }
                    "SERVICE" -> BadgeType.Text(text, R.color.black, R.color.white)
                    "CONNECT" -> BadgeType.Text(text, R.color.black, R.color.white)
                    else -> BadgeType.UnknownBadge(type, tempTitle)
                }
            }.filterNot {
                // Reads the preference on every call, so a changed setting applies to the next
                // conversion; when it is off, only Adult badges are dropped.
                if (CommonPref.get().isDisplayAdultBadge) {
                    return@filterNot false
                }
                return@filterNot it is BadgeType.Adult
            }

            badges.addAll(badgeTypeList)
            return badges.sortedBy {
                it.order
            }
        }
        return badges
    }

    /**
     * Read once when the object is first initialised; nothing in this object reassigns it, so
     * getBadgeMap and getBadgeAdult keep the value from that moment.
     */
    private var displayAdultBadge: Boolean = CommonPref.get().isDisplayAdultBadge

    fun isDisplayAdultBadge() = displayAdultBadge

    /**
     * Returns null for a null or empty list. The LinkedHashMap keeps list order; a duplicate title
     * overwrites the earlier value but keeps its first position. Badges with a null title are
     * skipped, a null imageUrl is stored as "", and "19" is left out unless adult display is
     * enabled.
     */
    fun getBadgeMap(list: List<Badge>?) : HashMap<String, String>? {
        return if (list.isNullOrEmpty()) {
            null
        } else {
            LinkedHashMap<String, String>().apply {
                list.filterNot {
                    if (isDisplayAdultBadge()) false else it.title == "19"
                }.forEach {
                    it.title?.let { key ->
                        put(key, it.imageUrl ?: "")
                    }
                }
            }
        }
    }

    /**
     * The counterpart of getBadgeMap: it keeps only "19" entries and only when adult display is
     * enabled. With display off, a non-empty list yields an empty map, not null.
     */
    fun getBadgeAdult(list: List<Badge>?) : HashMap<String, String>? {
        return if (list.isNullOrEmpty()) {
            null
        } else {
            LinkedHashMap<String, String>().apply {
                list.filter {
                    if (isDisplayAdultBadge()) it.title == "19" else false
                }.forEach {
                    it.title?.let { key ->
                        put(key, it.imageUrl ?: "")
                    }
                }
            }
        }
    }
}
