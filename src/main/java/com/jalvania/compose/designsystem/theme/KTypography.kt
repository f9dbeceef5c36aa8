package com.jalvania.compose.designsystem.theme

import androidx.compose.ui.text.TextStyle

/**
 * App Text Style
 */
data class KTypography(
    val mediumBadgeNumber: TextStyle,
    val mediumBadgeText: TextStyle,
    val smallBadgeNumber: TextStyle,
    val smallBadgeText: TextStyle,
    val wufText: TextStyle,
    val rankingText: TextStyle
)
