/*
 * Paints a full-width square whose single color fades from transparent at the top to opaque at the
 * bottom.
 */
package com.jalvania.compose.ui.widget

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

@Composable
fun GradientOverlay(
    modifier: Modifier = Modifier,
    backgroundColor : Color
) {
    Canvas(
        modifier = modifier
            .fillMaxWidth()
            .aspectRatio(1f),
    ) {
        // The four colors are spaced evenly, so alpha is 0.5 one third down and 0.9 two thirds
        // down: 100 dp and 200 dp on a 300 dp overlay.
        drawRect(
            brush = Brush.verticalGradient(
                colors = listOf(
                    backgroundColor.copy(alpha = 0f),
                    backgroundColor.copy(alpha = 0.5f),
                    backgroundColor.copy(alpha = 0.9f),
                    backgroundColor.copy(alpha = 1f),
                )
            )
        )
    }
}
