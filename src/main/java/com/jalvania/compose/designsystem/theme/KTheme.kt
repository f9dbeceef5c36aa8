/*
 * Sets up the app theme. KTheme uses one darkTheme flag to choose both a Material 3 color scheme
 * and a matching custom palette. It wraps the content in MaterialTheme, then supplies the palette
 * and typography through static composition locals. The KTheme object reads those locals back, so
 * outside the KTheme composable its getters return the light palette and the default typography.
 */
package com.jalvania.compose.designsystem.theme

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * These getters read composition locals, so they can only be called from composable code.
 */
object KTheme {
    val colorScheme: KColors
        @Composable
        get() = LocalKColors.current

    val typography: KTypography
        @Composable
        get() = LocalKTypography.current
}

/**
 * Material 3 scheme for light mode; any roles not listed keep the lightColorScheme defaults.
 */
val LightColorScheme = lightColorScheme(
    primary = Light60,
    onPrimary = Light10,
    primaryContainer = Light10,
    onPrimaryContainer = Light60,
    secondary = Mint,
    onSecondary = Light10,
    tertiary = Quince,
    onTertiary = Light10,
    background = Light10,
    surface = Light10,
    onSurface = Light60,
    error = Red,
    onError = Light10,
    outline = Light40
)

/**
 * Dark counterpart of the light scheme; surface is set inline here instead of from a named color.
 */
val DarkColorScheme = darkColorScheme(
    primary = Dark60,
    onPrimary = Dark10,
    primaryContainer = Gray900,
    onPrimaryContainer = Dark60,
    secondary = MintNight,
    onSecondary = Dark10,
    tertiary = Quince,
    onTertiary = Dark10,
    background = Gray900,
    surface = Color(0xFF222222),
    onSurface = Dark60,
    error = Red,
    onError = Dark10,
    outline = Dark40
)

/**
 * The opt-in is required because LocalOverscrollConfiguration is experimental foundation API.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun KTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    typography: Typography = MaterialTheme.typography,
    kTypography: KTypography = KboxTypography,
    content: @Composable () -> Unit
) {
    // The same flag chooses the palette below, so the Material scheme and the custom colors never
    // mix light and dark.
    val colorScheme = if (darkTheme) DarkColorScheme else LightColorScheme

    MaterialTheme (
        colorScheme = colorScheme,
        typography = typography
    ) {
        val kboxColors = if (darkTheme) KDarkColors else KLightColors

        // Providing null for the overscroll configuration turns off the overscroll effect for all
        // content inside.
        CompositionLocalProvider(
            LocalKColors provides kboxColors,
            LocalOverscrollConfiguration provides null,
            LocalKTypography provides kTypography,
            content = content
        )
    }
}

/**
 * This is a static local, so changing the provided palette recomposes the whole subtree rather
 * than only the composables that read it.
 */
val LocalKColors = staticCompositionLocalOf {
    KLightColors
}

val LocalKTypography = staticCompositionLocalOf {
    KboxTypography
}
