/*
 * Opens a screen that hosts a single ticket-history fragment and passes it a starting tab index.
 * Callers use the companion's startActivity, which stores the index in the intent under TAB_POS.
 * onCreate reads the index back and hands it to the fragment factory.
 */
package com.obnevik.kakaowebtoon.app.menu.tickethistory

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.jalvania.kakaowebtoon.R
import com.jalvania.kakaowebtoon.databinding.TicketHistoryActivityBinding
import com.obnevik.kakaowebtoon.app.base.BaseViewActivity
import com.obnevik.kakaowebtoon.util.ActivityUtils

class TicketHistoryActivity : BaseViewActivity<TicketHistoryActivityBinding>() {
    companion object {
        const val TAB_POS = "TAB.POS"
        /**
         * Does nothing when activity is null. tabPos defaults to 0, the first page.
         */
        fun startActivity(activity: FragmentActivity?, tabPos: Int = 0) {
            activity?.apply {
                val intent = Intent(this, TicketHistoryActivity::class.java)
                intent.putExtra(TAB_POS, tabPos)
                ActivityUtils.startActivityTransition(this, intent)
            }
        }
    }

    override fun inflateBinding() = TicketHistoryActivityBinding.inflate(layoutInflater)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val fragmentManager = supportFragmentManager
        // After recreation, the fragment manager restores the fragment under this tag, so the null
        // check stops a second copy being stacked on it. tabPos reaches only a newly built
        // fragment.
        val fragment = fragmentManager.findFragmentByTag(TicketHistoryFragment::class.simpleName)
        val tabPos = intent.getIntExtra(TAB_POS, 0)
        if (fragment == null) {
            fragmentManager.beginTransaction()
                .replace(R.id.ticketHistoryActivityContainer,
                    TicketHistoryFragment.newInstance(tabPos),
                    TicketHistoryFragment::class.simpleName
                ).commit()
        }
    }
}
