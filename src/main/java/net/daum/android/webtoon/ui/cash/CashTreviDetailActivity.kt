/*
 * Opens a detail screen for a content item by placing one CashTreviDetailFragment into the
 * container of the shared detail layout. startActivity stores two Long extras, and onCreate reads
 * them and passes both to the fragment together with true. The tag lookup runs first, so on
 * recreation the fragment restored by the fragment manager is reused and no duplicate is added.
 */
package net.daum.android.webtoon.ui.cash

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import net.daum.android.webtoon.R
import net.daum.android.webtoon.framework.util.ActivityUtils
import net.daum.android.webtoon.ui.AbstractBaseActivity
import net.daum.android.webtoon.ui.cash.trevi.detail.CashTreviDetailFragment

class CashTreviDetailActivity : AbstractBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.cash_detail_activity)

        var fragment: Fragment? = supportFragmentManager.findFragmentByTag("CashTreviDetailFragment")
        if (fragment == null) {
            // getLongExtra falls back to 0 when an extra is absent, so a missing id reaches the
            // fragment as 0 instead of causing an error here.
            val dspContentId = intent.getLongExtra(EXTRA_DSP_CONTENT_ID, 0)
            val contentSeq = intent.getLongExtra(EXTRA_CONTENT_SEQ, 0)
            fragment = CashTreviDetailFragment.newInstance(dspContentId, contentSeq, true)

            supportFragmentManager
                    .beginTransaction()
                    .add(R.id.id_container, fragment, "CashTreviDetailFragment")
                    .commit()
        }
    }

    override fun checkMainActivity(): Boolean {
        return true
    }

    companion object {
        private const val DEBUG = false
        private val TAG = CashTreviDetailActivity::class.java.simpleName

        private const val EXTRA_DSP_CONTENT_ID = "EXTRA_DSP_CONTENT_ID"
        private const val EXTRA_CONTENT_SEQ = "EXTRA_CONTENT_SEQ"

        fun startActivity(activity: FragmentActivity, dspContentId: Long, contentSeq: Long) {
            val intent = Intent(activity, CashTreviDetailActivity::class.java)
            intent.putExtra(EXTRA_DSP_CONTENT_ID, dspContentId)
            intent.putExtra(EXTRA_CONTENT_SEQ, contentSeq)
            // If this activity is already in the task, the activities above it are cleared and
            // that instance receives the new ids.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            ActivityUtils.startActivityTransition(activity, intent)
        }
    }
}
