package com.jalvania.compose.designsystem.theme

import androidx.compose.runtime.Composable

object KTheme {
    /**
     * Read from the nearest provider in composition, so only callable from composable code.
     */
    val colorScheme: KColors
        @Composable
        get() = LocalKColors.current

    val typography: KTypography
        @Composable
        get() = LocalKTypography.current
}
