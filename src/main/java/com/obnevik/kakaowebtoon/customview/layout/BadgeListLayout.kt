/*
 * Turns a list of (kind, value) string pairs into a row of badge views, all sized and spaced by
 * four dimensions read from XML attributes. Pairs with an empty kind are skipped. AGE_LIMIT with
 * 19 becomes an AdultBadgeView, and every other pair becomes a text view whose style is picked by
 * kind and value and whose text is a string resource for known values or the raw value. Badges are
 * added only for the first non-null list.
 */
package com.obnevik.kakaowebtoon.customview.layout

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.AppCompatTextView

import com.obnevik.kakaowebtoon.customview.R
import com.obnevik.kakaowebtoon.customview.widget.AdultBadgeView
import com.obnevik.kakaowebtoon.env.util.TypefaceUtil
import com.obnevik.kakaowebtoon.env.R as EnvR

class BadgeListLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0):
    LinearLayout(context, attrs, defStyleAttr) {


    /**
     * Set once the first non-null list has been handled and never reset, so later setBadgeList
     * calls add nothing.
     */
    private var isDraw = false
    private val badgeWidth: Int
    private val badgeHeight: Int
    private val badgeMarginRight: Int
    private val badgeMarginLeft: Int

    init {

        context.obtainStyledAttributes(attrs, R.styleable.BadgeListLayout).also {
            // Sizes default to WRAP_CONTENT and margins to 0 when the attributes are absent.
            badgeWidth = it.getDimensionPixelSize(R.styleable.BadgeListLayout_bll_badge_width, LayoutParams.WRAP_CONTENT)
            badgeHeight = it.getDimensionPixelSize(R.styleable.BadgeListLayout_bll_badge_height, LayoutParams.WRAP_CONTENT)
            badgeMarginRight = it.getDimensionPixelSize(R.styleable.BadgeListLayout_bll_badge_margin_right, 0)
            badgeMarginLeft = it.getDimensionPixelSize(R.styleable.BadgeListLayout_bll_badge_margin_left, 0)

            it.recycle()
        }

    }


    override fun onFinishInflate() {
        super.onFinishInflate()
        if (isInEditMode) {
            // All five pairs have empty kinds, so the filter drops them and the editor preview
            // shows no badge.
            setBadgeList(listOf("" to "", "" to "", "" to "", "" to "", "" to ""))
        }
    }


    fun setBadgeList(badgeTypeList: List<Pair<String, String>>?) {
        if (badgeTypeList == null) {
            return
        }
        if (!isDraw) {
            for (badge in badgeTypeList
                .filter { it.first.isNotEmpty() }
            ) {

                // Only the exact pair AGE_LIMIT/19 gets the dedicated view; other ages get a
                // styled text view.
                val view = if (badge.first == "AGE_LIMIT" && badge.second == "19") {
                    AdultBadgeView(context)
                } else {
                    // The style reaches the view through the wrapped context's theme; each when
                    // falls back to a default style for unknown kinds or values.
                    AppCompatTextView(ContextThemeWrapper(context, when (badge.first) {
                           "STATUS" ->  when (badge.second) {
                               "EPISODES_PUBLISHING" -> EnvR.style.KwTextView_Font_Bold_BadgeNormal_BadgeRedDarkOnly
                               "SEASON_COMPLETED", "END_OF_SEASON", "COMPLETED" -> EnvR.style.KwTextView_Font_Bold_BadgeNormal_BadgeBlueDarkOnly
                               else -> EnvR.style.KwTextView_Font_Bold_BadgeNormal_BadgeGreyDarkOnly
                           }
                            "TYPE" -> EnvR.style.KwTextView_Font_Bold_BadgeNormal_BadgePink
                            "WEEKDAYS" -> EnvR.style.KwTextView_Font_Bold_BadgeNormal_BadgeWhiteDarkOnly
                           "AGE_LIMIT" -> when (badge.second) {
                               "19" -> EnvR.style.KwTextView_Font_Medium_BadgeNormal_BadgeOrange
                               "15" -> EnvR.style.KwTextView_Font_Bold_BadgeNormal_BadgeMint
                               "12" -> EnvR.style.KwTextView_Font_Bold_BadgeNormal_BadgeGreen
                               else -> EnvR.style.KwTextView_Font_Bold_BadgeNormal_BadgeWhite
                           }
                            else -> EnvR.style.KwTextView_Font_Bold_BadgeNormal_BadgeWhiteDarkOnly
                        })).apply {
                        // AGE_LIMIT badges use the medium font, and every other kind uses the bold
                        // one.
                        typeface = TypefaceUtil.getTypeface(context, if (badge.first == "AGE_LIMIT") EnvR.font.font_medium else EnvR.font.font_bold)
                        // Text is chosen by value alone, whatever the kind; matching is exact,
                        // with lower-case forms accepted only where listed, so Mon falls through
                        // and is shown as Mon.
                        when(badge.second) {
                            "EPISODES_PUBLISHING" -> setText(EnvR.string.badge_ongoing)
                            "EPISODES_NOT_PUBLISHING" -> setText(EnvR.string.badge_hiatus)
                            "STOP_SELLING" -> setText(EnvR.string.badge_not_available)
                            "SEASON_COMPLETED", "END_OF_SEASON" -> setText(EnvR.string.badge_completed_season)
                            "COMPLETED" -> setText(EnvR.string.badge_completed)
                            "ALIVE", "alive" -> setText(EnvR.string.badge_alive)
                            "BRAND", "brand" -> setText(EnvR.string.badge_brand)

                            "MON", "mon" -> setText(EnvR.string.badge_mon)
                            "TUE", "tue" -> setText(EnvR.string.badge_tue)
                            "WED", "wed" -> setText(EnvR.string.badge_wed)
                            "THU", "thu" -> setText(EnvR.string.badge_thu)
                            "FRI", "fri" -> setText(EnvR.string.badge_fri)
                            "SAT", "sat" -> setText(EnvR.string.badge_sat)
                            "SUN", "sun" -> setText(EnvR.string.badge_sun)

                            else -> {
                                // Unmatched values, such as an age like 15, are shown as given.
                                text = badge.second
                            }
                        }
                    }
                }

                addView(view.apply {
                    // The right and left attributes become end and start margins, so they swap
                    // under right-to-left layout.
                    layoutParams = LayoutParams(badgeWidth, badgeHeight).apply {
                        marginEnd = badgeMarginRight
                        marginStart = badgeMarginLeft
                    }
                })
            }
            isDraw = true
        }
    }


}
