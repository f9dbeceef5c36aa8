/*
 * Hosts the FAQ screen and chooses, from its launch intent, which fragment fills setting_content.
 * With the view flag set it shows a single FAQ article, and otherwise it shows the FAQ list. The
 * companion's startActivity builds that intent, and onCreate reads it back, using false and 0 when
 * an extra is missing. A fragment is added only when none with the same tag exists yet, so a
 * recreated activity keeps the fragment the fragment manager restored instead of stacking a second
 * copy.
 */
package net.daum.android.webtoon.ui.setting.faq

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.commit

import net.daum.android.webtoon.R
import net.daum.android.webtoon.framework.util.ActivityUtils
import net.daum.android.webtoon.ui.AbstractBaseActivity
import net.daum.android.webtoon.ui.setting.faq.list.FaqListFragment
import net.daum.android.webtoon.ui.setting.faq.view.FaqViewFragment

class FaqActivity : AbstractBaseActivity() {

    private var isFaqView = false
    private var articleId = 0L

    override fun checkMainActivity(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.setting_activity)
        isFaqView = intent.getBooleanExtra(EXTRA_IS_FAQ_VIEW, false)
        // A missing id reads as 0, and it is passed to FaqViewFragment only when the view flag is
        // set.
        articleId = intent.getLongExtra(EXTRA_FAQ_ARTICLE_ID, 0)
        findViewById<TextView?>(R.id.title_text_view)?.text = getString(R.string.setting_faq_title_text)
        // The back button goes through onBackPressed, so an article that the list pushed onto the
        // back stack is popped before the activity closes.
        findViewById<View>(R.id.back_button).setOnClickListener {
            onBackPressed()
        }

        if (isFaqView) { // faq view 페이지 호출
            supportFragmentManager.findFragmentByTag("FaqViewFragment") ?: supportFragmentManager.commit(allowStateLoss = false) {
                add(net.daum.android.webtoon.R.id.setting_content, FaqViewFragment.newInstance(articleId), "FaqViewFragment")
            }
        } else { // faq list 페이지 호출
            val currentGroupFragment = supportFragmentManager.findFragmentByTag(FaqListFragment.TAG)
            currentGroupFragment ?: supportFragmentManager.commit(allowStateLoss = false) {
                add(net.daum.android.webtoon.R.id.setting_content, FaqListFragment.newInstance(true), FaqListFragment.TAG)
            }
        }
    }

    companion object {
        const val EXTRA_IS_FAQ_VIEW = "EXTRA_IS_FAQ_VIEW"
        const val EXTRA_FAQ_ARTICLE_ID = "EXTRA_FAQ_ARTICLE_ID"

        fun startActivity(activity: FragmentActivity,  isFaqView: Boolean, articleId: Long) {
            val intent = Intent(activity, FaqActivity::class.java).apply {
                // If a FaqActivity is already in the task, CLEAR_TOP removes the activities above
                // it rather than leaving them on top.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                putExtra(EXTRA_IS_FAQ_VIEW, isFaqView)
                putExtra(EXTRA_FAQ_ARTICLE_ID, articleId)
            }
            ActivityUtils.startActivityTransition(activity, intent)
        }
    }
}
