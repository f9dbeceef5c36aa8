/*
 * Draws a book-cover card: a cropped, slightly darkened background image fills the box, a 2:3
 * cover image sits inset near the top, a bottom column holds an optional title and the bottom
 * badges, and the top badges are laid over everything. BookCoverImage clips the cover, then draws
 * over it an outline that follows a path with rounded right corners, plus four vertical lines at
 * the left edge. That path and the size it was built for are remembered state, shared by the
 * onSizeChanged callback and the draw modifier, and updateRightRoundedCornerPath rebuilds the path
 * from a size and a radius.
 */
package com.jalvania.compose.ui.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.toSize

import coil.size.Size as CoilSize

import com.jalvania.compose.designsystem.extensions.toPx
import com.jalvania.compose.designsystem.annotations.ThemePreviews
import com.jalvania.compose.designsystem.theme.KTheme

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

/**
 * The same radius feeds the clip shape and the outline path, so the stroke follows the clipped
 * edge.
 */
private val CornerRadius = 7.dp
private val StrokeWidth = 1.dp
private val BlackAlpha20 = Color.Black.copy(alpha = 0.2f)
private val BlackAlpha40 = Color.Black.copy(alpha = 0.4f)
private val WhiteAlpha40 = Color.White.copy(alpha = 0.4f)

@Composable
fun BookCoverCard(
    modifier: Modifier,
    backgroundColor: Color = Color.Gray,
    backgroundUrl: String? = null,
    coverUrl: String? = null,
    title: String? = null,
    topBadges: ImmutableList<Badge> = persistentListOf(),
    bottomBadges: ImmutableList<Badge> = persistentListOf(),
) = Box(
    modifier = modifier
        .fillMaxSize()
        .background(backgroundColor),
    contentAlignment = Alignment.TopStart,
) {
    // Box children draw in declaration order, so this background image is the bottom layer.
    KImage(
        modifier = Modifier.fillMaxSize(),
        url = backgroundUrl,
        isCrossFade = true,
        alignment = Alignment.TopCenter,
        contentScale = ContentScale.Crop,
        colorFilter = ColorFilter.tint(Color.Black.copy(alpha = 0.05f), BlendMode.SrcAtop),
    )
    // The width is fixed first and the height follows from it: a 120dp-wide card gives a cover
    // 100dp wide and 150dp tall.
    BookCoverImage(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 14.dp)
            .padding(horizontal = 10.dp)
            .aspectRatio(2 / 3f),
        url = coverUrl,
    )
    // The bottom padding is 6dp with no bottom badges and 10dp with them.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = if (bottomBadges.isEmpty()) 6.dp else 10.dp)
            .align(Alignment.BottomCenter),
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A null or empty title adds no Text at all. With no bottom badges it may use up to 3
        // lines instead of 2.
        if (!title.isNullOrEmpty()) {
            Text(
                modifier = Modifier
                    .wrapContentSize()
                    .align(Alignment.CenterHorizontally)
                    .padding(horizontal = 15.dp),
                text = title,
                color = Color.White,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.titleSmall,
                maxLines = if (bottomBadges.isEmpty()) 3 else 2,
            )
        }
        BadgeList(
            modifier = Modifier
                .wrapContentWidth()
                .height(16.dp),
            badgeList = bottomBadges,
        )
    }
    // Declared last so the top badges draw above the cover image. They are pushed 4dp down from
    // the top edge.
    BadgeList(
        modifier = Modifier
            .fillMaxWidth()
            .offset(y = 4.dp)
            .height(16.dp)
            .padding(horizontal = 4.dp)
            .align(Alignment.TopStart),
        badgeList = topBadges,
        isFillWidth = true,
    )
}

@Composable
fun BookCoverImage(
    url: String? = null,
    placeholder: String? = null,
    modifier: Modifier = Modifier,
) {
    // With a null url this returns before any layout is emitted, so the passed modifier is never
    // applied.
    if (url == null) return
    // The remembered size and path live across recompositions and are written both by
    // onSizeChanged and by the draw pass.
    val sizeState = remember { mutableStateOf(Size.Zero) }
    val path = remember { Path() }
    val radius = CornerRadius.toPx
    val strokeWidth = StrokeWidth.toPx
    // The draw lambda compares the current draw size with the stored one and rebuilds the path
    // only when they differ. This covers a draw that happens with a size the stored state has not
    // yet seen.
    val coverLinesModifier = remember {
        Modifier.drawWithContent {
            drawContent()
            if (size != sizeState.value) {
                sizeState.value = size
                path.updateRightRoundedCornerPath(
                    sizeState.value,
                    radius,
                )
            }
            // The outline is drawn after drawContent, so it lies on top of the image.
            drawPath(
                path = path,
                color = BlackAlpha20,
                style = Stroke(width = strokeWidth),
            )
            // Spine lines along the left edge of the cover
            val height = sizeState.value.height
            // Four lines are drawn at x = 0, strokeWidth, 5dp and 6dp, alternating dark and light.
            drawLine(
                color = BlackAlpha40,
                start = Offset(0f, 0f),
                end = Offset(0f, height),
                strokeWidth = strokeWidth,
            )
            drawLine(
                color = WhiteAlpha40,
                start = Offset(strokeWidth, 0f),
                end = Offset(strokeWidth, height),
                strokeWidth = strokeWidth,
            )
            // Inside the draw scope, dp converts with the current density: at density 3, 5dp
            // becomes 15px.
            val highLightPx1 = 5.dp.toPx()
            drawLine(
                color = BlackAlpha40,
                start = Offset(highLightPx1, 0f),
                end = Offset(highLightPx1, height),
                strokeWidth = strokeWidth,
            )
            val highLightPx2 = 6.dp.toPx()
            drawLine(
                color = WhiteAlpha40,
                start = Offset(highLightPx2, 0f),
                end = Offset(highLightPx2, height),
                strokeWidth = strokeWidth,
            )
        }
    }
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        // The shadow comes before the clip, and the size callback and line drawing come after it,
        // so the lines are cut to the right-rounded shape.
        KImage(
            modifier = Modifier
                .fillMaxSize()
                .shadow(30.dp)
                .clip(RightRoundedCornerShape(radius))
                .onSizeChanged {
                    // Rebuilds the path each time the laid-out size changes.
                    sizeState.value = it.toSize()
                    path.updateRightRoundedCornerPath(
                        sizeState.value,
                        radius,
                    )
                }.then(coverLinesModifier),
            url = url,
            placeholder = placeholder,
            size = CoilSize(200, 300),
            contentScale = ContentScale.Crop,
        )
    }
}

/**
 * Traced for a 100×150 size with radius 7, the path goes from (0,0) to (93,0), arcs to (100,7),
 * runs down to (100,143), arcs to (93,150), then goes to (0,150) and closes. The left corners stay
 * square.
 */
fun Path.updateRightRoundedCornerPath(
    size: Size,
    radius: Float,
) {
    // The path object is reused, so reset drops the old segments before the new outline is added.
    reset()
    // 경로 생성 - 오른쪽 상단과 우측하단 라운드 사각형
    moveTo(0f, 0f)
    lineTo(size.width - radius, 0f)
    // With y pointing down, 270° is the top of the arc's oval. A +90° sweep turns clockwise to the
    // rightmost point at (width, radius).
    arcTo(
        rect =
        Rect(
            left = size.width - radius * 2,
            top = 0f,
            right = size.width,
            bottom = radius * 2,
        ),
        startAngleDegrees = 270f,
        sweepAngleDegrees = 90f,
        forceMoveTo = false,
    )
    lineTo(size.width, size.height - radius)
    // Starting at 0°, the rightmost point, a +90° sweep ends at the bottom point (width − radius,
    // height).
    arcTo(
        rect =
        Rect(
            left = size.width - radius * 2,
            top = size.height - radius * 2,
            right = size.width,
            bottom = size.height,
        ),
        startAngleDegrees = 0f,
        sweepAngleDegrees = 90f,
        forceMoveTo = false,
    )
    lineTo(0f, size.height)
    close()
}

@ThemePreviews
@Composable
fun PreviewCommonContentBookCoverCard() {
    KTheme {
    }
}
