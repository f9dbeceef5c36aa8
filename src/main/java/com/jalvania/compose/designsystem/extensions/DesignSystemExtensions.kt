/*
 * Converts between pixels, dp and sp using the current composition's LocalDensity, and builds
 * Compose Colors from ARGB ints or color strings. The density conversions are composable getters,
 * so they can only be read inside composition.
 */
package com.jalvania.compose.designsystem.extensions

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit

/**
 * Int.dp , Dp.px
 **/
val Int.toDp
    @Composable
    get() = LocalDensity.current.run { this@toDp.toDp() }

val Float.toDp
    @Composable
    get() = LocalDensity.current.run { this@toDp.toDp() }

val Dp.toPx: Float
    @Composable
    get() = LocalDensity.current.run { this@toPx.toPx() }

val Dp.toSp: TextUnit
    @Composable
    get() = LocalDensity.current.run { this@toSp.toSp() }

/**
 * Int, String.color
 **/
fun Int.toColor(): Color = this.let { Color(it) }

/**
 * A null string falls back to opaque white, while a malformed string makes parseColor throw
 * IllegalArgumentException.
 */
fun String?.toColor() = Color(
    android.graphics.Color.parseColor(
        this ?: "#FFFFFF"
    )
)
