/*
 * Hosts the notice screens inside the shared settings layout and shows either a single notice or
 * the notice list, depending on intent extras. Callers go through startActivity in the companion,
 * which packs the mode flag and the article id into the intent. onCreate reads them back and adds
 * the matching fragment to setting_fragment_container.
 */
package net.daum.android.webtoon.ui.setting.notice

import android.content.Intent
import android.os.Bundle
import android.widget.ImageButton

import androidx.fragment.app.FragmentActivity

import net.daum.android.webtoon.R
import net.daum.android.webtoon.customview.widget.UnderLineTextView
import net.daum.android.webtoon.framework.util.ActivityUtils
import net.daum.android.webtoon.ui.AbstractBaseActivity
import net.daum.android.webtoon.ui.setting.notice.list.NoticeListFragment
import net.daum.android.webtoon.ui.setting.notice.view.NoticeViewFragment

class NoticeActivity : AbstractBaseActivity() {

    /**
     * Both fields are filled from the intent extras in onCreate. An absent flag means the list,
     * and an absent id defaults to 0.
     */
    private var isNoticeView: Boolean = false
    private var articleId: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.setting_activity)

        findViewById<UnderLineTextView>(R.id.title_text_view)?.text = getString(R.string.setting_notice_title_text)
        findViewById<ImageButton>(R.id.back_button).setOnClickListener {
            onBackPressed()
        }
        intent.run {
            isNoticeView = getBooleanExtra(EXTRA_IS_NOTICE_VIEW, false)
            articleId = getLongExtra(EXTRA_NOTICE_ARTICLE_ID, 0)
        }

        // Each branch first looks up its fragment by tag. When the activity is recreated and the
        // fragment manager has restored that fragment, this stops a second copy from being added
        // on top.
        if (isNoticeView) {
            if (supportFragmentManager.findFragmentByTag("NoticeViewFragment") == null) {
                val fragment = NoticeViewFragment.newInstance(articleId)
                supportFragmentManager.beginTransaction().run {
                    add(R.id.setting_fragment_container, fragment, "NoticeViewFragment")
                    commit()
                }
            }
        } else {
            if (supportFragmentManager.findFragmentByTag(NoticeListFragment.TAG) == null) {
                // Passing true sets the list's isWithActivity argument.
                val fragment = NoticeListFragment.newInstance(true)
                supportFragmentManager.beginTransaction().run {
                    add(R.id.setting_fragment_container, fragment, NoticeListFragment.TAG)
                    commit()
                }
            }
        }
    }

    override fun checkMainActivity(): Boolean {
        return true
    }

    companion object {
        const val EXTRA_IS_NOTICE_VIEW = "EXTRA_IS_NOTICE_VIEW"
        const val EXTRA_NOTICE_ARTICLE_ID = "EXTRA_NOTICE_ARTICLE_ID"

        fun startActivity(activity: FragmentActivity, isNoticeView: Boolean, articleId: Long) {
            val targetIntent = Intent(activity, NoticeActivity::class.java)
            // FLAG_ACTIVITY_CLEAR_TOP clears the activities above an existing NoticeActivity in
            // the task, so another copy is not stacked on top.
            targetIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            targetIntent.putExtra(EXTRA_IS_NOTICE_VIEW, isNoticeView)
            targetIntent.putExtra(EXTRA_NOTICE_ARTICLE_ID, articleId)
            ActivityUtils.startActivityTransition(activity, targetIntent)
        }
    }
}
