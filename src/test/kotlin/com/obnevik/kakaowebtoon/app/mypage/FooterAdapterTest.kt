package com.obnevik.kakaowebtoon.app.mypage

import android.view.ContextThemeWrapper
import android.view.View
import android.widget.FrameLayout
import com.jalvania.kakaowebtoon.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The my-page footer hides the company info as INVISIBLE (keeping the footer's height), and a
 * visibility chosen before the footer row is bound is applied when it binds.
 */
@RunWith(RobolectricTestRunner::class)
class FooterAdapterTest {

    @Test
    fun companyInfoVisibilityIsKeptAcrossBindAndHiddenAsInvisible() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_Webtoon)
        val adapter = FooterAdapter()
        adapter.setCompanyInfoVisible(true)
        // Nothing bound yet: the stored choice cannot show anything.
        assertFalse(adapter.isShowCompanyInfo())

        val holder = adapter.onCreateViewHolder(FrameLayout(context), 0)
        adapter.onBindViewHolder(holder, 0)
        assertTrue(adapter.isShowCompanyInfo())

        adapter.setCompanyInfoVisible(false)
        assertFalse(adapter.isShowCompanyInfo())
        assertEquals(View.INVISIBLE, holder.itemView.findViewById<View>(R.id.companyInfo).visibility)
    }
}
