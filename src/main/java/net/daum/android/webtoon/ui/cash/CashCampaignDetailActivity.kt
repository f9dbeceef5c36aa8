/*
 * Opens a campaign detail screen by placing one CashCampaignDetailFragment into the container of a
 * shared detail layout. startActivity stores the campaign id as a string extra, and onCreate reads
 * it back, turns it into a Long and passes it to the fragment. The fragment is looked up by tag
 * before creating one, so after recreation the instance restored by the fragment manager is kept
 * instead of a second copy being added.
 */
package net.daum.android.webtoon.ui.cash

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import net.daum.android.webtoon.R
import net.daum.android.webtoon.framework.util.ActivityUtils
import net.daum.android.webtoon.ui.AbstractBaseActivity
import net.daum.android.webtoon.ui.cash.campaign.detail.CashCampaignDetailFragment

class CashCampaignDetailActivity : AbstractBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.cash_detail_activity)

        var fragment = supportFragmentManager.findFragmentByTag("CashCampaignDetailFragment")
        if (fragment == null) {
            // A null campaignId passed to startActivity makes the !! throw here, and a non-numeric
            // one such as "abc" makes toLong throw NumberFormatException.
            val campaignId = intent.getStringExtra(EXTRA_CAMPAIGN_ID)!!.toLong()
            fragment = CashCampaignDetailFragment.newInstance(campaignId, true)

            supportFragmentManager
                    .beginTransaction()
                    .add(R.id.id_container, fragment, "CashCampaignDetailFragment")
                    .commit()
        }
    }

    override fun checkMainActivity(): Boolean {
        return true
    }

    companion object {
        private const val DEBUG = false
        private val TAG = CashCampaignDetailActivity::class.java.simpleName

        private const val EXTRA_CAMPAIGN_ID = "EXTRA_CAMPAIGN_ID"

        fun startActivity(activity: FragmentActivity, campaignId: String?) {
            val intent = Intent(activity, CashCampaignDetailActivity::class.java)
            intent.putExtra(EXTRA_CAMPAIGN_ID, campaignId)
            // If this activity is already running in the task, the activities above it are cleared
            // and that instance receives the intent.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            ActivityUtils.startActivityTransition(activity, intent)
        }
    }
}
