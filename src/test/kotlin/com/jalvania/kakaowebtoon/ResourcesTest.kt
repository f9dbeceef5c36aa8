/*
 * Checks the generated resources under Robolectric: pinned resource ids, formatted strings and
 * plurals, annotation spans, theme overlays and the night qualifier. It also covers the pixel
 * conversion extensions and which activities the manifest's intent filters reach. Each test reads
 * resources the way app code does and compares the result with fixed values.
 */
package com.jalvania.kakaowebtoon

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.Annotation
import android.util.TypedValue
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import com.jalvania.extensions.colorFromAttr
import com.jalvania.extensions.dpToPx
import com.jalvania.extensions.spToPx
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ResourcesTest {

    @Test
    fun generatedIdsEqualTheGivenRFiles() {
        // The ids are pinned to fixed numbers, so any change in how ids are assigned makes these
        // fail.
        assertEquals(2131886679, R.string.common_share) // env/R.3.java (decimal)
        assertEquals(0x7f0604cc, R.color.side_menu_circle_arrow_right_background_color) // env/R.2.java
        assertEquals(2131755034, R.plurals.common_ticket_amount) // env/R.2.java
        assertEquals(2131231224, R.drawable.ic_back) // kakaowebtoon/R.java
        assertEquals(2131363523, R.id.titleTextView)
        assertEquals(2131952382, R.style.Theme_Webtoon)
        // the other packages get the same generated R
        assertEquals(R.string.common_share, com.obnevik.kakaowebtoon.env.R.string.common_share)
    }

    @Test
    fun valuesResolveAsTheCodeReadsThem() {
        val app = RuntimeEnvironment.getApplication()
        val res = app.resources
        // The first 3 picks the plural form and the second fills its format argument.
        assertEquals("3장", res.getQuantityString(R.plurals.common_ticket_amount, 3, 3))
        assertEquals("홍길동 님을 차단할까요?", res.getString(R.string.comment_block_popup_title, "홍길동"))
        // The ratio is stored as a float dimension, read with ResourcesCompat.getFloat rather than
        // as a size.
        assertEquals(1.5f, ResourcesCompat.getFloat(res, R.dimen.content_long_wide_item_h_ratio))
        assertEquals("setting.server.environment", res.getString(R.string.setting_server_environment))

        // KWString hands the link annotations' values to the click callback
        val links = res.getText(R.string.merge_accounts_cs).let { text ->
            (text as android.text.Spanned).getSpans(0, text.length, Annotation::class.java).map { it.value }
        }
        // The values come from annotation spans, which getText keeps and getString would drop.
        assertEquals(listOf("link_faq", "link_cs"), links)

        // BadgeListLayout applies the badge styles as theme overlays over the app theme
        val themed = ContextThemeWrapper(app, R.style.Theme_Webtoon)
        // The badge style is wrapped over the themed context, so its attributes resolve against
        // the app theme beneath it.
        val badge = AppCompatTextView(ContextThemeWrapper(themed, R.style.KwTextView_Font_Bold_BadgeNormal_BadgeGreen))
        assertNotNull(badge.background)
        // A 10sp text size: 10 times the scaled density, in pixels.
        assertEquals(10f * res.displayMetrics.scaledDensity, badge.textSize, 0.01f)
        // resolveAttribute with resolveRefs true follows references, so data holds the color value
        // itself.
        val accent = TypedValue().also { themed.theme.resolveAttribute(androidx.appcompat.R.attr.colorAccent, it, true) }
        assertEquals(res.getColor(R.color.colorAccent, null), accent.data)

        assertFalse(res.getBoolean(R.bool.is_dark_mode))
        val dayText = res.getColor(R.color.title_text_color, null)
        // Adding the night qualifier changes the configuration, and the resources are fetched
        // again so they reflect it.
        RuntimeEnvironment.setQualifiers("+night")
        val night = RuntimeEnvironment.getApplication().resources
        assertTrue(night.getBoolean(R.bool.is_dark_mode))
        assertNotEquals(dayText, night.getColor(R.color.title_text_color, null))
    }

    @Test
    fun themeColorGivenAsAValueIsReadAsThatColor() {
        // The coordinator layout's style gives its status bar color as #000000, not as a color resource
        val themed = ContextThemeWrapper(RuntimeEnvironment.getApplication(), androidx.coordinatorlayout.R.style.Widget_Support_CoordinatorLayout)
        assertEquals(Color.BLACK, themed.colorFromAttr(androidx.coordinatorlayout.R.attr.statusBarBackground))
    }

    @Test
    fun spToPxFollowsTheFontScale() {
        RuntimeEnvironment.setFontScale(2f)
        // At font scale 2, 10sp comes to twice the pixels of 10dp.
        assertEquals(2 * 10f.dpToPx, 10f.spToPx, 0.01f)
    }

    @Test
    fun manifestRoutesLinksAndTheHomeAction() {
        val app = RuntimeEnvironment.getApplication()
        // Setting the package limits resolution to this app's own activities.
        fun target(intent: Intent) = app.packageManager.queryIntentActivities(intent.setPackage(app.packageName), 0)
            .map { it.activityInfo.name }
        val scheme = "com.obnevik.kakaowebtoon.app.scheme.ProcessUrlSchemeActivity"
        // The custom scheme link and the web link must both reach the same scheme-handling
        // activity, and only that one.
        assertEquals(listOf(scheme), target(Intent(Intent.ACTION_VIEW, Uri.parse("kakaowebtoon://content/1"))
            .addCategory(Intent.CATEGORY_BROWSABLE)))
        assertEquals(listOf(scheme), target(Intent(Intent.ACTION_VIEW, Uri.parse("https://kakaowebtoon.com/linkapp?x=1"))
            .addCategory(Intent.CATEGORY_BROWSABLE)))
        // The custom action resolves to the main activity alone.
        assertEquals(listOf("com.obnevik.kakaowebtoon.app.main.MainActivity"), target(Intent("net.daum.android.webtoon.action.HOME")))
    }
}
