/*
 * Draws a 44dp full-width title bar with a bold title string centered over a background color and
 * a back button that receives the caller's back callback. The preview shows it with the app name
 * and a no-op callback.
 */
package com.obnevik.kakaowebtoon.customview.compose.widget

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.material3.Text
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obnevik.kakaowebtoon.env.R

/**
 * The title and the back button share one Box, so the title stays centered across the full width
 * whatever the button's size.
 */
@Composable
fun KWGnb(
    @StringRes stringRes: Int,
    backgroundColor: Color = colorResource(R.color.background02),
    backPressed: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // height(44.dp) fixes the bar and its background at 44dp. The later wrapContentHeight lets the
    // content be shorter and centers it vertically inside that 44dp, so TopStart puts the button
    // at the left of that centered band.
    Box(
        modifier = modifier
            .height(44.dp)
            .fillMaxWidth()
            .background(backgroundColor)
            .wrapContentHeight(align = Alignment.CenterVertically),
        contentAlignment = Alignment.TopStart
    ) {
        val fontFamily = FontFamily(Font(R.font.font_bold))
        Text(
            text = stringResource(id = stringRes),
            modifier = Modifier.align(alignment = Alignment.Center),
            style = TextStyle(
                color = colorResource(R.color.common_title_text_color),
                fontSize = 16.sp,
                fontFamily = fontFamily,
                textAlign = TextAlign.Center
            ),
        )
        // It comes after the Text, so it draws over the title wherever they overlap.
        KWBackButton(backPressed)
    }
}

@Composable
@Preview(showBackground = true, widthDp = 360, heightDp = 48)
fun KWGnbPreview() {
    KWGnb(R.string.app_name, backPressed = {})
}
