/*
 * Multipreview annotation that renders each annotated composable twice, once with night UI mode
 * off and once with it on.
 */
package com.jalvania.compose.designsystem.annotations

import android.content.res.Configuration
import androidx.compose.ui.tooling.preview.Preview

@Preview(
    name = "Light Mode",
    uiMode = Configuration.UI_MODE_NIGHT_NO,
)
@Preview(
    name = "Dark Mode",
    uiMode = Configuration.UI_MODE_NIGHT_YES,
)
annotation class ThemePreviews
