package com.obnevik.kakaowebtoon.customview.widget

import android.graphics.Color
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class HintSizeEditTextTest {

    /** The view draws the hint itself at its hint size, so the base class must draw none. */
    @Test
    fun theBaseClassDrawsNoSecondHint() {
        val view = HintSizeEditText(RuntimeEnvironment.getApplication())
        view.hint = "Search"
        assertEquals(Color.TRANSPARENT, view.currentHintTextColor)
    }
}
