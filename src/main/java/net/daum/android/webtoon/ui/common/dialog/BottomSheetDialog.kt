package net.daum.android.webtoon.ui.common.dialog

import android.content.Context
import androidx.annotation.StyleRes

/**
 * The bottom sheet dialog of the older screens, opened with the WebtoonBottomSheetDialog style.
 * It is the Material bottom sheet dialog under this package's name.
 */
open class BottomSheetDialog(context: Context, @StyleRes theme: Int) :
        com.google.android.material.bottomsheet.BottomSheetDialog(context, theme)
