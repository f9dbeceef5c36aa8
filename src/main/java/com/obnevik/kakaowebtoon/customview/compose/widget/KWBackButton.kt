/*
 * A composable back arrow that tints itself with a pressed or a normal color resource and calls
 * backPressed on click. One interaction source feeds both the click handling and the pressed-state
 * read, and the tint change replaces ripple feedback.
 */
package com.obnevik.kakaowebtoon.customview.compose.widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.obnevik.kakaowebtoon.customview.R

@Composable
fun KWBackButton(
    backPressed: () -> Unit,
) {
    // remember keeps one source across recompositions; a new source each time would lose the
    // pressed state.
    val interactionSource = remember { MutableInteractionSource() }
    val pressStateColor = if (interactionSource.collectIsPressedAsState().value) {
        colorResource(com.obnevik.kakaowebtoon.env.R.color.common_button_pressed_color)
    } else {
        colorResource(com.obnevik.kakaowebtoon.env.R.color.common_button_normal_color)
    }

    // clickable comes before padding in the chain, so the 18 by 10 dp padding is part of the touch
    // area.
    Image(
        painter = painterResource(id = R.drawable.ic_back),
        contentDescription = null,
        modifier = Modifier
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = { backPressed.invoke() }

            )
            .padding(start = 18.dp, top = 10.dp, end = 18.dp, bottom = 10.dp),
        colorFilter = ColorFilter.tint(color = pressStateColor),
    )
}

/**
 * A fixed 360 by 100 dp preview with a no-op callback.
 */
@Preview(name = "KWBackButton", widthDp = 360, heightDp = 100)
@Composable
fun KWBackButtonPreview() {
    KWBackButton(backPressed = {})
}
