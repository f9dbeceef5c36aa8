/*
 * Holds one complete set of design-system colors as an immutable value; KTheme picks a light or
 * dark instance and hands it to composables through a composition local.
 */
package com.jalvania.compose.designsystem.theme

import androidx.compose.ui.graphics.Color

/**
 * As a data class, two palettes with equal colors compare equal.
 */
data class KColors(
    val base10: Color,
    val base15: Color,
    val base20: Color,
    val base30: Color,
    val base40: Color,
    val base50: Color,
    val base60: Color,
    val etc10: Color,
    val etc20: Color,
    val t10: Color,
    val t20: Color,
    val t30: Color,
    val t40: Color,
    val bg10: Color,
    val bg20: Color,
    val bgCard: Color,
    val bgPopup: Color,
    val colorPrimary: Color,
    val colorSecondary: Color,
    val textColorPrimary: Color,
    val textColorSecondary: Color,
    val textColorTertiary: Color,
    val textColorLink: Color,
    val textColorHint: Color,
    val divider: Color
)
