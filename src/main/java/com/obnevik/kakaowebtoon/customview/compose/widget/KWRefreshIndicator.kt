/*
 * Shows a pull-to-refresh indicator as a gradient ring that moves down, grows and turns as the
 * pull progresses, then spins steadily while refreshing. KWRefreshIndicator derives the offset,
 * scale and rotation from the pull state and passes a rotation modifier to KWRefreshCircle, which
 * only draws the ring. Rotating that canvas is what turns the ring's faded tail.
 */
package com.obnevik.kakaowebtoon.customview.compose.widget

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshState
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.scale
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import com.jalvania.extensions.dpToPx

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun KWRefreshIndicator(
    modifier: Modifier = Modifier,
    state: PullRefreshState,
    refreshing: Boolean
) {
    // Capping progress at 1 stops further movement, growth and turning once the pull goes past the
    // threshold.
    val progress = state.progress.coerceAtMost(1f)

    // At progress 0.5 the top padding is 44 + 15 = 59dp, and at 1 it is 74dp. scale(progress)
    // hides the 24dp circle at 0 and shows it at full size at 1.
    Surface(
        modifier = modifier
            .padding(top = 44.dp + (30.dp * progress))
            .size(24.dp)
            .scale(progress),
        shape = CircleShape,
        color = Color.Transparent
    ) {
        // While refreshing, the rotation follows time rather than the pull: one 0-to-360 turn
        // every 1000ms with linear easing, repeated without pause.
        if (refreshing) {
            val infiniteTransition = rememberInfiniteTransition("")
            val rotation by infiniteTransition.animateFloat(
                initialValue = 0f,
                targetValue = 360f,
                animationSpec = infiniteRepeatable(
                    animation = tween(
                        durationMillis = 1000,
                        easing = LinearEasing
                    )
                ), ""
            )
            KWRefreshCircle(Modifier.rotate(rotation))
        } else {
            // Otherwise the turn follows the pull, so progress 0.5 gives 90 degrees and 1 gives
            // 180.
            KWRefreshCircle(
                Modifier.rotate(progress * 180)
            )
        }
    }
}

@Composable
private fun KWRefreshCircle(modifier: Modifier = Modifier) {

    Canvas(
        modifier = modifier
    ) {
        val strokeWidth = 3f.dpToPx

        val width = size.width
        val height = size.height
        val center = Offset(width / 2, height / 2)

        val stroke = Stroke(
            width = strokeWidth,
            cap = StrokeCap.Round,
            join = StrokeJoin.Round
        )

        // The oval is inset by the full stroke width on each side, and the stroke spreads half its
        // width outward, so the ring stays inside the canvas.
        val borderPath = Path().apply {
            addArc(
                oval = Rect(strokeWidth, strokeWidth, size.width - strokeWidth, size.height - strokeWidth),
                0f,
                360f
            )
        }
        // The sweep runs clockwise from 3 o'clock. It is transparent up to 0.182, fades in by 0.4
        // and is opaque from 0.7 to 1, so the ring brightens toward its head.
        val gradient = Brush.sweepGradient(
            0f to Color(0x00999999),
            0.182f to Color(0x00999999),
            0.4f to Color(0x2D999999),
            0.7f to Color(0xFF999999),
            1f to Color(0xFF999999),
            center = center
        )

        drawPath(borderPath, brush = gradient, style = stroke)
    }
}
