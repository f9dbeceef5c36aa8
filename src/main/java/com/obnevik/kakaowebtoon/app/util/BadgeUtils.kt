/*
 * Converts the app's badge models into the badge types that BadgeListView draws, turning colour
 * resource ids into resolved colour ints along the way. The conversion runs as one chain: unknown
 * badges are dropped, adult badges are dropped unless the preference allows them, and each
 * remaining badge is mapped to its view type. Colour lookups go through one helper that falls back
 * to black when a resource is missing, so a bad id does not stop the list from being built.
 */
package com.obnevik.kakaowebtoon.app.util

import android.content.Context
import android.content.res.Resources
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import com.jalvania.extensions.colorFromId
import com.obnevik.kakaowebtoon.customview.layout.BadgeListView
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.constants.BadgeType
import com.obnevik.kakaowebtoon.framework.pref.CommonPref
import com.obnevik.kakaowebtoon.util.exception.WebtoonException

object BadgeUtils {

    /**
     * A null input list returns null, and an empty list returns an empty list. For example, with
     * [Adult, Ranking] and isDisplayAdultBadge false, the result is a one-element list holding the
     * converted Ranking.
     */
    fun convertViewDataToBadgeType(
        context: Context,
        badgeTypeList: List<BadgeType>?,
        isDisplayAdultBadge: Boolean = KoinHelper.getObj(CommonPref::class.java).isDisplayAdultBadge
    ): List<BadgeListView.BadgeType>? {
        val res = context.resources
        // UnknownBadge is removed here, so the UnknownBadge branch further down cannot be reached
        // through this chain.
        return badgeTypeList?.filterNot { it is BadgeType.UnknownBadge }
            ?.filter {
                // 19세 아닌경우 표시하지 않음
                if (isDisplayAdultBadge) return@filter true
                // Only Adult badges are hidden when the flag is false; every other type passes
                // through.
                it !is BadgeType.Adult
            }?.map {
                when (it) {
                    is BadgeType.Adult -> {
                        BadgeListView.BadgeType.Adult
                    }
                    is BadgeType.Ranking -> {
                        val textColor = colorResToColorInt(it.upDownTextColor, res)
                        val bgColor = colorResToColorInt(it.bgColor, res)
                        BadgeListView.BadgeType.Ranking(it.rankNum, it.rankUpDown, textColor, bgColor)
                    }
                    is BadgeType.Text -> {
                        val textColor = colorResToColorInt(it.textColor, res)
                        val bgColor = colorResToColorInt(it.bgColor, res)
                        BadgeListView.BadgeType.Text(it.text, textColor, bgColor)
                    }
                    is BadgeType.TextWithColor -> {
                        // The colours here are handed over as they are, with no resource lookup,
                        // unlike the Text branch.
                        BadgeListView.BadgeType.Text(it.text, it.textColor, it.bgColor)
                    }
                    is BadgeType.TextWithIcon-> {
                        val textColor = colorResToColorInt(it.textColor, res)
                        val bgColor = colorResToColorInt(it.bgColor, res)
                        // The icon colour is passed unconverted, while the text and background
                        // colours are resolved from resources.
                        val iconColor = it.iconColor
                        BadgeListView.BadgeType.TextWithIcon(it.text, textColor, bgColor, it.iconResId, iconColor)
                    }
                    is BadgeType.TextWithGidamoo-> {
                        val textColor = colorResToColorInt(it.textColor, res)
                        val bgColor = colorResToColorInt(it.bgColor, res)
                        // The Gidamoo icons come from fixed drawables rather than from the badge.
                        // This branch uses the _24 large icon, whereas IconWithGidamoo uses
                        // ico_damoo_large.
                        val iconNormal = R.drawable.ico_damoo_normal
                        val iconLarge = R.drawable.ico_damoo_large_24
                        BadgeListView.BadgeType.TextWithGidamoo(
                            it.text,
                            textColor,
                            bgColor,
                            iconNormal,
                            iconLarge,
                            colorResToColorInt(it.iconColor, res),
                            colorResToColorInt(it.iconBgColor, res)
                        )
                    }
                    is BadgeType.Icon -> {
                        BadgeListView.BadgeType.Icon(colorResToColorInt(it.bgColor, res), it.iconResId, colorResToColorInt(it.iconColor, res))
                    }
                    is BadgeType.IconWithGidamoo -> {
                        val bgColor = colorResToColorInt(it.bgColor, res)
                        val iconNormal = R.drawable.ico_damoo_normal
                        val iconLarge = R.drawable.ico_damoo_large
                        BadgeListView.BadgeType.IconWithGidamoo(bgColor,
                            iconNormal,
                            iconLarge,
                            colorResToColorInt(it.iconColor, res))
                    }
                    is BadgeType.UnknownBadge -> {
                        throw WebtoonException("Not support type : $it")
                    }
                }
            }
    }

    /**
     * ColorRes 를 ColorInt 로 변환
     *
     * @param res
     * @return ColorInt
     */
    @ColorInt
    private fun colorResToColorInt(@ColorRes colorRes: Int, res: Resources): Int {
        // If the colour id is not found, black is returned instead of letting
        // Resources.NotFoundException escape.
        return try {
            res.colorFromId(colorRes)
        } catch (nfe: Resources.NotFoundException) {
            res.colorFromId(R.color.black)
        }
    }
}
