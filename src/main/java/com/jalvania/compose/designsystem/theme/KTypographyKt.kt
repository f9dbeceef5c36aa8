/*
 * Builds the internal KTypography instance that holds the badge, wufText and ranking text styles.
 * Each style copies TextStyle.Default and turns off includeFontPadding, so Android adds no extra
 * font padding around the text. The JvmName annotation sets the generated Java class name to
 * KTypographyKt.
 */
@file:JvmName("KTypographyKt")

package com.jalvania.compose.designsystem.theme

import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Medium badge styles use 11sp text on a 16sp line and small badge styles use 10sp on 14sp, and
 * the number and text styles match at each size. wufText sets only SemiBold, so its size, spacing
 * and line height stay as TextStyle.Default leaves them.
 */
internal val KboxTypography = KTypography(
    mediumBadgeNumber = TextStyle.Default.copy(
        fontSize = 11.sp,
        fontWeight = FontWeight.Bold,
        letterSpacing = 0.sp,
        lineHeight = 16.sp,
        platformStyle = PlatformTextStyle(includeFontPadding = false)
    ),
    mediumBadgeText = TextStyle.Default.copy(
        fontSize = 11.sp,
        fontWeight = FontWeight.Bold,
        letterSpacing = 0.sp,
        lineHeight = 16.sp,
        platformStyle = PlatformTextStyle(includeFontPadding = false)
    ),
    smallBadgeNumber = TextStyle.Default.copy(
        fontSize = 10.sp,
        fontWeight = FontWeight.Bold,
        letterSpacing = 0.sp,
        lineHeight = 14.sp,
        platformStyle = PlatformTextStyle(includeFontPadding = false)
    ),
    smallBadgeText = TextStyle.Default.copy(
        fontSize = 10.sp,
        fontWeight = FontWeight.Bold,
        letterSpacing = 0.sp,
        lineHeight = 14.sp,
        platformStyle = PlatformTextStyle(includeFontPadding = false)
    ),
    wufText = TextStyle.Default.copy(
        fontWeight = FontWeight.SemiBold,
        platformStyle = PlatformTextStyle(includeFontPadding = false)
    ),
    rankingText = TextStyle.Default.copy(
        fontSize = 12.sp,
        fontWeight = FontWeight.Bold,
        letterSpacing = 0.sp,
        lineHeight = 18.sp,
        platformStyle = PlatformTextStyle(includeFontPadding = false)
    )
)
