/*
 * Draws a comic tile: a colored box with an optional full-size fallback image, a bottom gradient,
 * a bottom column holding a title image or title text plus bottom badges, and a row of top badges.
 * A remembered flag, set from the title image's load state, decides when the fallback image may
 * appear. So when a title image URL is given, both images show only after the title image loads
 * successfully.
 */
package com.jalvania.compose.ui.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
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
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImagePainter
import com.jalvania.compose.designsystem.theme.KTheme
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

@Composable
fun ComicCard(
    modifier: Modifier,
    color: Color = Color.Gray,
    fallbackImageUrl: String? = null,
    imageUrl: String? = null,
    title: String? = null,
    topBadges: ImmutableList<Badge> = persistentListOf(),
    bottomBadges: ImmutableList<Badge> = persistentListOf(),
) {
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(color),
        contentAlignment = Alignment.TopStart
    ) {
        // Stays false while the title image loads or if it fails, so a failing title image also
        // keeps the fallback image hidden.
        val imageLoaded = remember { mutableStateOf(false) }
        // Full-size image is drawn once the title image has loaded, or when there is no title image
        if (imageLoaded.value || imageUrl.isNullOrEmpty()) {
            if (fallbackImageUrl != null) {
                KImage(
                    modifier = Modifier.fillMaxSize(),
                    url = fallbackImageUrl,
                    contentScale = ContentScale.FillHeight,
                    alignment = Alignment.TopCenter
                )
            }
        }

        // Box draws later children on top, so the gradient covers the bottom of the fallback image
        // and blends it into the card color behind the title.
        GradientOverlay(
            modifier = Modifier.align(Alignment.BottomCenter),
            backgroundColor = color
        )
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = if (bottomBadges.isEmpty()) 6.dp else 10.dp)
                .align(Alignment.BottomCenter),
            verticalArrangement = Arrangement.spacedBy(6.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A title image takes precedence: the title text is shown only when there is no image
            // URL.
            if (!imageUrl.isNullOrEmpty()) {
                KImage(
                    modifier = Modifier.fillMaxWidth(),
                    url = imageUrl,
                    contentScale = ContentScale.FillWidth,
                    onState = { state ->
                        imageLoaded.value = state is AsyncImagePainter.State.Success
                    }
                )
            } else if (!title.isNullOrEmpty()) {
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
            // Sits under the title image or text, 6dp apart through the column's spacedBy.
            BadgeList(
                modifier = Modifier
                    .wrapContentWidth()
                    .height(16.dp),
                badgeList = bottomBadges,
            )
        }
        // Drawn last so the top badges stay above the images and gradient; shifted down 4dp and
        // inset 4dp on each side.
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
}

/**
 * Shows the text-only path: no image URLs, so the title text is drawn on the gray card with no
 * badges.
 */
@Preview(showBackground = true)
@Composable
fun PreviewComicCard() {
    KTheme {
        ComicCard(
            modifier = Modifier,
            title = "Title",
        )
    }
}
