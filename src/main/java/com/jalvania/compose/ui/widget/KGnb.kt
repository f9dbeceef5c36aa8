/*
 * Builds a top bar with a centred title and a back button in the top-left corner. The resource-id
 * overload resolves its title and forwards every other argument to the text overload, which lays
 * out both parts in one Box. KBackButton wraps the icon in a rounded tap target that calls
 * backPressed.
 */
package com.jalvania.compose.ui.widget

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import com.jalvania.compose.designsystem.theme.KTheme

@Composable
fun KGnb(
    modifier: Modifier = Modifier,
    @StringRes titleResId: Int,
    style: TextStyle = LocalTextStyle.current,
    @DrawableRes backIconResId: Int,
    backButtonModifier: Modifier = Modifier,
    backPressed: () -> Unit
) {
    // Resolves the title string during composition, then defers to the String overload so both
    // overloads share one layout.
    KGnb(
        modifier = modifier,
        titleText = stringResource(titleResId),
        style = style,
        backIconResId = backIconResId,
        backButtonModifier = backButtonModifier,
        backPressed = backPressed
    )
}

@Composable
fun KGnb(
    modifier: Modifier = Modifier,
    titleText: String,
    style: TextStyle = LocalTextStyle.current,
    @DrawableRes backIconResId: Int,
    backButtonModifier: Modifier = Modifier,
    backPressed: () -> Unit
) {
    // TopStart puts children without their own alignment, here the back button, at the top-left,
    // while the title overrides it with Center.
    Box(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        // The caller's style is merged onto titleMedium, so only the properties it sets replace
        // the theme's values.
        Text(
            text = titleText,
            modifier = Modifier.align(Alignment.Center),
            style = MaterialTheme.typography.titleMedium.merge(style),
        )
        // Declared after the title, so it is drawn on top and receives touches where the two
        // overlap.
        KBackButton(
            iconResId = backIconResId,
            modifier = backButtonModifier,
            backPressed = backPressed
        )
    }
}

@Composable
fun KBackButton(
    @DrawableRes iconResId: Int,
    modifier: Modifier,
    backPressed: () -> Unit
) {
    // The caller's modifier is applied to the icon, not to this Box. Clipping comes before
    // clickable, so the ripple stays inside the rounded shape.
    Box(
        modifier = Modifier
            .fillMaxHeight()
            .clip(RoundedCornerShape(50))
            .clickable(onClick = backPressed),
        contentAlignment = Alignment.Center
    ) {
        Icon(
            painter = painterResource(iconResId),
            contentDescription = "back button",
            modifier = modifier,
            tint = KTheme.colorScheme.textColorPrimary
        )
    }
}
