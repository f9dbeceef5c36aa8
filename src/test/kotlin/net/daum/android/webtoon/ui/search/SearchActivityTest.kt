/*
 * Checks that SearchActivity, first created with the keyword "Garden", searches "Tower" when a new
 * intent with that keyword reaches it. After pending fragment transactions run, the fragment
 * tagged SearchFragment must hold "Tower" as its keyword argument.
 */
package net.daum.android.webtoon.ui.search

import android.content.Intent
import net.daum.android.webtoon.framework.AppContextHolder
import net.daum.android.webtoon.framework.repository.common.local.preference.PreferHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SearchActivityTest {

    @Test
    fun aKeywordSentToTheOpenSearchScreenIsSearched() {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder.setContext(app)
        PreferHelper.initialize(app)
        val controller = Robolectric.buildActivity(SearchActivity::class.java,
                Intent(app, SearchActivity::class.java).putExtra(SearchActivity.EXTRA_SEARCH_KEYWORD, "Garden")).create()

        // newIntent delivers a second intent to the already created activity rather than building
        // a new one, which is the case under test.
        controller.newIntent(Intent(app, SearchActivity::class.java).putExtra(SearchActivity.EXTRA_SEARCH_KEYWORD, "Tower"))
        // executePendingTransactions runs any commits queued while the new intent was handled, so
        // the lookup below sees a fragment replaced for the new keyword.
        val fragments = controller.get().supportFragmentManager.apply { executePendingTransactions() }

        assertEquals("Tower", fragments.findFragmentByTag("SearchFragment")!!.requireArguments().getString("keyword"))
    }
}
