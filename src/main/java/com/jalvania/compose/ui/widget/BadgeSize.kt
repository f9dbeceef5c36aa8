/*
 * Maps each badge size to its theme text style, height and horizontal padding.
 */
package com.jalvania.compose.ui.widget

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.jalvania.compose.designsystem.theme.KTheme

enum class BadgeSize {
    Small, Medium;

    /**
     * Composable because it reads the theme's typography, so it can only be called during
     * composition.
     */
    @Composable
    fun textStyle(): TextStyle = when (this) {
        Small -> KTheme.typography.smallBadgeText
        Medium -> KTheme.typography.mediumBadgeText
    }

    val height: Dp get() = when (this) {
        Small -> 16.dp
        Medium -> 18.dp
    }

    val horizontalPadding: Dp get() = when (this) {
        Small -> 4.dp
        Medium -> 5.dp
    }
}
