/*
 * Checks that a WebtoonCollectionActivity created for collection 7 shows collection 8 after a new
 * intent for 8 reaches it. Once pending fragment transactions run, the fragment tagged
 * CollectionFragment must hold 8 as its collection id argument.
 */
package net.daum.android.webtoon.ui.webtooncollection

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
class WebtoonCollectionActivityTest {

    /**
     * Builds a launch intent for collection id, with the title "title <id>" and null for the last
     * two createArgs parameters; both launches use the same extra key.
     */
    private fun collection(id: Long) = Intent(RuntimeEnvironment.getApplication(), WebtoonCollectionActivity::class.java)
            .putExtra("extra.webtoon.collection.args", WebtoonCollectionFragment.createArgs(id, "title $id", null, null))

    @Test
    fun anotherCollectionOpenedOnTheOpenScreenIsShown() {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder.setContext(app)
        PreferHelper.initialize(app)
        val controller = Robolectric.buildActivity(WebtoonCollectionActivity::class.java, collection(7)).create()

        controller.newIntent(collection(8))
        // Runs the fragment commits queued while the new intent was handled, so the lookup sees
        // any replacement.
        val fragments = controller.get().supportFragmentManager.apply { executePendingTransactions() }

        // Expects createArgs to store the id under "args.collection.id"; 8 means the fragment was
        // replaced or updated for the second collection, while 7 would mean the new intent was
        // ignored.
        assertEquals(8L, fragments.findFragmentByTag("CollectionFragment")!!.requireArguments().getLong("args.collection.id"))
    }
}
