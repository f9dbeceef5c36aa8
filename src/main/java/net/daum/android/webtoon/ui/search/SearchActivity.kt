/*
 * Hosts the search screen. The companion starters open it with or without a keyword, and onCreate
 * places a SearchFragment built from the launch keyword. When a keyword reaches the running
 * instance, onNewIntent swaps in a new SearchFragment. Both starters reuse an instance already in
 * the task rather than stacking a new one, so every later keyword arrives through onNewIntent.
 */
package net.daum.android.webtoon.ui.search

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import net.daum.android.webtoon.R
import net.daum.android.webtoon.framework.util.ActivityUtils
import net.daum.android.webtoon.framework.util.BackPressedManager
import net.daum.android.webtoon.ui.AbstractBaseActivity

class SearchActivity : AbstractBaseActivity() {

    companion object {
        private const val DEBUG = false

        const val EXTRA_SEARCH_KEYWORD = "EXTRA_SEARCH_KEYWORD"

        fun startActivity(activity: FragmentActivity?) {
            if (activity == null) return
            val intent = Intent(activity, SearchActivity::class.java)
            // With CLEAR_TOP and SINGLE_TOP together, if a SearchActivity is already in the task,
            // the activities above it are finished and that instance receives onNewIntent instead
            // of a new one being created.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            ActivityUtils.startActivityTransition(activity, intent)
        }

        fun startActivity(activity: FragmentActivity?, keyword: String) {
            if (activity == null) return
            val intent = Intent(activity, SearchActivity::class.java)
            intent.putExtra(EXTRA_SEARCH_KEYWORD, keyword)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            ActivityUtils.startActivityTransition(activity, intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_layout_activity)

        // The extra is null when the no-keyword starter was used, and that null is passed on to
        // SearchFragment.newInstance.
        intent.getStringExtra(EXTRA_SEARCH_KEYWORD).let { searchKeyword ->
            val fragment = supportFragmentManager.findFragmentByTag("SearchFragment")
            if (fragment == null) {
                supportFragmentManager.beginTransaction()
                        .add(R.id.id_content_container, SearchFragment.newInstance(searchKeyword), "SearchFragment")
                        .commit()
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Stores the new intent so that later reads of intent see the latest keyword rather than
        // the launch one.
        setIntent(intent)
        // A keyword brought to the existing instance replaces the fragment, which searches it as
        // on first creation. Without a keyword the current screen stays.
        val searchKeyword = intent?.getStringExtra(EXTRA_SEARCH_KEYWORD) ?: return
        supportFragmentManager.beginTransaction()
                .replace(R.id.id_content_container, SearchFragment.newInstance(searchKeyword), "SearchFragment")
                .commit()
    }

    override fun onBackPressed() {
        // When BackPressedManager reports the press as handled, the activity stays open; otherwise
        // the default back handling runs.
        if (BackPressedManager.getInstance().onBackPressed()) return
        super.onBackPressed()
    }

    override fun checkMainActivity(): Boolean {
        return true
    }
}
