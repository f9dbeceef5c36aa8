/*
 * Binds SearchSuggestViewHolder to a keyword and a typed text, then reads the colour spans in the
 * title and clicks the row. Koin is started with a CommonPref before each test and stopped after
 * it.
 */
package com.obnevik.kakaowebtoon.app.search

import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import com.obnevik.kakaowebtoon.app.search.suggest.SearchSuggestAdapter
import com.obnevik.kakaowebtoon.app.search.suggest.viewholder.SearchSuggestViewHolder
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.pref.CommonPref
import com.obnevik.kakaowebtoon.framework.repository.search.suggest.SearchSuggestListViewData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A search suggestion row: every case-insensitive match of the typed text is marked, and a tap reports its row. */
@RunWith(RobolectricTestRunner::class)
class SearchSuggestViewHolderTest {

    /**
     * Registers a single CommonPref and points KoinHelper at the application, so code that looks
     * CommonPref up through Koin finds one.
     */
    @Before
    fun startKoinWithThePrefs() {
        val app = RuntimeEnvironment.getApplication()
        startKoin { modules(module { single { CommonPref(app) } }) }
        KoinHelper.updateKoinContext(app)
    }

    /**
     * Koin refuses a second startKoin while one is running, so it is stopped after every test.
     */
    @After
    fun stop() {
        stopKoin()
    }

    @Test
    fun rowMarksEveryMatchAndReportsItsClick() {
        val clicks = mutableListOf<Pair<String, Int>>()
        // Records each reported keyword together with its position.
        val clickHolder = object : SearchSuggestClickHolder {
            override fun itemClick(data: SearchSuggestListViewData, position: Int) {
                clicks += data.keyword to position
            }
        }
        // A Material theme, so the inflated row's Material attributes resolve.
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
        val adapter = SearchSuggestAdapter(clickHolder)
        val holder = SearchSuggestViewHolder(FrameLayout(context), clickHolder)

        // Typed "O" against "Tower of God" matches the lowercase o at indexes 1, 6 and 10. The 3
        // is the position a click must report.
        holder.onBind(adapter, SearchSuggestListViewData(0, "Tower of God", "O"), 3)
        val text = holder.binding.titleTextView.text as Spanned
        // Turns each span into the character range it covers.
        val marks = text.getSpans(0, text.length, ForegroundColorSpan::class.java).map { text.getSpanStart(it) until text.getSpanEnd(it) }
        // Sorted, because getSpans does not promise any order.
        assertEquals(listOf(1 until 2, 6 until 7, 10 until 11), marks.sortedBy { it.first })

        // A tap on the root view reports the bound keyword and position 3.
        holder.binding.root.performClick()
        assertEquals(listOf("Tower of God" to 3), clicks)

        // No match leaves the plain keyword.
        holder.onBind(adapter, SearchSuggestListViewData(1, "abc", "z"), 0)
        assertEquals("abc", holder.binding.titleTextView.text.toString())
        // Without a match the text is set as a plain string, not a Spanned.
        assertFalse(holder.binding.titleTextView.text is Spanned)
    }
}
