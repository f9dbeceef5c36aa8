/*
 * Opens a comment list screen for one episode. The companion's startActivity packs the episode and
 * webtoon ids and titles, plus the article type, into an Intent. onCreate reads those extras back
 * with the same keys and passes them to a CommentListFragment placed in R.id.center. Back presses
 * go to BackPressedManager first.
 */
package net.daum.android.webtoon.ui.comment

import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import net.daum.android.webtoon.R
import net.daum.android.webtoon.framework.constant.ArticleType
import net.daum.android.webtoon.framework.util.ActivityUtils
import net.daum.android.webtoon.framework.util.BackPressedManager
import net.daum.android.webtoon.ui.AbstractBaseActivity
import net.daum.android.webtoon.ui.comment.list.CommentListFragment

class CommentActivity : AbstractBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.comment_activity)

        // Missing id extras fall back to 0, and missing titles come back as null.
        val episodeId: Long = intent.getLongExtra(EXTRA_EPISODE_ID, 0)
        val episodeTitle: String? = intent.getStringExtra(EXTRA_EPISODE_TITLE)
        val webtoonId: Long = intent.getLongExtra(EXTRA_WEBTOON_ID, 0)
        val webtoonTitle: String? = intent.getStringExtra(EXTRA_WEBTOON_TITLE)
        // Read with detachFrom so it matches the attachTo call in startActivity.
        val articleType = ArticleType.detachFrom(intent)
        val fragment: CommentListFragment =
            CommentListFragment.newInstance(
                episodeId,
                episodeTitle,
                articleType,
                webtoonId,
                webtoonTitle
            )
        supportFragmentManager.beginTransaction().run {
            // replace removes any fragment already in R.id.center, so only this list is shown
            // there.
            replace(R.id.center, fragment, "CommentListFragment")
            commit()
        }
    }

    override fun checkMainActivity(): Boolean {
        return false
    }

    override fun onBackPressed() {
        // If BackPressedManager reports the press as handled, the activity stays open. Otherwise
        // the default back behaviour runs.
        if (BackPressedManager.getInstance().onBackPressed()) {
            return
        }
        super.onBackPressed()
    }

    companion object {
        /**
         * These keys are shared by startActivity and onCreate, so changing one side stops the
         * value from being read.
         */
        const val EXTRA_EPISODE_ID = "EXTRA_EPISODE_ID"
        const val EXTRA_EPISODE_TITLE = "EXTRA_EPISODE_TITLE"
        const val EXTRA_WEBTOON_ID = "EXTRA_WEBTOON_ID"
        const val EXTRA_WEBTOON_TITLE = "EXTRA_WEBTOON_TITLE"

        fun startActivity(
            activity: FragmentActivity?,
            episodeId: Long,
            episodeTitle: String?,
            articleType: ArticleType,
            webtoonId: Long,
            webtoonTitle: String?
        ) {
            // With no activity, nothing is started.
            if (activity == null) {
                return
            }
            val intent = Intent(activity, CommentActivity::class.java)
            // If a CommentActivity is already in the task, the activities above it are cleared.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.putExtra(EXTRA_EPISODE_ID, episodeId)
            intent.putExtra(EXTRA_EPISODE_TITLE, episodeTitle)
            intent.putExtra(EXTRA_WEBTOON_ID, webtoonId)
            intent.putExtra(EXTRA_WEBTOON_TITLE, webtoonTitle)
            articleType.attachTo(intent)
            ActivityUtils.startActivityTransition(activity, intent)
        }
    }
}
