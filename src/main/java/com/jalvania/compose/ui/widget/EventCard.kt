/*
 * Draws a layered event tile in a Box, where later children paint over earlier ones. The layers
 * are a solid backgroundColor fill, an optional background image, a bottom gradient in the same
 * color, a bottom column (foreground image or title, then bottom badges) and a top badge row. One
 * remembered flag, set from the foreground image's load state, decides whether the background
 * image appears.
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImagePainter
import com.jalvania.compose.designsystem.annotations.ThemePreviews
import com.jalvania.compose.designsystem.theme.KTheme
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

@Composable
fun EventCard(
    modifier: Modifier,
    backgroundColor: Color = Color.Gray,
    backgroundImageUrl: String? = null,
    imageUrl: String? = null,
    title: String? = null,
    topBadges: ImmutableList<Badge> = persistentListOf(),
    bottomBadges: ImmutableList<Badge> = persistentListOf(),
) {
    // The solid fill shows wherever no image covers the card and matches the color the gradient
    // fades into.
    Box(modifier = modifier
        .fillMaxSize()
        .background(backgroundColor)) {

        // Only the foreground image's onState callback sets this, so with no imageUrl it stays
        // false.
        var imageLoaded by remember { mutableStateOf(false) }
        // With a foreground imageUrl, the background image is held back until that image reports
        // Success; if it never succeeds, the background stays hidden.
        if(imageLoaded || imageUrl.isNullOrEmpty()) {
            KImage(
                modifier = Modifier.fillMaxSize(),
                url = backgroundImageUrl,
                contentScale = ContentScale.FillHeight,
                alignment = Alignment.TopCenter,
            )
        }

        // Declared after the background image so the fade covers its lower part behind the text
        // and badges.
        GradientOverlay(modifier = Modifier.align(Alignment.BottomCenter), backgroundColor = backgroundColor)

        // 배너 이미지 또는 텍스트
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = if (bottomBadges.isEmpty()) 6.dp else 10.dp)
                .align(Alignment.BottomCenter),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            // The foreground image takes precedence: the title is shown only when imageUrl is null
            // or empty.
            if (!imageUrl.isNullOrEmpty()) {
                // Each reported state overwrites the flag, so a later non-Success state sets it
                // back to false and hides the background image again.
                KImage(
                    modifier = Modifier.fillMaxWidth(),
                    url = imageUrl,
                    onState = { state ->
                        imageLoaded = state is AsyncImagePainter.State.Success
                    },
                    contentScale = ContentScale.FillWidth,
                )
            } else if (!title.isNullOrEmpty()) {
                // With bottom badges present the title gets 2 lines instead of 3, and the column's
                // bottom padding grows from 6 to 10 dp, leaving room for the badge row.
                Text(
                    modifier = Modifier
                        .wrapContentSize()
                        .align(Alignment.CenterHorizontally)
                        .padding(horizontal = 15.dp),
                    text = title,
                    style = MaterialTheme.typography.titleSmall,
                    color = Color.White,
                    maxLines = if (bottomBadges.isEmpty()) 3 else 2,
                    overflow = TextOverflow.Ellipsis,
                    textAlign = TextAlign.Center,
                )
            }

            // Bottom (정보 라벨)
            BadgeList(
                badgeList = bottomBadges,
                modifier = Modifier
                    .wrapContentWidth()
                    .height(16.dp)
            )
        }

        // Top (상단 라벨)
        BadgeList(
            modifier = Modifier
                .fillMaxWidth()
                .offset(y = 4.dp)
                .height(16.dp)
                .padding(horizontal = 4.dp)
                .align(Alignment.TopStart),
            badgeList = topBadges,
            isFillWidth = true
        )
    }
}


@ThemePreviews
@Composable
fun PreviewEventCardCard() {
    KTheme {
    }
}
