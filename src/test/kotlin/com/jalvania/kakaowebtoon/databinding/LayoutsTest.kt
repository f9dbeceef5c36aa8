package com.jalvania.kakaowebtoon.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.jalvania.kakaowebtoon.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The layouts answer their binding classes' lookups: ids below the root with the field's class, includes, merge, data-binding tags. */
@RunWith(RobolectricTestRunner::class)
class LayoutsTest {

    private val inflater = LayoutInflater.from(
        ContextThemeWrapper(RuntimeEnvironment.getApplication(), com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
    )

    @Test
    fun viewBindingLayoutsHoldTheLookedUpIdsIncludesAndMergeChildren() {
        assertEquals(0x7f0d0218, com.jalvania.trevi.ad.R.layout.trevi_banner_bottom_info)  // pinned to the given id

        val banner = inflater.inflate(R.layout.trevi_banner_image_view, null, false) as ConstraintLayout
        assertTrue(banner.findViewById<View>(R.id.banner_image_view) is AppCompatImageView)
        val bottomInfo = banner.findViewById<View>(R.id.bottom_info) as ConstraintLayout  // the <include>, its id on the included root
        assertTrue(bottomInfo.findViewById<View>(R.id.player_description) is AppCompatTextView)
        assertTrue(bottomInfo.findViewById<View>(R.id.player_link_button) is AppCompatTextView)

        val parent = FrameLayout(inflater.context)
        inflater.inflate(R.layout.viewer_scroll_bar_view, parent)  // <merge>: the views land in the parent
        assertSame(parent, parent.findViewById<View>(R.id.id_scroll_bar)!!.parent)
        assertSame(parent, parent.findViewById<View>(R.id.id_scroll_track)!!.parent)
    }

    @Test
    fun dataBindingLayoutCarriesTheRootTagAndBindingTags() {
        val root = inflater.inflate(R.layout.nick_name_fragment, null, false) as ConstraintLayout
        assertEquals("layout/nick_name_fragment_0", root.tag)
        // slot 1 is found by tag, slot 7 (banText) through sViewsWithIds by id
        val slot1 = root.findViewWithTag<View>("binding_1")
        assertEquals(R.id.nickNameTextConstraintLayout, slot1.id)
        assertTrue(slot1 is ConstraintLayout)
        assertTrue(root.findViewById<View>(R.id.banText) is AppCompatTextView)
    }
}
